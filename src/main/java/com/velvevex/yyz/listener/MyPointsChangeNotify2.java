/*
 * Second balance-change notifier, for a different imported interface, that also ignores each new
 * balance.
 */
package com.velvevex.yyz.listener;

import net.youmi.android.offers.PointsChangeNotify;

public class MyPointsChangeNotify2 implements PointsChangeNotify {

	@Override
	public void onPointBalanceChange(int pointsBalance) {
	}
}
