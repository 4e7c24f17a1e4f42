/*
 * Implements DListener with empty handlers, so any responses and error messages passed to it are
 * discarded.
 */
package com.velvevex.yyz.listener;

import cn.aow.android.DListener;

public class MyDListener implements DListener {

	@Override
	public void onResponse(Object... arg0) {
	}

	@Override
	public void onError(String errMsg) {
		
	}

}
