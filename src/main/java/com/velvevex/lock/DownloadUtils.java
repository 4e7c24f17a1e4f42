package com.velvevex.lock;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.velvevex.lock.model.Advertisement;
import com.velvevex.lock.model.MessageEvent;
import com.velvevex.lock.service.AdvManager;
import com.velvevex.yyz.base.MyApplication;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the lock-screen ads: the list from the server, then each picture, then stores the ads
 * and announces them with a MessageEvent. Callbacks run on the main thread.
 */
public class DownloadUtils {

	private static final String AD_LIST_URL = "http://server.example/lock/ad_list";

	private static DownloadUtils mInstance;

	private AdvManager mAdvManager;

	private DownloadUtils(Context context) {
		mAdvManager = new AdvManager(context.getApplicationContext());
	}

	public static synchronized DownloadUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DownloadUtils(context);
		}
		return mInstance;
	}

	/**
	 * 本地保存的广告
	 */
	public List<Advertisement> getLocalAdv() {
		return mAdvManager.getAdList();
	}

	public void startDownload() {
		MyApplication.getInstance().httpUtils.send(HttpRequest.HttpMethod.GET, AD_LIST_URL,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						List<Advertisement> ads = new Gson().fromJson(responseInfo.result,
								new TypeToken<List<Advertisement>>() {
								}.getType());
						downloadPicture(ads, 0, new ArrayList<Advertisement>());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e(msg, error);
					}
				});
	}

	/**
	 * Downloads the pictures one after another; an ad whose picture failed is left out.
	 */
	private void downloadPicture(final List<Advertisement> ads, final int index,
			final ArrayList<Advertisement> done) {
		if (index >= ads.size()) {
			saveAndPost(done);
			return;
		}
		final Advertisement ad = ads.get(index);
		MyApplication.getInstance().httpUtils.download(ad.getAd_pic(),
				MyApplication.getInstance().getFilePath(ad.getAd_pic()), new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						done.add(ad);
						downloadPicture(ads, index + 1, done);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e(msg, error);
						downloadPicture(ads, index + 1, done);
					}
				});
	}

	/**
	 * Known ad_id: the stored row takes the new values (same id); new ones are added.
	 */
	private void saveAndPost(ArrayList<Advertisement> ads) {
		Map<String, Advertisement> fresh = new LinkedHashMap<String, Advertisement>();
		for (Advertisement ad : ads) {
			fresh.put(ad.getAd_id(), ad);
		}
		try {
			List<Advertisement> stored = new ArrayList<Advertisement>();
			for (Advertisement old : mAdvManager.getAdList()) {
				Advertisement ad = fresh.remove(old.getAd_id());
				if (ad != null) {
					ad.setId(old.getId());
				}
				stored.add(ad != null ? ad : old);
			}
			mAdvManager.updateAdList(stored);
			for (Advertisement ad : fresh.values()) {
				mAdvManager.addAdvertisement(ad);
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		MessageEvent event = new MessageEvent();
		event.setWhat(MessageEvent.MESSAGE_DISPLAY_EVENT);
		event.setSize(ads.size());
		event.setMessage(ads);
		EventBus.getDefault().post(event);
	}

}
