/*
 * Show and dismiss callbacks for the wall screen, both left empty, so opening or closing it
 * triggers nothing.
 */
package com.velvevex.yyz.listener;

import net.midi.wall.sdk.IAdWallShowAppsNotifier;

public class MyIAdWallShowAppsNotifier implements IAdWallShowAppsNotifier {

	/** 当积分墙被关闭的时候会回调该方法 */
	@Override
	public void onDismissApps() {
		// 场景 唤起广告的页面被关闭
	}

	@Override
	public void onShowApps() {
		// 场景 唤起广告的页面被打开
	}
}
