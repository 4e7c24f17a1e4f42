/*
 * Shows the result of opening a red packet: the bonus amount and a description line. Callers fill
 * the texts after construction through the setBonusString overloads and setMoney. The close icon
 * only dismisses; the task button dismisses and starts ForwardActivity from the stored context.
 */
package com.velvevex.yyz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.yyz.R;
import com.velvevex.yyz.activity.ForwardActivity;


/**
 * 拆红包对话框
 */
public class OpenRedPacketDialog extends Dialog {

    /**
     * Kept to start ForwardActivity from the click listener.
     */
    private Context mContext;
    private TextView bonus;
    private TextView tvDescription;
    private String bonusString;
    /**
     * Shared by the close icon and the task button; other views are not wired to it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.image_close) {
                dismiss();
            } else if (view.getId() == R.id.doing_task) {
                dismiss();
                Intent intent = new Intent(mContext, ForwardActivity.class);
                mContext.startActivity(intent);
            }
        }
    };

    public OpenRedPacketDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.layout_open_redpacket);
        mContext = context;
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Fields bonus and tvDescription are assigned here, so the setters work only after
     * construction.
     */
    private void initView() {
        ImageView image_close = (ImageView) findViewById(R.id.image_close);
        image_close.setOnClickListener(mOnClickListener);
        bonus = (TextView) findViewById(R.id.bonus);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        Button doing_task = (Button) findViewById(R.id.doing_task);
        doing_task.setOnClickListener(mOnClickListener);
    }

    public void setBonusString(String bonus) {
        this.bonus.setText(bonus);
    }

    /**
     * hasR true hides the description with INVISIBLE, so it keeps its space in the layout.
     */
    public void setBonusString(String bonus, boolean hasR, RedPacketDialog.OnOpenRedPacketResultListener onOpenRedPacketResultListener) {
        if (hasR) {
            tvDescription.setVisibility(View.INVISIBLE);
        }
        this.bonus.setText(bonus);
        // The listener is notified after the bonus text is set; null skips the notification.
        if(onOpenRedPacketResultListener != null){
            onOpenRedPacketResultListener.refresh();
        }
    }

    /**
     * Writes a fixed description string whatever value is passed.
     */
    public void setMoney(double money) {
        tvDescription.setText("1元起提现(秒到)");
    }
}
