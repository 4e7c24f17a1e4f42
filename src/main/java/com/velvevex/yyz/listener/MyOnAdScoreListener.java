/*
 * Score listener with empty success and failure handlers, so the type, point counts, state,
 * per-entry maps and failure reason it receives are all ignored.
 */
package com.velvevex.yyz.listener;

import android.content.Context;

import com.coolad.wall.interfaces.OnAdScoreListener;

import java.util.HashMap;
import java.util.List;

public class MyOnAdScoreListener implements OnAdScoreListener {

	/** 对广告积分的获使用成功 */
	@Override
	public void onReceivedScoreSuccess(Context context, int type,
			int successPointCount, int state,
			List<HashMap<String, String>> pointMapList) {
	}

	/** 对广告积分的获使用失败 */
	@Override
	public void onReceivedScoreFaild(Context context, int type, String pReason) {
	}
}
