package com.velvevex.yyz.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    private static final String TAG = "yyz";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.e(TAG, String.valueOf(msg));
    }
}
