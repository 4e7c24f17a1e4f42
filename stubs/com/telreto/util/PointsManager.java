// Stand-in for the telreto ad SDK's PointsManager: points are kept on this device per app id, the wall is a plain dialog.
package com.telreto.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class PointsManager {

    public interface OnPointsQueryListener {
        void onQuery(int currentPoints);
    }

    public interface OnPointsAwardListener {
        void onAward(boolean isSuccess, int currentPoints);
    }

    public interface OnPointsSpendListener {
        void onSpend(boolean isSuccess, int currentPoints);
    }

    public interface OnPointsResetListener {
        void onReset(boolean isSuccess);
    }

    private final Context context;
    private final String appId;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PointsManager(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        this.prefs = context.getSharedPreferences("telreto_points", Context.MODE_PRIVATE);
    }

    public static PointsManager getInsance(Context context, String appId) {
        return new PointsManager(context, appId);
    }

    /** The secret is for the ad server, which is not here. */
    public static PointsManager getInsance(Context context, String appId, String secret) {
        return new PointsManager(context, appId);
    }

    /** A dialog in place of the wall, with the current points. */
    public void showPointsWall() {
        new AlertDialog.Builder(context)
                .setTitle("积分墙")
                .setMessage("积分：" + points())
                .setPositiveButton("关闭", null)
                .show();
    }

    public void queryPoints(final OnPointsQueryListener listener) {
        final int points = points();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQuery(points);
            }
        });
    }

    public void awardPoints(int amount, final OnPointsAwardListener listener) {
        int points = points() + amount;
        final boolean success = save(points);
        final int current = points();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAward(success, current);
            }
        });
    }

    /** Takes only points that are there; otherwise fails with the points unchanged. */
    public void spendPoints(int amount, final OnPointsSpendListener listener) {
        int points = points();
        final boolean success = points >= amount && save(points - amount);
        final int current = points();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpend(success, current);
            }
        });
    }

    public void resetPoints(final OnPointsResetListener listener) {
        final boolean success = save(0);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReset(success);
            }
        });
    }

    private int points() {
        return prefs.getInt(appId, 0);
    }

    private boolean save(int points) {
        return prefs.edit().putInt(appId, points).commit();
    }
}
