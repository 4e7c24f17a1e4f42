/*
 * Turns a success callback's raw message into one long toast listing each reported task's title,
 * score and order number. GMUtils parses the string into ReturnAdMsg entries, which are joined one
 * per line.
 */
package com.velvevex.yyz.listener;

import android.content.Context;
import android.widget.Toast;

import cn.guomob.android.intwal.GMScoreCallBack;
import cn.guomob.android.intwal.GMUtils;
import cn.guomob.android.intwal.ReturnAdMsg;

import java.util.ArrayList;

public class MyGMScoreCallBack implements GMScoreCallBack {

	/**
	 * showMsg中有定该方法回调的广告的名称和获得的积分情况(Success)
	 */
	@Override
	public void onSuccess(Context context, String msg) {
		String showMsg = "";
		ArrayList<ReturnAdMsg> adMsgList = GMUtils.GetAdList(msg);
		for (int i = 0; i < adMsgList.size(); i++) {
			ReturnAdMsg returnScoreMsg = adMsgList.get(i);
			showMsg += "接口回调方式\ufffd?" + returnScoreMsg.getTitle()
					+ "任务完成,获得积分:" 
					+ returnScoreMsg.getScore()
					+ "订单号："
					+ returnScoreMsg.getOrder()
					+ "\n";
		}
		// An empty entry list leaves showMsg empty, and the toast is still shown.
		Toast.makeText(context, showMsg, Toast.LENGTH_LONG).show();
	}
}
