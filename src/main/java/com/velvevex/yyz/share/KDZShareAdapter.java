/*
 * Customizes ShareSDK's authorization page: onCreate hides the logo and title bar and replaces the
 * default pop-up with a 200 ms slide in from the left.
 */
package com.velvevex.yyz.share;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

/**
 * 分享sdk授权页面定制
 */
public class KDZShareAdapter extends AuthorizeAdapter{

	@Override
	public void onCreate() {
		hideShareSDKLogo();
		disablePopUpAnimation();
		getTitleLayout().setVisibility(View.GONE);
		//自定义Android端授权页面进场动画
		View body = (View) getBodyView().getParent();
		// X runs from -1 to 0 of the view's own width, so it starts one full width off-screen on
		// the left; Y stays fixed.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(200);
		body.setAnimation(animation);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onFinish() {
		return super.onFinish();
	}
	
}
