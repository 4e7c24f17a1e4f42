/*
 * Full-screen lock page that disables the system keyguard and fills a LockWindomView with the
 * Advertisement list passed in the intent under "key". A StatusViewManager is connected to the
 * media service in onCreate and unregistered when the window detaches. The activity registers with
 * EventBus at the end of onCreate and unregisters in onDestroy. A LockMessage with what 8213
 * repeats the same view setup as initViews. Home restarts StarLockService with action "lock",
 * while Back and the volume keys are consumed.
 */
package com.velvevex.yyz.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.velvevex.yyz.MyBaseActivity;
import com.velvevex.lock.model.Advertisement;
import com.velvevex.lock.model.LockMessage;
import com.velvevex.lock.service.StarLockService;
import com.velvevex.lock.view.LockWindomView;
import com.velvevex.lock.view.StatusViewManager;
import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

public class LockScreenActivity extends MyBaseActivity {

	private LockWindomView lockWindow;
	/**
	 * Static and replaced on each onCreate, so onDetachedFromWindow unregisters whichever instance
	 * was created last.
	 */
	public static StatusViewManager mStatusViewManager;
	private ArrayList<Advertisement> listdata;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_lock_page);
		disableSystemLock();
		// This is null when the intent has no "key" extra, and every use checks for null and an
		// empty list first.
		listdata = getIntent().getParcelableArrayListExtra("key");
		initViews();
		mStatusViewManager = new StatusViewManager(getWindow().getDecorView(),
				getApplicationContext());
		mStatusViewManager.connectMediaService();
		// Registering last means events arrive only after the views and media manager exist.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Home and Menu both return true and never reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {// 点击Home键时启动锁屏服务
			Intent intent = new Intent(this, StarLockService.class);
			intent.setAction("lock");
			intent.setPackage(getPackageName());
			startService(intent);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {// 点击Menu键时打印日志
			Log.d("tagUtil", "KEYCODE_MENU");
		} else {
			result = disableKeycode(keyCode, event);
		}
		return result;
	}

	private boolean disableKeycode(int keyCode, KeyEvent event) {
		boolean result;
		// This switches on the event's key code rather than the parameter; the two match for
		// events passed from onKeyDown.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Returning true consumes these keys, so Back cannot dismiss the page and the volume
			// keys do nothing here.
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// This pairs with connectMediaService in onCreate.
		mStatusViewManager.unregisterComponent();
	}

	public void onEvent(LockMessage event) {
		// Messages with any other code are ignored.
		if (event.getWhat() == 8213) {
			if (lockWindow == null) {
				lockWindow = (LockWindomView) findViewById(R.id.lock_window);
			}
			if(listdata!=null&&listdata.size()>0){
				lockWindow.setPageData(listdata);
			}
			// Only GONE is changed, so an INVISIBLE window stays hidden.
			if (lockWindow.getVisibility() == View.GONE) {
				lockWindow.setVisibility(View.VISIBLE);
			}

		}
	}

	public void initViews() {
		if (lockWindow == null) {
			lockWindow = (LockWindomView) findViewById(R.id.lock_window);
		}
		if(listdata!=null&&listdata.size()>0){
			lockWindow.setPageData(listdata);
		}
		if (lockWindow.getVisibility() == View.GONE) {
			lockWindow.setVisibility(View.VISIBLE);
		}

	}

	private void disableSystemLock() {
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// Disabling this named keyguard lock hides the system lock screen, so this page is shown
		// in its place.
		KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager
				.newKeyguardLock("my_lockscreen");
		// 禁用系统锁屏
		mKeyguardLock.disableKeyguard();
	}

}
