/*
 * Receives WeChat SDK callbacks: the shared WeChatLoginUtils.sIWXAPI parses the launching intent
 * and calls back onReq or onResp on this activity. The latest response, and its auth code for a
 * SendAuth response, are kept in public static fields for other code to read, and the activity
 * then closes.
 */
package com.velvevex.yyz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velvevex.yyz.utils.WeChatLoginUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private static final String TAG=WXEntryActivity.class.getSimpleName();
	/**
	 * Auth code from the latest SendAuth response; other response types leave it unchanged.
	 */
	public static String CODE;
	public static BaseResp RESP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A false result means the intent was not handled, so the activity closes without waiting
		// for a callback.
		boolean result = WeChatLoginUtils.sIWXAPI.handleIntent(getIntent(), this);
		if (!result) {
			Log.i(TAG, "onCreate: false");
			this.finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Keeps getIntent in step with the newest callback when the activity is reused.
		setIntent(intent);
		WeChatLoginUtils.sIWXAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i(TAG, "onReq: ");
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp!=null) {
			RESP=resp;
			if (resp instanceof SendAuth.Resp) {
				CODE=((SendAuth.Resp)resp).code;
			}
		}
		// Every branch finishes the activity; the error code only chooses the log message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			 //拒绝
			Log.i(TAG, "onResp: 发送请求被拒绝");
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			//取消
			Log.i(TAG, "onResp: 用户取消");
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			//结果返回
			Log.i(TAG, "onResp: 成功");
			finish();
			break;
		default:
			finish();
			break;
		}

		// Mini-program launch responses are cast to read extMsg.
		if (resp.getType()==ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			String extra=((WXLaunchMiniProgram.Resp)resp).extMsg;//对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性 
		}
	}

}
