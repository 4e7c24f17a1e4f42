/*
 * Shows a login-failure notice whose title is picked by a type index, with an optional description
 * and user ID filled in afterwards. Both the close icon and the QQ icon dismiss the dialog; the QQ
 * icon then opens QQ through SystemUtils.
 */
package com.velvevex.yyz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.yyz.R;
import com.velvevex.yyz.utils.SystemUtils;

/**
 * 登录失败
 */
public class LoginFailedDialog extends Dialog {

    private TextView textTitle;
    private TextView tvDescription;
    private TextView tvId;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dismiss runs first for every click; only the QQ icon continues to open QQ.
            dismiss();
            if (view.getId() == R.id.talkingWithQQ) {
                SystemUtils.openQQ(getContext());
            }
        }
    };

    public LoginFailedDialog(Context context, int type) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.layout_loginfailed);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(false);
        // initView runs before the title is set because it assigns textTitle.
        initView();
        // type indexes this array: 0 picks the first title, 1 the second; any other value throws
        // ArrayIndexOutOfBoundsException.
        String[] array = new String[]{"登录失败", "禁止登录"};
        textTitle.setText(array[type]);
    }

    private void initView() {
        ImageView image_close = (ImageView) findViewById(R.id.image_close);
        textTitle = (TextView) findViewById(R.id.textTitle);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvId = (TextView) findViewById(R.id.tvId);
        ImageView talkingWithQQ = (ImageView) findViewById(R.id.talkingWithQQ);
        talkingWithQQ.setOnClickListener(mOnClickListener);
        image_close.setOnClickListener(mOnClickListener);
    }

    public void setID(String id) {
        // The ID view may start hidden in the layout and is made visible on the first call.
        if (tvId.getVisibility() == View.GONE) {
            tvId.setVisibility(View.VISIBLE);
        }
        // Shown with a fixed prefix, e.g. id "1024" gives "ID:1024".
        tvId.setText("ID:" + id);
    }

    public void setDescription(String description) {
        // A null or empty description leaves the layout's default text in place.
        if (!TextUtils.isEmpty(description)) {
            tvDescription.setText(description);
        }
    }
}
