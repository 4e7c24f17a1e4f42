package com.velvevex.yyz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive has no effect for any action it receives.
 */
public class ZMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The result broadcast is currently not handled
		if (intent.getAction().equals("com.ZMAD.result")) {
		}
	}

}
