/*
 * Centered login dialog offering contact, WeChat login and mobile login rows plus a close image.
 * Every click first dismisses the dialog and then dispatches by view id: the contact link opens QQ
 * through SystemUtils, and the WeChat row calls the registered OnLoginListener. Touches outside do
 * not cancel it, so one of these views has to be tapped.
 */
package com.velvevex.yyz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevex.yyz.R;
import com.velvevex.yyz.utils.SystemUtils;

public class AppLoginDialog extends Dialog {
    private OnLoginListener mOnLoginListener;
    /**
     * One shared listener serves all four clickable views; dismiss() runs before the id check, so
     * even unmatched ids, such as the close image, close the dialog.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
            if(v.getId() == R.id.connect_service){
                SystemUtils.openQQ(getContext());
            }else if(v.getId() == R.id.wechat_login){
                // The listener is optional; without one, the WeChat row only dismisses the dialog.
                if(mOnLoginListener!=null){
                    mOnLoginListener.onWxLogin();
                }
            }else if(v.getId() == R.id.mobile_login){

            }
        }
    };
    public AppLoginDialog(Context context) {
        super(context,R.style.dialog_style);
        // The layout has to be set before initView, whose findViewById calls would otherwise
        // return null.
        setContentView(R.layout.layout_login);
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView textService = (TextView)findViewById(R.id.connect_service);
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing is turned
        // back on separately on the next line.
        textService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textService.getPaint().setAntiAlias(true);
        ImageView imageClose = (ImageView)findViewById(R.id.image_close);
        LinearLayout mobileLogin = (LinearLayout)findViewById(R.id.mobile_login);
        LinearLayout wechatLogin = (LinearLayout)findViewById(R.id.wechat_login);
        textService.setOnClickListener(mOnClickListener);
        imageClose.setOnClickListener(mOnClickListener);
        mobileLogin.setOnClickListener(mOnClickListener);
        wechatLogin.setOnClickListener(mOnClickListener);
    }

    /**
     * May be called at any time before a click; the listener is read when onClick runs.
     */
    public void setOnLoginListener(OnLoginListener listener){
        this.mOnLoginListener = listener;
    }

    public interface OnLoginListener{
        void onMobileLogin();

        void onWxLogin();
    }
}
