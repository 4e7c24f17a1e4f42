/*
 * Point-query listener whose success and error handlers are both empty, so neither the Point nor
 * the ErrorInfo it receives is read.
 */
package com.velvevex.yyz.listener;

import com.jy.func.lner.CheckPointListener;
import com.jy.func.lner.ErrorInfo;
import com.jy.func.lner.Point;

public class MyCheckPointListener implements CheckPointListener {

	/** 查询积分 */
	@Override
	public void onResponse(Point point) {
		
	}

	@Override
	public void onError(ErrorInfo arg0) {
		
	}

}
