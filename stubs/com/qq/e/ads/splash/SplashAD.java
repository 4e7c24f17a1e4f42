// Stand-in for the GDT ad SDK's SplashAD: there is never an ad here, so it answers onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    /** Answers onNoAD on the main looper, after the caller's onCreate has finished. */
    public SplashAD(Activity activity, ViewGroup adContainer, View skipView, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(1, "no ad (stand-in)"));
            }
        });
    }
}
