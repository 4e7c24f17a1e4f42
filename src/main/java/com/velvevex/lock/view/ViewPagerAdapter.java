package com.velvevex.lock.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

import java.util.List;

/**
 * Pages of the VerticalViewPager: the given list itself, so callers change the list and then call
 * notifyDataSetChanged.
 */
public class ViewPagerAdapter {

	private List<View> mViews;
	private final DataSetObservable mObservable = new DataSetObservable();

	public ViewPagerAdapter(List<View> views) {
		mViews = views;
	}

	public int getCount() {
		return mViews.size();
	}

	public View getView(int position) {
		return mViews.get(position);
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	public void notifyDataSetChanged() {
		mObservable.notifyChanged();
	}

}
