/*
 * Earn notifier whose handler ignores both the context and the earned-points order list it is
 * given.
 */
package com.velvevex.yyz.listener;

import android.content.Context;

import net.youmi.android.offers.EarnPointsOrderList;
import net.youmi.android.offers.PointsEarnNotify;

public class MyPointsEarnNotify implements PointsEarnNotify {

	/** 
	 * 返回一个列表，包含一条或者多条积分记录
	 */
	@Override
	public void onPointEarn(Context pContext, EarnPointsOrderList pEarnedList) {
	}
}
