/*
 * Shares plain text to QQ, Qzone or WeChat by sending an ACTION_SEND intent pinned to each app's
 * package, and copies text through SharePlatformUtils. The QQ and Qzone entry points join title,
 * text and url on separate lines before sharing. When the target app is missing, the thrown
 * ActivityNotFoundException is caught and a toast names that app.
 */
package com.velvevex.yyz.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.velvevex.yyz.share.SharePlatformUtils;

/**
 * 通过系统分享发到QQ、QQ空间、微信，复制链接
 */
public class ShareUtils2 {

    public static void shareToQQ(Activity activity, String appId, String title, String url, String text, String pic) {
        // Example: title "A", text "B" and url "u" are sent as "A\nB\nu".
        share(activity, "com.tencent.mobileqq", "QQ", title + "\n" + text + "\n" + url);
    }

    public static void shareToQzone(Activity activity, String appId, String title, String url, String text, String pic) {
        share(activity, "com.qzone", "QQ空间", title + "\n" + text + "\n" + url);
    }

    public static void shareWeChat(Context context, String text) {
        share(context, "com.tencent.mm", "微信", text);
    }

    public static void copy(Context context, String text) {
        SharePlatformUtils.copyTextToClip(context, text);
    }

    private static void share(Context context, String packageName, String appName, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Pinning the package skips the system chooser, so the start fails outright when that app
        // is not installed.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "您还未安装" + appName);
        }
    }
}
