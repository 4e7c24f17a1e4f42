/*
 * Device and system helpers: opening a QQ chat with the service account, reading the app's
 * versionCode, guessing an emulator from Build fields, choosing a device identifier, and
 * broadcasting a launcher shortcut request. Failures fall back instead of throwing. A missing QQ
 * shows a toast, an unknown package gives versionCode 0, and an empty or unavailable IMEI is
 * replaced by ANDROID_ID.
 */
package com.velvevex.yyz.utils;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velvevex.yyz.R;
import com.velvevex.yyz.base.LauncherActivity;

/**
 * 系统相关
 */
public class SystemUtils {

    /**
     * 客服 QQ
     */
    private static final String SERVICE_QQ = "YOUR_SERVICE_QQ";

    /**
     * 打开与客服 QQ 的会话
     */
    public static void openQQ(Context context) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + SERVICE_QQ;
        // The mqqwpa scheme is handled by QQ; with no app for it, startActivity throws
        // ActivityNotFoundException, which is caught below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK allows starting the chat from any context, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "请先安装QQ");
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 是否运行在模拟器上
     */
    public static boolean isVirtualMachine(Context context) {
        // Any one match counts: a fingerprint starting with generic, sdk or SDK in the model name,
        // or the goldfish or ranchu hardware names.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("sdk")
                || Build.MODEL.contains("SDK")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * 设备号：有读取手机状态的权限时取 IMEI，否则取 ANDROID_ID
     */
    public static String getMIEI(Context context) {
        String id = null;
        // The permission is checked first. getDeviceId can still throw SecurityException, which is
        // caught and treated like having no IMEI.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm.getDeviceId();
            } catch (SecurityException e) {
                id = null;
            }
        }
        // isEmpty covers both a null and an empty IMEI, so either falls back to ANDROID_ID.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /**
     * 创建启动页的桌面快捷方式
     */
    public static void createShortCut(Context context) {
        ComponentName comp = new ComponentName(context, LauncherActivity.class);
        // The shortcut launches LauncherActivity as a MAIN/LAUNCHER entry, the same way the app
        // icon does.
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN).setComponent(comp);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent in = new Intent();
        in.putExtra("duplicate", false);// 不重复创建
        in.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        in.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        in.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
        // Only launchers that listen for this action create the shortcut; a broadcast returns
        // nothing, so success cannot be checked here.
        in.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(in);
    }
}
