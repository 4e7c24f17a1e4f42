// Stand-in for the telreto ad SDK's MyLogger: writes to the Android log.
package com.telreto.util;

import android.util.Log;

public class MyLogger {
    private static final MyLogger J_LOG = new MyLogger();

    public static MyLogger jLog() {
        return J_LOG;
    }

    public void d(String msg) {
        Log.d("telreto", msg);
    }
}
