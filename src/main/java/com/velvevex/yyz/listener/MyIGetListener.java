/*
 * Get-result listener whose success and failure handlers do nothing with the amount they report.
 */
package com.velvevex.yyz.listener;

import com.bb.dd.listener.IGetListener;

public class MyIGetListener implements IGetListener {

	@Override
	public void getSuccess(int money, String success) {
	}

	@Override
	public void getFailed(int money) {
	}
}
