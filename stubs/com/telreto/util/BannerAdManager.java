// Stand-in for the telreto ad SDK's banner ads: the placeholder is shown in the given AdView.
package com.telreto.util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.telreto.view.AdView;

public class BannerAdManager extends AdManager {
    private final AdView adView;

    public BannerAdManager(AdView adView, Activity activity, String appId) {
        super(activity, "横幅广告");
        this.adView = adView;
    }

    @Override
    void show(View ad) {
        adView.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(50)));
    }

    @Override
    public void closeAd() {
        adView.removeAllViews();
    }
}
