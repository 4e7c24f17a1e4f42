/*
 * Shows a tips dialog after a red packet, with a description set through setText and three
 * actions. look_luck opens NewWindow with a fixed detail-page URL in the "url" extra, btn_action
 * opens ForwardActivity, and the close icon only dismisses. Activities are started through the
 * owner activity, and the dialog closes after either launch attempt.
 */
package com.velvevex.yyz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvevex.yyz.R;
import com.velvevex.yyz.activity.ForwardActivity;
import com.velvevex.yyz.activity.NewWindow;

public class OpenRedpacketTipsDialog extends Dialog {

    private TextView tvDescription;

    public OpenRedpacketTipsDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.layout_open_redpacket_tips);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // Assigned here so setText can update it later.
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        TextView look_luck = (TextView) findViewById(R.id.look_luck);
        look_luck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), NewWindow.class);
                // NewWindow reads the page address from the "url" extra.
                intent.putExtra("url", "http://server.example/gift/redbox_detail.html");
                // getOwnerActivity is null unless the dialog was built with an Activity context or
                // given one by setOwnerActivity; then nothing opens but the dialog still closes.
                if (getOwnerActivity() != null)
                    getOwnerActivity().startActivity(intent);
                dismiss();
            }
        });
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ForwardActivity.class);
                if (getOwnerActivity() != null)
                    getOwnerActivity().startActivity(intent);
                dismiss();
            }
        });
    }

    public void setText(String text) {
        tvDescription.setText(text);
    }
}
