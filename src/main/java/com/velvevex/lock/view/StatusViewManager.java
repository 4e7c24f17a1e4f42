package com.velvevex.lock.view;

import android.content.Context;
import android.view.View;

import com.velvevex.lock.model.MediaControl;

/**
 * Status part of the lock screen. There is no status bar view in these layouts, so there is
 * nothing to find, connect or register: every hook is empty.
 */
public class StatusViewManager implements MediaControl {

	public StatusViewManager(View view, Context context) {
	}

	@Override
	public void connectMediaService() {
	}

	@Override
	public void initViews() {
	}

	@Override
	public void registerComponent() {
	}

	@Override
	public void unregisterComponent() {
	}

}
