package com.velvevex.yyz;

import android.widget.GridView;
import android.widget.TextView;

import com.velvevex.yyz.activity.MainActivity;
import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * Shared by the job tests: the server stand-in (reached through the http.proxy* settings of the
 * test JVM) and waiting for the app's network callbacks, which arrive on the main looper.
 */
public final class Jobs {

    private Jobs() {
    }

    /** Starts the server stand-in once and gives each test a fresh state. */
    public static void server() {
        AppServer.start(Integer.getInteger("http.proxyPort"));
        AppServer.reset();
        // what the launcher sets behind its signature check
        MyApplication.sRoot = false;
        MyApplication.sDeviceID = "device-1";
        WXEntryActivity.CODE = null;
    }

    /** Runs the main looper until done holds, or fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens the home screen and waits for its data; with login, the user then comes back from
     * WeChat with a new code, so the screen logs in on resume and shows the user's home.
     */
    public static MainActivity home(boolean login) {
        final ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = home.get();
        final GridView grid = main.findViewById(R.id.gridview);
        final TextView userId = main.findViewById(R.id.tvUserId);
        await(() -> grid.getAdapter() != null);
        if (login) {
            WXEntryActivity.CODE = "code-" + System.nanoTime();
            home.pause().resume();
            await(() -> userId.getText().length() > 3);
        }
        return main;
    }
}
