/*
 * Starts StarLockService on any broadcast this receiver gets, but only while the lockScreen
 * preference is true; the intent's action is not checked.
 */
package com.velvevex.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvevex.yyz.utils.PreferencesUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PreferencesUtils.getBoolean(context, "lockScreen", false)) {
			Intent mIntent = new Intent(context, StarLockService.class);
			mIntent.setPackage(context.getPackageName());
			context.startService(mIntent);
		}
	}

}
