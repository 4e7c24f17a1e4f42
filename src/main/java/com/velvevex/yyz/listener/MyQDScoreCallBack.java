/*
 * Parses a success callback's score message into ScoreAdMsg entries. It logs the raw message and
 * each entry's id, name and score at error level, then shows all entries together in one long
 * toast.
 */
package com.velvevex.yyz.listener;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.qidian.intwal.QDScoreCallBack;
import com.qidian.intwal.ScoreAdMsg;
import com.qidian.intwal.Utils;

import java.util.ArrayList;

public class MyQDScoreCallBack implements QDScoreCallBack {

	/**
	 * 回调：scoreMsg中是这次回调所有的广告信息
	 */
	@Override
	public void onSuccess(Context context, String scoreMsg) {
		Log.e("interface.result", "scoremsg=" + scoreMsg);
		// 这次回调中获取的积分！
		String showMsg = "";
		ArrayList<ScoreAdMsg> ScoreMsgS = Utils.getScoreMsgList(scoreMsg);
		for (int i = 0; i < ScoreMsgS.size(); i++) {
			ScoreAdMsg msg = ScoreMsgS.get(i);
			Log.e("interface.result", "adid=" + msg.getId() + "_adname="
					+ msg.getName() + "_score=" + msg.getScore());
			// Each entry adds one line ending in a newline, so the toast text ends with a trailing
			// line break.
			showMsg += "接口回调方式:" + msg.getName() + "体验任务完成，获得" + msg.getScore()
					+ "点积分!" + "\n";
		}
		// If the list is empty, an empty toast is still shown.
		Toast.makeText(context, showMsg, Toast.LENGTH_LONG).show();
	}

}
