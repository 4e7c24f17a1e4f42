/*
 * Shares the WeChat payload passed under the "data" intent extra to a WeChat chat through the
 * Umeng ShareAction, and closes itself whether the share succeeds, fails or is cancelled. The
 * share is built and started in onStart. onResume also calls finish, so the activity finishes on
 * its first resume as well as from the callback.
 */
package com.velvevex.yyz.activity;

import android.os.Bundle;

import com.velvevex.yyz.MyBaseActivity;
import com.velvevex.yyz.bean.ShareInviteData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 微信好友分享
 */
public class Share2Activity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The caller must put a ShareInviteData.WeixinBean under "data"; the cast and every getter
        // below depend on it.
        ShareInviteData.WeixinBean bean = (ShareInviteData.WeixinBean) getIntent().getSerializableExtra("data");
        UMImage image = new UMImage(this, bean.getPic());

        ShareAction shareAction = new ShareAction(this);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        shareAction.withText(bean.getText());
        shareAction.withTitle(bean.getTitle());
        shareAction.withTargetUrl(bean.getUrl());
        shareAction.withMedia(image);
        // All three outcomes end the same way, by finishing this screen.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                finish();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                finish();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                finish();
            }
        });
        shareAction.share();
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}
