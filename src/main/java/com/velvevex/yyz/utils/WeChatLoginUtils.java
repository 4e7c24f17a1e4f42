/*
 * Drives WeChat login. getInstance registers the app with the WeChat SDK and keeps the API in the
 * static sIWXAPI, onClickWeChatLogin asks WeChat for an auth code, and getWXAccessToken posts the
 * code found in WXEntryActivity.CODE to the login endpoint. The reply stores a token in
 * preferences and is reported through OnLoginListener. The listener must be set before
 * getWXAccessToken runs, since the callbacks call it without a check. sLastCode is static, so a
 * code is sent at most once across all instances.
 */
package com.velvevex.yyz.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.wxapi.WXEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录
 */
public class WeChatLoginUtils {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * WXEntryActivity 用它处理微信的回调
     */
    public static IWXAPI sIWXAPI;

    /**
     * 上次换取 token 用过的 code，同一个 code 只用一次
     */
    private static String sLastCode;

    private Context mContext;
    private OnLoginListener mOnLoginListener;

    /**
     * onSuccess comes after the token is saved, onIllegality when the server answers status -2,
     * and onFailed with the server's info or a local message in all other cases.
     */
    public interface OnLoginListener {
        void onSuccess();

        void onIllegality(String errMsg);

        void onFailed(String info);
    }

    private WeChatLoginUtils(Context context) {
        mContext = context;
    }

    public static WeChatLoginUtils getInstance(Context context) {
        // Each call replaces the shared sIWXAPI, so WXEntryActivity sees the API from the most
        // recent call.
        sIWXAPI = WXAPIFactory.createWXAPI(context, APP_ID, true);
        sIWXAPI.registerApp(APP_ID);
        return new WeChatLoginUtils(context);
    }

    public static String getUserAgentString(Context context) {
        // Example: versionCode 12 with no saved token gives "yyz/12 token/".
        return "yyz/" + SystemUtils.getVersionCode(context) + " token/" + PreferencesUtils.getString(context, "token", "");
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.mOnLoginListener = onLoginListener;
    }

    public void onClickWeChatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "yyz_wx_login";
        // A false result from sendReq is taken as WeChat not being installed.
        if (!sIWXAPI.sendReq(req)) {
            ToastUtils.showToast(mContext, "您还未安装微信客户端");
        }
    }

    public void getWXAccessToken() {
        String code = WXEntryActivity.CODE;
        // A repeated code returns early, so repeated resumes that still see the same code do not
        // send it again.
        if (code == null || code.equals(sLastCode)) {
            return;
        }
        // The code is recorded before the request, so even a failed request is not retried with
        // it.
        sLastCode = code;
        OkHttpUtils
                .post()
                .url("http://api.example/login/wechat")
                .addHeader("User-Agent", getUserAgentString(mContext))
                .addParams("code", code)
                .addParams("is_root", MyApplication.sRoot ? "1" : "0")
                .addParams("device_id", MyApplication.sDeviceID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mOnLoginListener.onFailed("网络异常，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int status = json.getInt("status");
                            String info = json.optString("info");
                            // Status 1 is success; the saved token is what getUserAgentString adds
                            // to later requests.
                            if (status == 1) {
                                JSONObject data = json.getJSONObject("data");
                                PreferencesUtils.putString(mContext, "token", data.getString("token"));
                                mOnLoginListener.onSuccess();
                            } else if (status == -2) {
                                // 设备不允许登录
                                mOnLoginListener.onIllegality(info);
                            } else {
                                mOnLoginListener.onFailed(info);
                            }
                        } catch (JSONException e) {
                            mOnLoginListener.onFailed("登录失败");
                        }
                    }
                });
    }
}
