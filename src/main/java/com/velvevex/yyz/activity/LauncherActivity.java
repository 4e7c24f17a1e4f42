/*
 * Shows the launch layout, counts launches in preferences and, on the first launch, asks the home
 * launcher to add a shortcut to this activity. A runnable posted on mHandler then opens
 * MainActivity after 1200 ms and finishes this screen. Key presses are not passed on while it
 * waits.
 */
package com.velvevex.yyz.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.MyBaseActivity;
import com.velvevex.yyz.utils.PreferencesUtils;
import com.velvevex.yyz.R;

/************************************************
  * 【开屏广告和加载动画】
 *************************************************/
public class LauncherActivity extends MyBaseActivity {

	private Handler mHandler=new Handler();
	/**
	 * Read from preferences in onCreate and incremented before being stored back, so a first
	 * launch with no stored value reads 0 and becomes 1.
	 */
	private int LOAD_COUNT=0;
	private String  KEY_LOAD_COUNT="KEY_YYZ_LOAD_COUNT";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavigationBarColor();
		setContentView(R.layout.layout_launcher);
		mAppContext=this;
		//提取量屏 加载到的次数更新到首选项
		LOAD_COUNT=PreferencesUtils.getInt(mAppContext, KEY_LOAD_COUNT, 0);
		LOAD_COUNT++;
		if(LOAD_COUNT==1){//第一次安装打开
			//创建快捷方式
			createShortCut();
		}
		PreferencesUtils.putInt(mAppContext,KEY_LOAD_COUNT,LOAD_COUNT);
		//将当前AtY 添加到任务管理栈
		MyApplication.getInstance().addActivity(this);
		//延迟跳转到主界面
		mHandler.postDelayed(runnable, 1200);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is never called, so the activity's default key handling is skipped for every key
		// during the delay.
		return false;
	}
	
	/**
	 * Finishing right after starting MainActivity keeps this splash out of the back stack.
	 */
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			Intent intent=new Intent(mAppContext,MainActivity.class);
			startActivity(intent);
			//将  启动页面从 任务栈中销毁
			finish();
		}
	};
	
		/**************************************************
		  * 功   能:  创建主界面快捷方式 
		  **************************************************/
		protected void createShortCut() {
			// The shortcut targets this activity with MAIN and LAUNCHER, so tapping it runs the
			// same splash and launch count.
			ComponentName comp = new ComponentName(mAppContext,LauncherActivity.class);
			Intent shortcutIntent =new Intent(Intent.ACTION_MAIN).setComponent(comp);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			Intent in = new Intent();
			// Asks the launcher not to add a second copy of the shortcut.
			in.putExtra("duplicate", false);// 不重复创建
			in.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			in.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.app_name));
			in.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(mAppContext,
							R.drawable.ic_launcher));
			// Home launchers that support this broadcast read the target, label and icon from the
			// extras set above.
			in.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			sendBroadcast(in);
		}
	
	
	
}
