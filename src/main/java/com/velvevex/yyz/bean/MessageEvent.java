/*
 * Mutable holder for one int event code, read by field or getter.
 */
package com.velvevex.yyz.bean;

public class MessageEvent {

	public int event;

	public MessageEvent(int mEvent) {
		this.event = mEvent;
	}

	public int getEvent() {
		return event;
	}

	public void setEvent(int event) {
		this.event = event;
	}

}
