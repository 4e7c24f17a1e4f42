package com.velvevex.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvevex.yyz.activity.NewWindow;

/**
 * Receives what LockView reports. The context is the lock screen activity's, which is closed in
 * both cases.
 */
public class LockHandler extends Handler {

	/** 滑到右端：解锁 */
	public static final int MSG_UNLOCK = 1;
	/** 滑到左端或向上：打开当前广告 */
	public static final int MSG_OPEN_AD = 2;

	private Context mContext;

	public LockHandler(Context context) {
		super(Looper.getMainLooper());
		mContext = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_UNLOCK:
			closeLockScreen();
			break;
		case MSG_OPEN_AD:
			Intent intent = new Intent(mContext, NewWindow.class);
			intent.putExtra("url", LockScreenUtils.LOCK_SCREEN_URL);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			closeLockScreen();
			break;
		}
	}

	private void closeLockScreen() {
		if (mContext instanceof Activity) {
			((Activity) mContext).finish();
		}
	}

}
