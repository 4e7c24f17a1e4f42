/*
 * Asks the user to sign in: the action button sends a GET with the User-Agent set through setUa,
 * and the callback decides the outcome. Status 1 closes the dialog and, when signined is 1, passes
 * the amount to the success listener. Any other status or a request error shows a failure toast
 * and keeps the dialog open, so the user can tap again.
 */
package com.velvevex.yyz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.velvevex.yyz.R;
import com.velvevex.yyz.bean.SignInResultEntity;
import com.velvevex.yyz.callback.SignInResultCallback;
import com.velvevex.yyz.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 签到
 */
public class SignInDialog extends Dialog {

    private Context mContext;
    private String ua;
    private OnSignInSuccessListener mOnSignInSuccessListener;
    /**
     * One callback instance serves every tap, so each tap sends a new request.
     */
    private SignInResultCallback mSignInResultCallback = new SignInResultCallback() {
        @Override
        public void onResponse(SignInResultEntity response, int id) {
            // Status 1 closes the dialog even when signined is not 1; then no listener call
            // follows.
            if (response.getStatus() == 1) {
                dismiss();
                if (response.getData().getSignined() == 1 && mOnSignInSuccessListener != null) {
                    // The amount reaches the listener as a String built with String.valueOf.
                    mOnSignInSuccessListener.onSuccess(String.valueOf(response.getData().getAmount()));
                }
            } else {
                ToastUtils.showToast(mContext, "签到失败！");
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtils.showToast(mContext, "签到失败！");
        }
    };

    public interface OnSignInSuccessListener {
        void onSuccess(String amount);
    }

    public void setOnSignInSuccessListener(OnSignInSuccessListener onSignInSuccessListener) {
        this.mOnSignInSuccessListener = onSignInSuccessListener;
    }

    public SignInDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.layout_sign_in);
        mContext = context;
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Read when the button is tapped, so it must be set before that.
     */
    public void setUa(String ua) {
        this.ua = ua;
    }

    private void initView() {
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Button btn_action = (Button) findViewById(R.id.btn_action);
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkHttpUtils
                        .get()
                        .url("http://server.example/signin/index")
                        .addHeader("User-Agent", ua)
                        .build()
                        .execute(mSignInResultCallback);
            }
        });
    }
}
