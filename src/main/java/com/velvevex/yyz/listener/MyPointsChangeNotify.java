/*
 * Balance-change notifier with an empty handler, so new point balances are ignored.
 */
package com.velvevex.yyz.listener;

import com.zhidian.wall.PointsChangeNotify;

public class MyPointsChangeNotify implements PointsChangeNotify {

	@Override
	public void onPointBalanceChange(int pointsBalance) {
	}

}
