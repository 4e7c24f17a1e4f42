/*
 * Score-manager callback whose failure and success handlers ignore the error and result strings
 * they receive.
 */
package com.velvevex.yyz.listener;

import com.qidian.intwal.ScoreManagerCallBack;

public class MyScoreManagerCallBack implements ScoreManagerCallBack {

	/**
	 * 当出现错误时，调用此方法：error为错误
	 */
	@Override
	public void onFail(String error) {
		
	}

	/**
	 * 当返回成功时，调用此方法：result为返回结果
	 */
	@Override
	public void onSuccess(String result) {
		
	}
}
