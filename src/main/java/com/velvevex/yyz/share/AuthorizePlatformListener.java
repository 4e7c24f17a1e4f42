/*
 * Turns ShareSDK authorization callbacks into centered toasts. Each PlatformActionListener method
 * posts a ContentValue message code to the handler, and handleMessage picks the toast text for
 * that code. The handler is built with no explicit Looper, so messages are handled on the thread
 * that created this listener, even when ShareSDK calls back from another thread.
 */
package com.velvevex.yyz.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velvevex.yyz.bean.ContentValue;

import java.util.HashMap;

/**
 * 授权平台监听器
 */
public class AuthorizePlatformListener implements PlatformActionListener,ContentValue{

	public AuthorizePlatformListener(Context mAppContext){
		this.mAppContext=mAppContext;
	}
	
	private Context mAppContext;
	/**
	 * new Handler() binds to the constructing thread's Looper and fails if that thread has none,
	 * so this listener must be created on a Looper thread.
	 */
	public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTHORIZE_CANCEL: {
                    showToast("授权取消");
                }
                break;

                case MSG_AUTHORIZE_COMPLETE: {
                	showToast("授权成功,再次点击即可分享.");
                }
                break;

                case MSG_AUTHORIZE_ERROR: {
                	showToast("授权失败");
                }
                break;
            }
        }

    };
    
	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(MSG_AUTHORIZE_CANCEL);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		handler.sendEmptyMessage(MSG_AUTHORIZE_COMPLETE);
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendEmptyMessage(MSG_AUTHORIZE_ERROR);
	}
	
	/**
     * 方法功能：居中显示toast信息
     * 参数：内容
     */
    public void showToast(String msg){
    	// Gravity.CENTER with zero x and y offsets places the toast in the middle of the screen
    	// rather than at the default bottom position.
    	Toast mToast = Toast.makeText(mAppContext, msg,Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER,0,0);
		mToast.show();
    }
}
