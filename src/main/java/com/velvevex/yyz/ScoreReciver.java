/*
 * Logs, at error level, the "content" string extra of each broadcast it receives and does nothing
 * else with the intent.
 */
package com.velvevex.yyz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ScoreReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
           Bundle mBundle = intent.getExtras();  
           Log.e("====BroadCastReceiver","result="+mBundle.getString("content"));  
	}
	

}
