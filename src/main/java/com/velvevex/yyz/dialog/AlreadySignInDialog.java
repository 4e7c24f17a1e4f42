/*
 * Centered dialog shown when today's sign-in is already done. It uses the dialog_style theme and
 * the layout_already_sign_in layout. A touch outside it does not close it; the image_close view
 * dismisses it.
 */
package com.velvevex.yyz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velvevex.yyz.R;

/**
 * 今日已签到
 */
public class AlreadySignInDialog extends Dialog {

    public AlreadySignInDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.layout_already_sign_in);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // The changed gravity is written back with setAttributes so that the window applies the
        // centered position.
        window.setAttributes(wl);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
