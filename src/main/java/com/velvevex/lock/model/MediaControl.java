/*
 * Lifecycle hooks for lock-screen parts: media connection, view setup, and paired register and
 * unregister of receivers.
 */
package com.velvevex.lock.model;

public interface MediaControl {
	public void connectMediaService();

	public void initViews();

	public void registerComponent();

	public void unregisterComponent();

}
