/*
 * Checks every 500 ms on a Timer thread whether this app's package owns the top task, and counts
 * consecutive foreground ticks on the main-thread Handler. At exactly 40 ticks in a row it shows a
 * toast once. Any tick outside the foreground drops queued ticks and restarts the count.
 */
package com.velvevex.yyz;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class CoreService extends Service implements Handler.Callback {

	private ActivityManager mActivityManager;

	private Timer timer;

	private TimerTask timerTask;

	private Handler handler;

	private static final int EmptyMessage = 153;

	private int MessageCount = 0;

	@Override
	public void onCreate() {
		timer = new Timer();
		handler = new Handler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Another start replaces the running task, so ticks are not doubled.
		if (timerTask != null)
			timerTask.cancel();
		timerTask = new RefreshTask();
		// Delay 0 checks at once, and fixed-rate scheduling keeps ticks 500 ms apart on average,
		// so 40 ticks come to about 20 seconds.
		timer.scheduleAtFixedRate(timerTask, 0, 500);
		return super.onStartCommand(intent, flags, startId);
	}

	// Whether this app's activity is currently in the foreground
	protected boolean check_application() {
		String pName = mActivityManager.getRunningTasks(1).get(0).topActivity
				.getPackageName();
		return pName.equals(getPackageName());
	}

	@Override
	public synchronized boolean handleMessage(Message msg) {
		switch (msg.what) {
		case EmptyMessage:
			MessageCount++;
			// 40 ticks of 500 ms in the foreground
			if (MessageCount == 40)
				Toast.makeText(getApplicationContext(), "任务完成", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Cancelling the Timer also ends the scheduled RefreshTask, so no ticks arrive after
		// destruction.
		timer.cancel();
		timer = null;
		super.onDestroy();
	}

	protected synchronized void reset() {
		// Removing ticks still queued means a check made just before leaving the foreground is not
		// counted after the reset.
		if (handler.hasMessages(EmptyMessage))
			handler.removeMessages(EmptyMessage);
		MessageCount = 0;
	}

	private class RefreshTask extends TimerTask {
		@Override
		public void run() {
			if (check_application()) {
				handler.sendEmptyMessage(EmptyMessage);
			} else {
				reset();
			}
		}
	}

}
