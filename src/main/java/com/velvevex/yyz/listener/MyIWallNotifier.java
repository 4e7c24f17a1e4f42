/*
 * Handles getting, spending and awarding scores, each with a success and a failure variant, plus
 * show, dismiss and earn events. All nine handlers have empty bodies, so no callback changes state
 * or produces output.
 */
package com.velvevex.yyz.listener;

import com.mopan.sdk.IWallNotifier;

public class MyIWallNotifier implements IWallNotifier {
	@Override
	public void onSuccessGetScores(Integer points) {
	}

	@Override
	public void onFailGetScores() {
	}

	@Override
	public void onSuccessSpendScores(Integer points) {
	}

	@Override
	public void onFailSpendScores() {
	}

	@Override
	public void onSuccessAwardScores(Integer points) {
	}

	@Override
	public void onFailAwardScores() {
	}

	/**
	 * 关闭积分墙回调方法onDismissApps和开启积分墙回调方法onShowApps。
	 */
	@Override
	public void onDismissApps() {
	}

	@Override
	public void onShowApps() {
	}

	/** 用户通过积分wall赚取积分事件回调 */
	@Override
	public void onEarnScores(String arg0, String arg1, Integer arg2) {
	}
}
