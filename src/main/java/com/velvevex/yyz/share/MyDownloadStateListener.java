/*
 * Relays ImageDownloder events to the given Handler as messages, so they are handled on that
 * handler's thread: the progress count in arg1, the downloaded file list in obj, and failure as an
 * empty message.
 */
package com.velvevex.yyz.share;

import android.os.Handler;
import android.os.Message;

import com.velvevex.yyz.bean.ContentValue;

import java.io.File;
import java.util.List;

/**
 * 图片下载监听器
 */
public class MyDownloadStateListener implements ImageDownloder.DownloadStateListener,ContentValue{

	private Handler mHandler;
	
	public MyDownloadStateListener(Handler mHandler){
		this.mHandler=mHandler;
	}
	
	@Override
	public void onFinish(List<File> files) {
		Message msg = new Message();
        msg.what = MUL_SHARE_FINISH;
        msg.obj = files;
        mHandler.sendMessage(msg);
	}

	@Override
	public void onFailed() {
		mHandler.sendEmptyMessage(MUL_SHARE_FAIL);
	}

	@Override
	public void onDonloading(int num) {
		Message msg = new Message();
        msg.what = MUL_SHARE_DONLOADING;
        msg.arg1=num;
        mHandler.sendMessage(msg);
	}

}
