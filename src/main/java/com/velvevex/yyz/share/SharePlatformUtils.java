/*
 * Sends a ShareContent to ShareSDK platforms or the clipboard through static helpers. Every share
 * method except shareToSinaWeibo fetches the platform, fills its ShareParams from the content,
 * attaches a new SharePlatformListener for result toasts and calls share. shareToSinaWeibo instead
 * opens SinaShareActivity when the platform is already authorized and otherwise starts
 * authorization, after which the user taps again. wxShare bypasses ShareSDK and hands three local
 * images to WeChat through an explicit intent.
 */
package com.velvevex.yyz.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvevex.yyz.bean.ContentValue;
import com.velvevex.yyz.bean.ShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 第三方平台分享
 */
public class SharePlatformUtils implements ContentValue{

	
	
	
	/**
     * 方法功能：对平台授权
     * 参数一：mAppContext
     * 参数二：授权平台
     */
	public static void authorizeToPlatform(Activity mAppContext,Platform platform){
		// The listener is set before authorize() so ShareSDK reports the outcome to it; its
		// handler binds to the calling thread.
		platform.setPlatformActionListener(new AuthorizePlatformListener(mAppContext));
        platform.authorize(); 
	}
	
	/**
     * 方法功能：分享内容到新浪微博
     * 参数一：mAppContext
     * 参数二：分享实体
     */
	public static void shareToSinaWeibo(Activity mAppContext,ShareContent shareContent){
		Platform platform=ShareSDK.getPlatform(mAppContext, SinaWeibo.NAME);
		// isValid tells whether the platform already holds authorization; only then does the
		// separate share screen open, with the content in the "key" extra.
		if(platform.isValid()){
			Intent intent=new Intent(mAppContext,SinaShareActivity.class);
			intent.putExtra("key", shareContent);
			mAppContext.startActivity(intent);
		}else{
			authorizeToPlatform(mAppContext,platform);
		}
	}
	
	public static void directShareToSinaWeibo(Activity mAppContext,ShareContent shareContent){
		// Shares at once without the isValid check, sending title, text and image only, with no
		// link.
		Platform platform=ShareSDK.getPlatform(mAppContext, SinaWeibo.NAME);
		SinaWeibo.ShareParams sp=new SinaWeibo.ShareParams();
		SharePlatformListener platformListener=new SharePlatformListener(mAppContext);
		sp.setTitle(shareContent.title);
		sp.setText(shareContent.text);
		sp.setImageUrl(shareContent.image_url);
		platform.setPlatformActionListener(platformListener); // 设置分享事件回调
		platform.share(sp);
	}
	
	/**
     * 方法功能：分享内容到qq空间
     * 参数一：mAppContext
     * 参数二：分享实体
     */
	public static void shareToQZone(Activity mAppContext,ShareContent shareContent){
		Platform platform=ShareSDK.getPlatform(mAppContext, QZone.NAME);
		QZone.ShareParams sp=new QZone.ShareParams();
		SharePlatformListener platformListener=new SharePlatformListener(mAppContext);
		// Webpage type: the one content url fills the title link, site link and page link, and the
		// site name is fixed.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(shareContent.title);
		sp.setSite("一元赚");
        sp.setTitleUrl(shareContent.url);
        sp.setSiteUrl(shareContent.url);
		sp.setText(shareContent.text);
		sp.setUrl(shareContent.url);
		sp.setImageUrl(shareContent.image_url);
		platform.setPlatformActionListener(platformListener); // 设置分享事件回调
		platform.share(sp);
	}
	
	/**
     * 方法功能：分享内容到qq
     * 参数一：mAppContext
     * 参数二：分享实体
     */
	public static void shareToQQ(Activity mAppContext,ShareContent shareContent){
		Platform platform=ShareSDK.getPlatform(mAppContext, QQ.NAME);
		QQ.ShareParams sp=new QQ.ShareParams();
		SharePlatformListener platformListener=new SharePlatformListener(mAppContext);
		// Same fields as shareToQZone, sent to the QQ platform.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(shareContent.title);
		sp.setSite("一元赚");
        sp.setTitleUrl(shareContent.url);
        sp.setSiteUrl(shareContent.url);
		sp.setText(shareContent.text);
		sp.setUrl(shareContent.url);
		sp.setImageUrl(shareContent.image_url);
		platform.setPlatformActionListener(platformListener); // 设置分享事件回调
		platform.share(sp);
	}
	
	/**
     * 方法功能：分享内容到微信
     * 参数一：mAppContext
     * 参数二：分享实体
     */
	public static void shareToWechat(Activity mAppContext,ShareContent shareContent){
		Platform platform=ShareSDK.getPlatform(mAppContext, Wechat.NAME);
		Wechat.ShareParams sp=new Wechat.ShareParams();
		SharePlatformListener platformListener=new SharePlatformListener(mAppContext);
		// Unlike the QQ helpers, no site name or site link is set.
		sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(shareContent.title);
        sp.setTitleUrl(shareContent.url);
        sp.setText(shareContent.text);  
        sp.setUrl(shareContent.url);  
        sp.setImageUrl(shareContent.image_url); 
        platform.setPlatformActionListener(platformListener); // 设置分享事件回调
        platform.share(sp);
	}
	
	/**
     * 方法功能：分享内容到朋友圈
     * 参数一：mAppContext
     * 参数二：分享实体
     */
	public static void shareToWechatMoments(Activity mAppContext,ShareContent shareContent){
		Platform platform=ShareSDK.getPlatform(mAppContext, WechatMoments.NAME);
		WechatMoments.ShareParams sp=new WechatMoments.ShareParams();
		SharePlatformListener platformListener=new SharePlatformListener(mAppContext);
		sp.setShareType(Platform.SHARE_WEBPAGE);
        // Moments gets the text as its title too; shareContent.title is not used here.
        sp.setTitle(shareContent.text);
        sp.setTitleUrl(shareContent.url);
        sp.setText(shareContent.text);  
        sp.setUrl(shareContent.url);  
        sp.setImageUrl(shareContent.image_url); 
        platform.setPlatformActionListener(platformListener); // 设置分享事件回调
        platform.share(sp);
	}
	
	/**
	 * 方法功能：复制到剪贴板
	 * 参数一：context
	 * 参数二：内容
	 */
	public static void copyTextToClip(Context context,String content) {
		// ClipData and the content ClipboardManager exist from HONEYCOMB (API 11); older devices
		// use the text-only android.text.ClipboardManager from the same service.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label", content);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
		}
		// Shown whichever branch ran, once the clip has been set.
		Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
	}
	
	
	
	protected void wxShare(Activity mAppContext) {
		// The folder name is appended to the external storage root as is.
		String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/zhaiweidianDownload/";
		

		ArrayList<Uri> imageUris = new ArrayList<Uri>();

		List<File> files = new ArrayList<File>();
		// Three fixed names in that folder, added whether or not the files exist.
		files.add(new File(path+"1.jpg"));
		files.add(new File(path+"2.jpg"));
		files.add(new File(path+"3.jpg"));

		for (File f : files) {
			imageUris.add(Uri.fromFile(f));
		}

		Intent intent = new Intent();
		// Explicitly targets WeChat's timeline share screen; startActivity throws
		// ActivityNotFoundException when that component is not installed.
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareToTimeLineUI");
		intent.setComponent(comp);
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/*");
		// ACTION_SEND_MULTIPLE carries the images as a list of file URIs under EXTRA_STREAM, and
		// "Kdescription" carries the caption text.
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		intent.putExtra("Kdescription", "微信多图+文字分享=测试");

		mAppContext.startActivity(intent);
	}
}
