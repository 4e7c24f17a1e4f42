// Stand-in for the telreto ad SDK's AdManager: an ad is a plain placeholder (a coloured view with a word), never a served one.
package com.telreto.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class AdManager {
    protected final Activity activity;
    private final String word;
    private View ad;

    AdManager(Activity activity, String word) {
        this.activity = activity;
        this.word = word;
    }

    /** Makes the placeholder that the next showAd shows. */
    public void obtainAd() {
        TextView view = new TextView(activity);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3F7FBF);
        view.setGravity(Gravity.CENTER);
        ad = view;
    }

    /** Shows the ad obtained before, in place of the one shown; nothing when none was obtained. */
    public void showAd() {
        if (ad == null) {
            return;
        }
        closeAd();
        show(ad);
        ad = null;
    }

    /** Removes the ad shown, if any. */
    public abstract void closeAd();

    /** A placeholder has nothing to refresh. */
    public void reStart() {
    }

    /** A placeholder has nothing to pause. */
    public void stop() {
    }

    public void closeResource() {
        closeAd();
        ad = null;
    }

    abstract void show(View ad);

    int dp(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
