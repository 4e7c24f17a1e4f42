/*
 * Shared int message codes as interface constants, implicitly static and final, used unqualified
 * by implementing classes. They cover login and auth results, share, authorize and multi-file
 * states, and every value is distinct.
 */
package com.velvevex.yyz.bean;

public interface ContentValue {
	public int MSG_USERID_FOUND = 1;

	public int MSG_LOGIN = 2;

	public int MSG_AUTH_CANCEL = 3;

	public int MSG_AUTH_ERROR = 4;

	public int MSG_AUTH_COMPLETE = 5;

	// 分享相关消息的消息定义
	public int MSG_SHARE_GAME = 279057;
	
	//微动态
	public int MSG_SHARE_DYNAMIC = 279074;

	public int MSG_SHARE_CANCEL = 279108;

	public int MSG_SHARE_ERROR = 279125;

	public int MSG_SHARE_COMPLETE = 279142;

	// 授权相关的消息处理
	public int MSG_AUTHORIZE_ERROR = 279176;

	public int MSG_AUTHORIZE_COMPLETE = 279193;

	public int MSG_AUTHORIZE_CANCEL = 279159;
	
	//定义多文件下载的四种状态
	public static final int MUL_SHARE_START = 348689;
	public static final int MUL_SHARE_FINISH = 348706;
	public static final int MUL_SHARE_FAIL = 348723;
	public static final int MUL_SHARE_DONLOADING = 348740;
}
