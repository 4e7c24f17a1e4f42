/*
 * Logs each earnings notification at debug level: the amount just earned, the total balance with
 * its symbol, the server order ID and the product name.
 */
package com.velvevex.yyz.listener;

import com.datouniao.AdPublisher.ReceiveNotifier;
import com.lidroid.xutils.util.LogUtils;

public class MyReceiveNotifier implements ReceiveNotifier {
	/**
	 * 这个方法当前获取的赚取的收益和服务器的总收益
	 */
	@Override
	public void GetReceiveResponse(
			String pSymbol, 
			float pAmount, 
			float pTotalAmount,
			String pServerOrderID, 
			String pProductName) {
		LogUtils.d("从大头鸟平台获取到" + pAmount + ";目前总余额：" + pTotalAmount + " "
				+ pSymbol + "。服务器订单号：" + pServerOrderID + "产品名称:"
				+ pProductName);
	}
}
