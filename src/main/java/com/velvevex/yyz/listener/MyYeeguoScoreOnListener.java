/*
 * Score listener with empty error and score handlers, so the error text, point count and other
 * arguments are discarded.
 */
package com.velvevex.yyz.listener;

import cn.yeeguo.YeeguoScoreOnListener;

public class MyYeeguoScoreOnListener implements YeeguoScoreOnListener {

	@Override
	public void yeeguoErrorListener(String arg0) {
	}

	@Override
	public void yeeguoScoreListener(int arg0, int point, int arg2, String arg3,
			String arg4, String arg5) {

	}
}
