/*
 * Signs the user in through WeChat or QQ (via ShareSDK, or the Tencent SDK directly) and hands the
 * result to the page in a WebView by loading a javascript: URL that calls a page function with the
 * user's data as JSON. authorize() either takes a shortcut when the platform already holds a user
 * id or registers platformActionListener and asks for user info. That listener builds a UserInfo
 * signed with an MD5 of the openid plus app_key. loginOld() uses Tencent SSO when it is supported,
 * otherwise it falls back to ShareSDK QQ. mInfo is shared between these callbacks and the
 * UI-thread Runnables that load it.
 */
package com.velvevex.yyz.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.velvevex.yyz.R;
import com.velvevex.yyz.bean.ContentValue;
import com.velvevex.yyz.bean.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MSG_* message codes used below are not declared here, so they come from the ContentValue
 * interface.
 */
public class LoginUtils implements ContentValue {

	private Tencent mTencent;

	private String app_key = "YOUR_APP_KEY";

	private Gson gson;
	/**
	 * Written on the SDK or HTTP callback thread and read later inside a UI-thread Runnable, so
	 * the URL loaded is whatever was last assigned when run() executes.
	 */
	private String mInfo;

	private String SCOPE = "all";
	private WebView webView;
	private Activity mAppContext;
	/**
	 * Set only by loginOld's fallback path and never reset here; once true, every later QQ result
	 * goes to account_update_callback instead of qq_login_callback.
	 */
	private boolean mCus = false;

	public LoginUtils(Activity mAppContext, WebView webView) {
		this.mAppContext = mAppContext;
		this.webView = webView;
		// Only fields carrying @Expose are serialized, so the JSON passed to the page holds just
		// UserInfo's annotated fields.
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		gson = builder.create();
	}

	/**
	 * Runs on UIHandler's thread and only logs each code; returning false marks the message as not
	 * consumed.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGIN: {
				mAppContext.getResources().getString(
						R.string.logining, msg.obj);
				LogUtils.d("----------MSG_LOGIN-------");
			}
				break;
			case MSG_AUTH_CANCEL: {
				LogUtils.d("-------MSG_AUTH_CANCEL--------");
			}
				break;
			case MSG_AUTH_ERROR: {
				LogUtils.d("-------MSG_AUTH_ERROR--------");
			}
				break;
			case MSG_AUTH_COMPLETE: {
				LogUtils.d("--------MSG_AUTH_COMPLETE-------");
			}
				break;
			}
			return false;
		}
	};

	// action 8 is the user info request started by showUser()
	private PlatformActionListener platformActionListener = new PlatformActionListener() {
		public void onError(Platform platform, int action, Throwable t) {
			if (action == 8) {
				UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, callback);
			}
			t.printStackTrace();
		}

		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			// For action 8 the handler is notified and login() is posted before the UserInfo is
			// built; the rest of the method runs for every action.
			if (action == 8) {
				UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, callback);
				login(platform.getName(), platform.getDb().getUserId(), res);
			}
			UserInfo userInfo = new UserInfo();
			userInfo.setStatus("success");
			if (platform.getName().equals(Wechat.NAME)) {
				// For WeChat, openid, unionid and avatar come from the result map, and the sign is
				// md5(openid + app_key).
				userInfo.setNickname(res.get("nickname").toString());
				userInfo.setOpenid(res.get("openid").toString());
				userInfo.setUnionid(res.get("unionid").toString());
				userInfo.setFigureurl(res.get("headimgurl").toString());
				userInfo.setSign(SystemUtils.md5(res.get("openid").toString().concat(
						app_key)));
				userInfo.setDevice_id(SystemUtils.getMIEI(mAppContext));
				userInfo.setTimestamp(String.valueOf(System.currentTimeMillis()));
				userInfo.setR_id(SystemUtils.getChannel(mAppContext));
				mInfo = "javascript:weixin_login_callback("
						+ gson.toJson(userInfo) + ")";
				try {
					// A failed write is only logged, so the page callback below still runs.
					SystemUtils.write(mAppContext, ";{device_id:" + SystemUtils.getMIEI(mAppContext)
							+ "};{ver:" + SystemUtils.getVersionName(mAppContext) + "};{client-kdz-android}");
				} catch (IOException e) {
					LogUtils.e(e.getMessage(), e);
				}

			} else if (platform.getName().equals(QQ.NAME)) {
				userInfo.setNickname(res.get("nickname").toString());
				// For QQ, the openid is taken from the platform's stored user id rather than from
				// the result map.
				userInfo.setOpenid(platform.getDb().getUserId());
				userInfo.setFigureurl(res.get("figureurl_qq_2").toString());
				userInfo.setSign(SystemUtils.md5(platform.getDb().getUserId()
						.concat(app_key)));
				userInfo.setDevice_id(SystemUtils.getMIEI(mAppContext));
				userInfo.setTimestamp(String.valueOf(System.currentTimeMillis()));
				userInfo.setR_id(SystemUtils.getChannel(mAppContext));
				if (mCus) {
					mInfo = "javascript:account_update_callback("
							+ gson.toJson(userInfo) + ")";
				} else {
					mInfo = "javascript:qq_login_callback("
							+ gson.toJson(userInfo) + ")";
				}
			}
			// A WebView must be driven from the UI thread, while this callback can arrive on
			// another thread.
			mAppContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(mInfo);
				}
			});
			// Clearing the account leaves the platform without a valid session, so a later
			// authorize() call runs showUser() again instead of taking the cached-user-id
			// shortcut.
			platform.removeAccount();
			LogUtils.d("====" + SystemUtils.getChannel(mAppContext));
		}

		public void onCancel(Platform platform, int action) {
			if (action == 8) {
				UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, callback);
			}
		}
	};
	/**
	 * When the platform is valid and has a non-empty user id, this only posts MSG_USERID_FOUND and
	 * MSG_LOGIN and returns, so no page callback is made on that path.
	 */
	public void authorize(Platform plat) {
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {

				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, callback);
				login(plat.getName(), userId, null);
				return;
			}
		}
		// The listener has to be set before showUser() for the result to reach onComplete.
		plat.setPlatformActionListener(platformActionListener);
		// 目前支持关闭 SSO 授权
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	private void login(String plat, String userId,
			HashMap<String, Object> userInfo) {
		// Only the platform name travels in the message; userId and the info map never reach the
		// handler.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, callback);
	}

	public void loginOld() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mAppContext);
		if (mTencent.isSupportSSOLogin(mAppContext)) {

			mTencent.login(mAppContext, SCOPE, new IUiListener() {

				@Override
				public void onError(UiError error) {

				}

				@Override
				public void onComplete(Object response) {
					String access_token;
					String openid;
					try {
						JSONObject jsonObject = new JSONObject(
								response.toString());
						access_token = jsonObject.getString("access_token");
						openid = jsonObject.getString("openid");
						// The access token and openid from the SSO response feed the profile
						// request, whose reply is handled by requestCallBack. A parse error or a
						// missing key is only logged.
						String request_url = "https://graph.qq.com/user/get_simple_userinfo?access_token="
								+ access_token
								+ "&oauth_consumer_key="
								+ "YOUR_QQ_APP_ID" + "&openid=" + openid;
						HttpUtils httpUtils = new HttpUtils();
						httpUtils.send(HttpRequest.HttpMethod.GET, request_url,
								requestCallBack);
					} catch (Exception e) {
						LogUtils.e(e.getMessage(), e);
					}

				}

				@Override
				public void onCancel() {
				}
			});
		} else {
			// Without SSO, mCus routes the ShareSDK QQ result to account_update_callback.
			mCus = true;
			QQ qq = new QQ(mAppContext);
			// Both the stored record and the platform account are cleared, so authorize() cannot
			// take its cached path and must request user info through the listener.
			qq.getDb().removeAccount();
			qq.removeAccount();
			authorize(qq);
		}

	}

	/**
	 * Reads the profile JSON with optString, so missing fields become empty strings. The openid
	 * comes from mTencent, and the result always goes to account_update_callback. A failed request
	 * does nothing.
	 */
	private RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				JSONObject jsonObject = new JSONObject(responseInfo.result);
				UserInfo userInfo = new UserInfo();
				userInfo.setStatus("success");
				userInfo.setNickname(jsonObject.optString("nickname"));
				userInfo.setOpenid(mTencent.getOpenId());
				userInfo.setFigureurl(jsonObject.optString("figureurl_qq_2"));
				userInfo.setSign(SystemUtils.md5(mTencent.getOpenId().concat(app_key)));
				userInfo.setDevice_id(SystemUtils.getMIEI(mAppContext));
				userInfo.setTimestamp(String.valueOf(System.currentTimeMillis()));
				userInfo.setR_id(SystemUtils.getChannel(mAppContext));
				mInfo = "javascript:account_update_callback("
						+ gson.toJson(userInfo) + ")";
				mAppContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl(mInfo);
					}
				});

			} catch (JSONException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}

	};

}
