/*
 * Keeps an in-memory copy of all Advertisement rows from the application's shared database, loaded
 * at construction. Writes go to the database and then re-save the whole list, so the table follows
 * memory. find queries the database by ad_id, while getAdvertisement(String) searches only the
 * in-memory list.
 */
package com.velvevex.lock.service;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.velvevex.lock.model.Advertisement;
import com.velvevex.yyz.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class AdvManager {

	private List<Advertisement> adList;

	private DbUtils db;

	public AdvManager(Context context) {
		db = MyApplication.getInstance().dbUtils;
		try {
			adList = db.findAll(Selector.from(Advertisement.class));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		// A failed query leaves adList null, and the empty list keeps size and lookup calls from
		// failing.
		if (adList == null) {
			adList = new ArrayList<Advertisement>();
		}
	}

	public int getAdListSize() {
		return adList.size();
	}

	public Advertisement getAdvertisement(int index) {
		return adList.get(index);
	}

	public List<Advertisement> getAdList() {
		return adList;
	}

	/**
	 * 添加广告数据项
	 * 
	 * @param advertisement
	 * @throws DbException
	 */
	public void addAdvertisement(Advertisement advertisement)
			throws DbException {
		adList.add(advertisement);
		// Saves the new row first; saveOrUpdateAll then rewrites every item in the list, the new
		// one included.
		db.saveBindingId(advertisement);
		db.saveOrUpdateAll(adList);
	}

	public Advertisement find(String ad_id) throws DbException {
		return db.findFirst(Selector.from(Advertisement.class).where("ad_id",
				"=", ad_id));
	}

	public void updateAdvertisement(Advertisement advertisement)
			throws DbException {
		db.saveOrUpdate(advertisement);
		db.saveOrUpdateAll(adList);
	}

	/**
	 * 更新整个广告列表
	 * 
	 * @param adList
	 * @throws DbException
	 */
	public void updateAdList(List<Advertisement> adList) throws DbException {
		// The caller's list becomes the cached list itself, so later changes to it show here too.
		db.saveOrUpdateAll(this.adList = adList);
	}

	public Advertisement getAdvertisement(String id) {
		for (Advertisement advertisement : adList) {
			// id must not be null, since equals is called on it.
			if (id.equals(advertisement.getAd_id())) {
				return advertisement;
			}
		}
		return null;
	}

}
