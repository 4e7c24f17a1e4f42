// Stand-in for the telreto ad SDK's pop-up ads: the placeholder is shown in a dialog.
package com.telreto.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class PopAdManager extends AdManager {
    private Dialog dialog;

    public PopAdManager(Activity activity, String appId) {
        super(activity, "插屏广告");
    }

    @Override
    void show(View ad) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ad, new ViewGroup.LayoutParams(dp(300), dp(250)));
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
