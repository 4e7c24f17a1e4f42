/*
 * Turns ShareSDK share results into short toasts. Each callback posts a ContentValue code to a
 * handler bound to the constructing thread, and handleMessage shows the matching text; a completed
 * share also sends a broadcast through the activity.
 */
package com.velvevex.yyz.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velvevex.yyz.bean.ContentValue;

import java.util.HashMap;

/**
 * 分享平台监听器
 */
public class SharePlatformListener implements PlatformActionListener,ContentValue{

	public SharePlatformListener(Activity mAppContext){
		this.mAppContext=mAppContext;
	}
	
	private Activity mAppContext;
	/**
	 * Built with no explicit Looper, so this listener must be created on a thread that has one;
	 * callbacks from any thread are then handled there.
	 */
	public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHARE_CANCEL: {
                    showToast("分享取消");
                }
                break;

                case MSG_SHARE_COMPLETE: {
                	showToast("分享成功");
                	//发送分享成功广播
                	mAppContext.sendBroadcast(new Intent("yyz"));
                }
                break;

                case MSG_SHARE_ERROR: {
                	showToast("分享失败");
                }
                break;
            }
        }

    };
    
	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(MSG_SHARE_CANCEL);
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		handler.sendEmptyMessage(MSG_SHARE_COMPLETE);
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendEmptyMessage(MSG_SHARE_ERROR);
		
	}
	
	/**
     * 方法功能：显示toast信息
     * 参数：内容
     */
    public void showToast(String msg){
    	Toast.makeText(mAppContext, msg, Toast.LENGTH_SHORT).show();
    }
}
