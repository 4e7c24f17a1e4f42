/*
 * Amount notifier with empty success and failure handlers, so the reported symbol, amount and
 * error string are ignored.
 */
package com.velvevex.yyz.listener;

import com.datouniao.AdPublisher.GetAmountNotifier;

public class MyGetAmountNotifier implements GetAmountNotifier{

	/**
	 * 这个方法返回当前您平台下的积分数量
	 */
	@Override
	public void GetAmountResponse(String pSymbol, float pAmount) {
		
	}

	@Override
	public void GetAmountResponseFailed(String pErrorString) {
		
	}
}
