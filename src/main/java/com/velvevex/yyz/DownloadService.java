/*
 * Downloads the file named by the "key_url" start extra into the app folder and reports progress
 * through one notification with id 0. onStartCommand derives the target path from the URL's last
 * segment, deletes any file already there, and starts the download with callBack. callBack
 * rewrites that notification on each progress tick, on failure and on success. On success it opens
 * the file as an Android package install and stops the service; onDestroy cancels any download
 * still running.
 */
package com.velvevex.yyz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.velvevex.yyz.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velvevex.yyz.activity.MainActivity;
import com.velvevex.yyz.base.MyApplication;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadService extends Service {
	/**
	 * Held so onDestroy can cancel an unfinished download.
	 */
	private HttpHandler<File> httpHandler;
	private NotificationManager updateNotificationManager = null;
	/**
	 * Replaced on each update; buildNotification reads its tickerText and defaults, so values set
	 * on it carry into the next notification.
	 */
	private Notification updateNotification = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;

	private String url;
	private String fileName;
	private String target;
	private DecimalFormat df = new DecimalFormat("0.00");
	private Context mAppContext;

	private String description;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mAppContext = this;
		if (intent != null && intent.hasExtra("key_url")) {
			url = intent.getStringExtra("key_url");
			// Takes everything after the last slash; e.g. a URL ending in "/app.apk" gives
			// "app.apk".
			fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
			if (intent.hasExtra("key_description")) {
				description = intent.getStringExtra("key_description");
			} else {
				description = fileName;
			}
			if (url == null) {
				return super.onStartCommand(intent, flags, startId);
			}
			target = MyApplication.getInstance().APP_FOLDER_PATH.concat(File.separator).concat(fileName);
			updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			updateNotification = new Notification();
			// 设置下载过程中，点击通知栏，回到主界面
			updateIntent = new Intent(mAppContext, MainActivity.class);
			updatePendingIntent = PendingIntent.getActivity(mAppContext, 0, updateIntent, 0);

			// The ticker text set here is read back by buildNotification on the next line and in
			// every later rebuild.
			updateNotification.icon = R.drawable.ic_launcher;
			updateNotification.tickerText = getString(R.string.download_start);
			updateNotification = buildNotification(description, "0%", updatePendingIntent);
			updateNotificationManager.notify(0, updateNotification);

			File file = new File(target);
			// Removes a leftover file so the download writes to a fresh target.
			if (file.exists()) {
				file.delete();
			}
			ToastUtils.showToast(mAppContext, getString(R.string.download_start));
			httpHandler = MyApplication.getInstance().httpUtils.download(url, target, callBack);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	protected RequestCallBack<File> callBack = new RequestCallBack<File>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

			String progress = null;
			// Avoids the division for the first tick.
			if (current == 0) {
				progress = "0%";
			} else {
				// Two decimal places, e.g. 512 of 2048 bytes formats as "25.00%".
				progress = df.format(100 * (double) current / (double) total).concat("%");
			}

			updateNotification = buildNotification(description + getString(R.string.downloading),
					progress, updatePendingIntent);
			updateNotificationManager.notify(0, updateNotification);

		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			updateNotification = buildNotification(description, getString(R.string.download_fail),
					updatePendingIntent);
			updateNotificationManager.notify(0, updateNotification);
			stopSelf();
		}

		@Override
		public void onSuccess(ResponseInfo<File> response) {
			Uri uri = Uri.fromFile(response.result);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			updatePendingIntent = PendingIntent.getActivity(mAppContext, 0, installIntent, 0);
			// Set before rebuilding because buildNotification copies defaults from the current
			// notification, so the success notice plays the default sound.
			updateNotification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
			updateNotification = buildNotification(description, getString(R.string.download_success),
					updatePendingIntent);
			updateNotificationManager.notify(0, updateNotification);

			// 自动安装应用程序
			startActivity(installIntent);
			// Clears the success notification right after the installer is launched.
			updateNotificationManager.cancelAll();
			stopSelf();

		}
	};

	// 用 Notification.Builder 生成通知（setLatestEventInfo 已不存在），提示文字和提醒方式沿用当前通知
	private Notification buildNotification(CharSequence title, CharSequence text, PendingIntent intent) {
		// Every notification shares the launcher icon and takes title, text and tap target from
		// the caller, with ticker and defaults from updateNotification.
		return new Notification.Builder(mAppContext).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(updateNotification.tickerText).setDefaults(updateNotification.defaults)
				.setContentTitle(title).setContentText(text).setContentIntent(intent).build();
	}

	@Override
	public void onDestroy() {
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		super.onDestroy();
	}

}
