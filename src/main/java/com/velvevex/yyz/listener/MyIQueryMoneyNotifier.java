/*
 * Money-query notifier with empty handlers, so query successes and failures are both ignored.
 */
package com.velvevex.yyz.listener;

import com.dc.wall.IQueryMoneyNotifier;

public class MyIQueryMoneyNotifier implements IQueryMoneyNotifier {

	@Override
	public void querySuccess(int money, String success) {
	}

	@Override
	public void queryFailed(int money) {
	}
}
