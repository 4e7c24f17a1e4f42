package com.velvevex.lock.model;

/**
 * Bus message for the lock screen; the receiver acts on its code alone.
 */
public class LockMessage {

	private int what;

	public LockMessage(int what) {
		this.what = what;
	}

	public int getWhat() {
		return what;
	}

}
