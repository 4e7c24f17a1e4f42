/*
 * A sticky service that replaces the system keyguard with LockScreenActivity while the lockScreen
 * preference is set. onCreate sets up foreground reflection, registers the screen receiver,
 * subscribes to EventBus and starts the ad download. onEvent keeps the latest ad list, and on
 * screen-off the receiver disables the keyguard and launches the activity with that list.
 * onDestroy sends a broadcast, unregisters, and starts the service again.
 */
package com.velvevex.lock.service;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import com.velvevex.yyz.utils.PreferencesUtils;
import com.velvevex.lock.DownloadUtils;
import com.velvevex.lock.model.Advertisement;
import com.velvevex.lock.model.LockMessage;
import com.velvevex.lock.model.MediaControl;
import com.velvevex.lock.model.MessageEvent;
import com.velvevex.lock.view.LockWindomView;
import com.velvevex.lock.view.StatusViewManager;
import com.velvevex.yyz.activity.LockScreenActivity;
import com.ypy.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class StarLockService extends Service implements MediaControl {

	public static final String START_ACTION = "start";
	public static final String UNLOCK_ACTION = "unlock";
	public static final String LOCK_ACTION = "lock";

	private Context mContext;

	/**
	 * Ads handed to the lock activity; it stays null until a display event arrives, and until then
	 * screen-off launches nothing.
	 */
	private List<Advertisement> listdata;

	private KeyguardManager mKeyguardManager = null;
	private KeyguardManager.KeyguardLock mKeyguardLock = null;

	private LockWindomView screenView;

	private StatusViewManager mStatusViewManager;

	private WindowManager mWinMng;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before anything is registered; if it throws, onCreate stops and no receiver or
		// EventBus subscription is left behind.
		initForegroundService();
		mContext = getApplicationContext();
		mWinMng = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		registerComponent();
		EventBus.getDefault().register(this);
		DownloadUtils.getInstance(mContext).startDownload();
	}

	// 可以外部接口传值参数给服务
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * 监听广告数据内容变化
	 * 
	 * @param event
	 */
	public void onEvent(MessageEvent event) {
		if (event.getWhat() == MessageEvent.MESSAGE_DISPLAY_EVENT) {
			// Only an event reporting more than three ads replaces the list; with a size of 3 or
			// less, the locally stored ads are used.
			if (event.getSize() > 3) {
				listdata = event.getMessage();
			} else {
				listdata = DownloadUtils.getInstance(mContext).getLocalAdv();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 销毁时重新启动Service
		Intent intent = new Intent("com.velvevex.lock.service.destroy");
		sendBroadcast(intent);
		EventBus.getDefault().unregister(this);
		unregisterComponent();
		Intent mIntent = new Intent(mContext, StarLockService.class);
		mIntent.setPackage(getPackageName());
		startService(mIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 以 START_STICKY 方式运行，被系统杀死后会重新创建
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	protected BroadcastReceiver mScreenOnOrOffReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The preference is read on every broadcast, so turning it off takes effect without
			// unregistering the receiver.
			if (PreferencesUtils.getBoolean(context, "lockScreen", false)) {
				// 手机屏幕关闭时
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					// Posted on every screen-off while the preference is on, whether or not any
					// ads exist.
					EventBus.getDefault().post(new LockMessage(8213));
					// 获取键盘管理器对象
					mKeyguardManager = (KeyguardManager) context
							.getSystemService(Context.KEYGUARD_SERVICE);
					// One KeyguardLock serves every screen-off, so its disable can still be undone.
					if (mKeyguardLock == null) {
						mKeyguardLock = mKeyguardManager.newKeyguardLock("FxLock");
					}
					// With no ads the activity does not start and the system keyguard stays.
					if (listdata != null && listdata.size() > 0) {
						// 屏蔽激活屏幕
						mKeyguardLock.disableKeyguard();
						Intent mFxLockIntent = new Intent(StarLockService.this,
								LockScreenActivity.class);
						// listdata must be an ArrayList at runtime or the cast throws; the extra
						// also needs Advertisement to be Parcelable.
						mFxLockIntent.putParcelableArrayListExtra("key",
								(ArrayList) listdata);
						// Starting an activity from a service context requires
						// FLAG_ACTIVITY_NEW_TASK.
						mFxLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(mFxLockIntent);
					}
				}
			}

		}

	};

	/**
	 * 连接媒体服务
	 */
	@Override
	public void connectMediaService() {
		// Depends on LockScreenActivity's static manager having been set.
		LockScreenActivity.mStatusViewManager.connectMediaService();
	}

	/**
	 * 注册监听屏幕状态广播
	 */
	@Override
	public void registerComponent() {
		IntentFilter mScreenOnOrOffFilter = new IntentFilter();
		// 过滤值越大的其处理顺序越靠前
		mScreenOnOrOffFilter.setPriority(Integer.MAX_VALUE);
		mScreenOnOrOffFilter.addAction(Intent.ACTION_SCREEN_ON);
		mScreenOnOrOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// SCREEN_ON is also delivered, but onReceive acts only on SCREEN_OFF; this registration
		// must be paired with unregisterComponent in onDestroy.
		registerReceiver(mScreenOnOrOffReceiver, mScreenOnOrOffFilter);
	}

	@Override
	public void unregisterComponent() {
		if (mScreenOnOrOffReceiver != null) {
			unregisterReceiver(mScreenOnOrOffReceiver);
		}
	}

	@Override
	public void initViews() {

	}

	/**
	 * 移除锁屏视图
	 */
	public void removeView() {
		// Removal happens only once: screenView is cleared afterwards, so a second call does
		// nothing.
		if (screenView != null) {
			mWinMng.removeView(screenView);
			screenView = null;
			mStatusViewManager.unregisterComponent();
		}
	}

	private Method mSetForeground;
	private Method mStartForeground;
	private Method mStopForeground;
	/**
	 * Argument arrays reused across calls; each call overwrites the slots before invoking.
	 */
	private Object[] mSetForegroundArgs = new Object[1];
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];

	/**
	 * Both signatures take a single boolean, matching stopForeground(boolean) and
	 * setForeground(boolean).
	 */
	private static final Class<?>[] mSetForegroundSignature = new Class[] { boolean.class };
	private static final Class<?>[] mStopForegroundSignature = new Class[] { boolean.class };

	private boolean mReflectFlg = false;

	/**
	 * This is a wrapper around the new startForeground method, using the older
	 * APIs if it is not available.
	 */
	protected void startForegroundCompat(int id, Notification notification) {
		// If we have the new startForeground API, then use it.
		if (mReflectFlg) {
			if (mStartForeground != null) {
				mStartForegroundArgs[0] = Integer.valueOf(id);
				mStartForegroundArgs[1] = notification;
				invokeMethod(mStartForeground, mStartForegroundArgs);
				return;
			}

			// Fall back on the old API.
			mSetForegroundArgs[0] = Boolean.TRUE;
			invokeMethod(mSetForeground, mSetForegroundArgs);
		} else {
			// When mReflectFlg is false, on ECLAIR and above this makes no call at all.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
				mSetForegroundArgs[0] = Boolean.TRUE;
				invokeMethod(mSetForeground, mSetForegroundArgs);
			}
		}
	}

	/**
	 * This is a wrapper around the new stopForeground method, using the older
	 * APIs if it is not available.
	 */
	protected void stopForegroundCompat(int id) {
		// If we have the new stopForeground API, then use it.
		if (mReflectFlg) {
			if (mStopForeground != null) {
				mStopForegroundArgs[0] = Boolean.TRUE;
				invokeMethod(mStopForeground, mStopForegroundArgs);
				return;
			}

			// Fall back on the old API.
			mSetForegroundArgs[0] = Boolean.FALSE;
			invokeMethod(mSetForeground, mSetForegroundArgs);
		} else {
			// Without reflection, ECLAIR and above call stopForeground directly and detach the
			// notification.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				stopForeground(true);
			} else {
				mSetForegroundArgs[0] = Boolean.FALSE;
				invokeMethod(mSetForeground, mSetForegroundArgs);
			}
		}
	}

	/**
	 * getMethod also searches inherited public methods, so Service.stopForeground(boolean) is
	 * found wherever it exists, and the early return then leaves mSetForeground null.
	 */
	final private void initForegroundService() {
		try {
			mStopForeground = StarLockService.class.getMethod("stopForeground",
					mStopForegroundSignature);
			return;
		} catch (NoSuchMethodException e) {
			// Clears both so that neither newer-API path is taken.
			mStopForeground = mStartForeground = null;
		}

		try {
			mSetForeground = getClass().getMethod("setForeground",
					mSetForegroundSignature);
		} catch (NoSuchMethodException e) {
			// Reached only without stopForeground too; creating the service then fails.
			throw new IllegalStateException(
					"OS doesn't have Service.startForeground OR Service.setForeground!");
		}

	}

	/**
	 * Logs invocation and access errors and does not rethrow, so a failed reflective call does not
	 * stop the service.
	 */
	private void invokeMethod(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			// Should not happen.
			Log.w("ApiDemos", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			// Should not happen.
			Log.w("ApiDemos", "Unable to invoke method", e);
		}
	}

}
