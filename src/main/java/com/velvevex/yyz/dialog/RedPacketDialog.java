/*
 * Asks the user for a QQ number to open an invite red packet, showing the inviter's name and
 * avatar set through setMessage. On confirm it closes and posts the uid from setUid and the QQ
 * number to the server. The response opens an OpenRedPacketDialog with the gift amounts and then
 * calls the result listener. OnOpenRedPacketResultListener is also taken by OpenRedPacketDialog
 * and SignInSuccessDialog as a plain refresh callback.
 */
package com.velvevex.yyz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.yyz.R;
import com.velvevex.yyz.bean.RPEntity;
import com.velvevex.yyz.callback.RPCallback;
import com.velvevex.yyz.utils.ToastUtils;
import com.velvevex.yyz.utils.WeChatLoginUtils;
import com.velvevex.yyz.widget.CircleSmartImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 拆红包
 */
public class RedPacketDialog extends Dialog {

    private CircleSmartImageView smartImageView;
    private TextView textName;
    private String uid;
    private EditText et_qq;
    /**
     * Runs after the POST completes; this dialog is already dismissed, so the result appears in a
     * new dialog on the same context.
     */
    private RPCallback mRPCallback = new RPCallback() {
        @Override
        public void onResponse(RPEntity response, int id) {
            // A null response is ignored: no result dialog and no refresh.
            if (response == null) return;
            OpenRedPacketDialog openRedPacketDialog = new OpenRedPacketDialog(getContext());
            // The npc gift value becomes the bonus text via String.valueOf, and the r gift value
            // goes to setMoney.
            openRedPacketDialog.setBonusString(String.valueOf(response.getData().getNpc_invate_gift()));
            openRedPacketDialog.setMoney(response.getData().getR_invate_gift());
            openRedPacketDialog.show();
            // The refresh comes after the result dialog is shown; a null listener skips it.
            if (mOnOpenRedPacketResultListener != null) {
                mOnOpenRedPacketResultListener.refresh();
            }
        }

        // Network or parse errors end here and show nothing to the user.
        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.image_close) {
                dismiss();
            } else if (view.getId() == R.id.open_redpacket) {
                // The QQ input is only checked for emptiness; any non-empty text is sent as is.
                String qq = et_qq.getText().toString();
                if (TextUtils.isEmpty(qq)) {
                    ToastUtils.showToast(getContext(), "QQ号码不为空！");
                    return;
                }
                // Dismissed before the request, so the dialog is gone while the request is
                // pending.
                dismiss();
                // The User-Agent comes from WeChatLoginUtils; uid is whatever setUid stored before
                // the tap.
                OkHttpUtils
                        .post()
                        .url("http://server.example/index/index_npc_invate_gift")
                        .addParams("uid", uid)
                        .addParams("qq", qq)
                        .addHeader("User-Agent", WeChatLoginUtils.getUserAgentString(getContext()))
                        .build()
                        .execute(mRPCallback);
            }
        }
    };

    /**
     * Single callback used to tell the caller to reload its data.
     */
    public interface OnOpenRedPacketResultListener {
        void refresh();
    }

    private OnOpenRedPacketResultListener mOnOpenRedPacketResultListener;

    public void setOnOpenRedPacketResultListener(OnOpenRedPacketResultListener onOpenRedPacketResultListener) {
        this.mOnOpenRedPacketResultListener = onOpenRedPacketResultListener;
    }

    public RedPacketDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.layout_redpacket);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(false);
        initView();
    }

    public void setMessage(String nickName, String avatar) {
        // The nickname must be Base64; invalid input makes Base64.decode throw
        // IllegalArgumentException, and decoded bytes become text in the platform default charset.
        textName.setText(new String(Base64.decode(nickName.getBytes(), Base64.DEFAULT)));
        smartImageView.setImageUrl(avatar);
    }

    /**
     * Read at tap time, so it must be set before the user confirms.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    private void initView() {
        ImageView image_close = (ImageView) findViewById(R.id.image_close);
        smartImageView = (CircleSmartImageView) findViewById(R.id.smartImageView);
        textName = (TextView) findViewById(R.id.textName);
        et_qq = (EditText) findViewById(R.id.et_qq);
        Button open_redpacket = (Button) findViewById(R.id.open_redpacket);
        image_close.setOnClickListener(mOnClickListener);
        open_redpacket.setOnClickListener(mOnClickListener);
    }
}
