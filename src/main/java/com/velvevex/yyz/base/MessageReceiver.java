/*
 * A broadcast receiver whose onReceive only reads the incoming intent's extras.
 */
package com.velvevex.yyz.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
    }
}
