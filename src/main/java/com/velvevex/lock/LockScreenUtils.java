package com.velvevex.lock;

/**
 * The ad on the lock screen's current page; LockWindomView sets it, LockHandler opens its URL.
 */
public class LockScreenUtils {

	public static String LOCK_SCREEN_URL;
	public static String LOCK_SCREEN_AD_NAME;

}
