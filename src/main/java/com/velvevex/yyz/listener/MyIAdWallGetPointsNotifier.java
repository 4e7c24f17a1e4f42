/*
 * Points notifier whose received-points and failure handlers are empty, so neither result has any
 * effect.
 */
package com.velvevex.yyz.listener;

import net.midi.wall.sdk.IAdWallGetPointsNotifier;

public class MyIAdWallGetPointsNotifier implements IAdWallGetPointsNotifier {

	@Override
	public void onReceivePoints(String arg0, Integer arg1) {

	}

	@Override
	public void onFailReceivePoints() {

	}
}
