// Stand-in for the telreto ad SDK's full-screen ads: the placeholder is shown in a full-screen dialog.
package com.telreto.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class FullPopAdManager extends AdManager {
    private Dialog dialog;

    public FullPopAdManager(Activity activity, String appId) {
        super(activity, "全屏广告");
    }

    @Override
    void show(View ad) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.show();
    }

    @Override
    public void closeAd() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
