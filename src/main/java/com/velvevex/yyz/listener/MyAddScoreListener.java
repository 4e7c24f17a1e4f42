/*
 * Implements the imported add-score listener with empty handlers, so score additions and their
 * failures are silently ignored.
 */
package com.velvevex.yyz.listener;

import com.winad.android.offers.AddScoreListener;

public class MyAddScoreListener implements AddScoreListener{
	@Override
	public void addScoreSucceed(int totalScore, int addScore, String scoreName) {
		
	}

	@Override
	public void addScoreFaild(String message) {
		
	}

}
