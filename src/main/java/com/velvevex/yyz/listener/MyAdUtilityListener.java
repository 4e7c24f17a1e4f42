/*
 * Implements the imported score-callback interface with empty bodies, so received scores and score
 * failures are ignored.
 */
package com.velvevex.yyz.listener;

import cn.immob.sdk.listener.AdUtilityListener;

public class MyAdUtilityListener implements AdUtilityListener {

	@Override
	public void onReceiveScore(int arg0, int arg1) {
	}

	@Override
	public void onReceiveScoreFailed(int arg0, String arg1) {
	}

}
