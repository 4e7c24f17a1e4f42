/*
 * Shows the amount earned by signing in, set through setTextNum after construction. The single
 * action button, labelled in code, closes the dialog and opens ForwardActivity through the owner
 * activity.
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
import android.widget.TextView;

import com.velvevex.yyz.R;
import com.velvevex.yyz.activity.ForwardActivity;

/**
 * 签到成功
 */
public class SignInSuccessDialog extends Dialog {


    private TextView text_num;
    /**
     * Only btn_action uses this listener; the dialog has no close icon wired here.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_action) {
                dismiss();
                Intent intent = new Intent(getContext(), ForwardActivity.class);
                // getOwnerActivity is null unless the dialog was built with an Activity context or
                // given one by setOwnerActivity; then only the dismiss happens.
                if (getOwnerActivity() != null)
                    getOwnerActivity().startActivity(intent);
            }
        }
    };

    public SignInSuccessDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.layout_sign_in_success);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        text_num = (TextView) findViewById(R.id.text_num);
        Button btn_action = (Button) findViewById(R.id.btn_action);
        btn_action.setOnClickListener(mOnClickListener);
        // This label replaces whatever text the layout gives the button.
        btn_action.setText("继续赚钱");
    }

    /**
     * After setting the amount, calls refresh on the listener if it is not null.
     */
    public void setTextNum(String textNum, RedPacketDialog.OnOpenRedPacketResultListener onOpenRedPacketResultListener) {
        this.text_num.setText(textNum);
        if (onOpenRedPacketResultListener != null) {
            onOpenRedPacketResultListener.refresh();
        }
    }

    public void setTextNum(String textNum) {
        this.text_num.setText(textNum);
    }
}
