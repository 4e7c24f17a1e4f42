/*
 * Earn-money notifier with empty success and failure handlers, so every reported argument is
 * discarded.
 */
package com.velvevex.yyz.listener;

import com.dc.wall.IEarnMoneyNotifier;

public class MyIEarnMoneyNotifier implements IEarnMoneyNotifier {
	@Override
	public void earnFailed(int arg0, int arg1, String arg2) {
	}

	@Override
	public void earnSuccess(int arg0, int arg1, String arg2) {
	}
}
