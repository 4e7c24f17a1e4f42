/*
 * Helpers for APK files: naming a download after the last segment of its URL, handing a file to
 * the system installer, and reading an archive's package info. The readability test and the
 * versionCode lookup both go through getArchiveInfo, which yields null when PackageManager cannot
 * parse the file. That null becomes false or 0 for the caller.
 */
package com.velvevex.yyz.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 安装包相关
 */
public class PackageUtils {

    /**
     * 链接路径的最后一段
     */
    public static String getFileName(String url) {
        // Example: a URL whose path is /dl/app.apk gives app.apk.
        return Uri.parse(url).getLastPathSegment();
    }

    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets this start the installer from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 安装包能否读出信息（是否完整）
     */
    public static boolean getUninatllApkInfo(Context context, String path) {
        return getArchiveInfo(context, path) != null;
    }

    /**
     * 安装包的 versionCode，读不出时为 0
     */
    public static int getApkVersionCode(Context context, String path) {
        PackageInfo info = getArchiveInfo(context, path);
        // 0 stands for an unreadable archive, so any real versionCode compares greater than a
        // broken file.
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getArchiveInfo(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        return pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
    }
}
