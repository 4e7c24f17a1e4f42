/*
 * Listener for an ad view that prints load failures with their error code to standard output. When
 * an ad is received, it prints a success line and displays that same view.
 */
package com.velvevex.yyz.listener;

import cn.immob.sdk.ImmobView;
import cn.immob.sdk.LMAdListener;

public class MyLMAdListener implements LMAdListener {

	@Override
	public void onPresentScreen(ImmobView immobView) {
	}

	@Override
	public void onLeaveApplication(ImmobView immobView) {
		// 广告将要跳转到第三方应用时调用该方法
	}

	@Override
	public void onDismissScreen(ImmobView immobView) {
		// 广告被关闭时调用该方法
	}

	@Override
	public void onFailedToReceiveAd(ImmobView immobView, int err) {
		System.out.println("=============广告加载失败" + err);
	}

	@Override
	public void onAdReceived(ImmobView immobView) {
		System.out.println("=============广告加载成功");
		// The view is shown only after loading succeeds, and the other lifecycle events do
		// nothing.
		immobView.display();
	}
}
