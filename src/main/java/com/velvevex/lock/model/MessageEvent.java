/*
 * Carries an advertisement list, a type code and a count through EventBus; the count is set
 * separately rather than taken from the list.
 */
package com.velvevex.lock.model;

import java.util.List;

public class MessageEvent {

	public static final int MESSAGE_DISPLAY_EVENT = 8198;
	private int what;
	private int size;
	private List<Advertisement> message;

	public List<Advertisement> getMessage() {
		return message;
	}

	public void setMessage(List<Advertisement> message) {
		this.message = message;
	}

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
