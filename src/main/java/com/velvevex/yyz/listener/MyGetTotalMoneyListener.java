/*
 * Logs the remaining total from a successful total-money query at debug level through xUtils
 * LogUtils, and ignores failures.
 */
package com.velvevex.yyz.listener;

import com.dlnetwork.GetTotalMoneyListener;
import com.lidroid.xutils.util.LogUtils;

public class MyGetTotalMoneyListener implements GetTotalMoneyListener {

	/**
	 * 返回用户积分剩余
	 */
	@Override
	public void getTotalMoneySuccessed(String ScoreName, long getTotalMoney) {
		LogUtils.d("点乐当前积分：" + getTotalMoney);
	}

	@Override
	public void getTotalMoneyFailed(String failedString) {
	}
}
