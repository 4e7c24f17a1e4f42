/*
 * Push-operation callback with empty handlers, so the operation's success and failure results are
 * ignored.
 */
package com.velvevex.yyz.listener;

import com.tencent.android.tpush.XGIOperateCallback;

public class MyXGIOperateCallback implements XGIOperateCallback {

	@Override
	public void onFail(Object arg0, int arg1, String arg2) {

	}

	@Override
	public void onSuccess(Object arg0, int arg1) {

	}
}
