/*
 * Builds a lock-screen view that pages vertically through advertisement images, with a lock
 * control and up/down arrows on top. initView inflates the layout and may show a first-run guide.
 * setPageData must then be called: it fills the page list that the adapter reads, picks a start
 * page one past the page saved in preferences, and installs a page listener. Each selected page is
 * saved back to preferences, and its URL and name are written to static fields of LockScreenUtils.
 * While pages scroll, the shadow and the lock control are hidden, and they fade back in when
 * scrolling stops.
 */
package com.velvevex.lock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevex.yyz.utils.PreferencesUtils;
import com.lidroid.xutils.BitmapUtils;
import com.velvevex.lock.LockHandler;
import com.velvevex.lock.LockScreenUtils;
import com.velvevex.lock.model.Advertisement;
import com.velvevex.lock.service.AdvManager;
import com.velvevex.lock.view.view.VerticalViewPager;
import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LockWindomView extends RelativeLayout {

	private VerticalViewPager mPager;
	private List<View> pageListView;
	private Context mContext;
	private View mainView;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Stored count plus one. It is written back only when the guide is dismissed, so the guide
	 * keeps appearing on each load until its OK button is pressed.
	 */
	private int screenloadcount;
	private LockView lockView;
	private ImageView downImageView;
	private ImageView upImageView;
	/**
	 * Index of the start page. It comes from one of two preference keys chosen by list size.
	 */
	private int mIndex;
	private BitmapUtils bitmapUtils;
	/**
	 * One bottom-shadow image per page, indexed like adList.
	 */
	private ImageView[] imageShadow;
	private AdvManager advManager;
	/**
	 * Last position reported by onPageScrolled; used to pick which shadow to restore when
	 * scrolling goes idle.
	 */
	private int mPosition;
	private ImageView lock_guide;
	private ImageView guide_ok;

	public LockWindomView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public LockWindomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {

		mainView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_lock_view, this);
		lock_guide = (ImageView) mainView.findViewById(R.id.lock_guide);
		guide_ok = (ImageView) mainView.findViewById(R.id.guide_ok);
		// With no stored value the default 0 becomes 1, which shows the guide; after a dismissal
		// stored 1 becomes 2 and the guide stays hidden.
		screenloadcount = PreferencesUtils.getInt(mContext, "screenloadcount", 0);
		screenloadcount++;
		if (screenloadcount == 1) {
			lock_guide.setVisibility(View.VISIBLE);
			guide_ok.setVisibility(View.VISIBLE);
		}
		lockView = (LockView) mainView.findViewById(R.id.lock_view);
		lockView.setMainHandler(new LockHandler(mContext));
		downImageView = (ImageView) mainView.findViewById(R.id.arrow_down_img);
		upImageView = (ImageView) mainView.findViewById(R.id.arrow_up_img);
		mPager = (VerticalViewPager) mainView.findViewById(R.id.pager);
		guide_ok.setOnClickListener(onClickListener);

		// The adapter keeps this same list instance; setPageData refills it in place rather than
		// replacing it.
		pageListView = new ArrayList<View>();
		pagerAdapter = new ViewPagerAdapter(pageListView);
		mPager.setAdapter(pagerAdapter);

	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			lock_guide.setVisibility(View.GONE);
			guide_ok.setVisibility(View.GONE);
			PreferencesUtils.putInt(mContext, "screenloadcount", screenloadcount);
		}
	};

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 10dp at density 1.5 gives
	 * 15.5, which becomes 15.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@SuppressLint("InflateParams")
	public synchronized void setPageData(final List<Advertisement> adList) {

		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(mContext);
		}
		if (advManager == null) {
			advManager = new AdvManager(mContext);
		}

		// Lists of more than three ads and lists of three or fewer keep separate saved positions,
		// so switching list sizes does not reuse the other list's index.
		if (adList.size() > 3) {
			mIndex = PreferencesUtils.getInt(mContext, "mIndex2", -1);
		} else {
			mIndex = PreferencesUtils.getInt(mContext, "mIndex1", -1);
		}
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View view = null;
		List<View> viewlist = new ArrayList<View>();

		imageShadow = new ImageView[adList.size()];

		for (int i = 0; i < adList.size(); i++) {

			view = mInflater.inflate(R.layout.layout_page_item, null);
			TextView imgView = (TextView) view.findViewById(R.id.item_img);
			bitmapUtils.display(imgView, MyApplication.getInstance().getFilePath(adList.get(i).getAd_pic()));
			imageShadow[i] = (ImageView) view.findViewById(R.id.bottom_shadow);
			viewlist.add(view);
		}

		pageListView.clear();
		pageListView.addAll(viewlist);
		if (adList.size() == 1) {
			downImageView.setVisibility(View.INVISIBLE);
			upImageView.setVisibility(View.INVISIBLE);
		}
		// Advances one page past the saved one and wraps. A missing value, -1, gives 0; a saved 2
		// in a three-item list gives 3, which wraps to 0.
		mIndex++;
		if (mIndex >= adList.size()) {
			mIndex = 0;
		}
		mPager.setCurrentItem(mIndex, false);

		imageShadow[mIndex].setVisibility(View.VISIBLE);

		pagerAdapter.notifyDataSetChanged();
		// 箭头显示，初次按当前显示
		int lastIndex = adList.size() - 1;
		if (lastIndex == 0) {
			downImageView.setVisibility(View.INVISIBLE);
			upImageView.setVisibility(View.INVISIBLE);
		} else if (mIndex == 0) {
			downImageView.setVisibility(View.INVISIBLE);
			upImageView.setVisibility(View.VISIBLE);
		} else if (mIndex < lastIndex) {
			downImageView.setVisibility(View.VISIBLE);
			upImageView.setVisibility(View.VISIBLE);
		} else {
			downImageView.setVisibility(View.VISIBLE);
			upImageView.setVisibility(View.INVISIBLE);
		}
		if (adList.size() > 3) {
			PreferencesUtils.putInt(mContext, "mIndex2", mIndex);
		} else {
			PreferencesUtils.putInt(mContext, "mIndex1", mIndex);
		}
		// Publishes the shown ad's link and name through static fields for use outside this view.
		LockScreenUtils.LOCK_SCREEN_URL = adList.get(mIndex).getAd_url();
		LockScreenUtils.LOCK_SCREEN_AD_NAME = adList.get(mIndex).getAd_name();

		mPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				int lastIndex = adList.size() - 1;
				if (lastIndex == 0) {
					downImageView.setVisibility(View.INVISIBLE);
					upImageView.setVisibility(View.INVISIBLE);
				} else if (position == 0) {
					downImageView.setVisibility(View.INVISIBLE);
					upImageView.setVisibility(View.VISIBLE);
				} else if (position < lastIndex) {
					downImageView.setVisibility(View.VISIBLE);
					upImageView.setVisibility(View.VISIBLE);
				} else {
					downImageView.setVisibility(View.VISIBLE);
					upImageView.setVisibility(View.INVISIBLE);
				}

				// Saving the selected position means the next setPageData call starts one page
				// after it.
				if (adList.size() > 3) {
					PreferencesUtils.putInt(mContext, "mIndex2", position);
				} else {
					PreferencesUtils.putInt(mContext, "mIndex1", position);
				}
				LockScreenUtils.LOCK_SCREEN_URL = adList.get(position).getAd_url();
				LockScreenUtils.LOCK_SCREEN_AD_NAME = adList.get(position).getAd_name();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mPosition = position;

				imageShadow[position].setVisibility(View.GONE);
				lockView.setVisibility(View.GONE);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// On idle, only the shadow at mPosition is shown again. It and the lock control
				// fade from 0.1 to full opacity over 300 ms, sharing one animation object.
				if (state == VerticalViewPager.SCROLL_STATE_IDLE) {
					for (int i = 0; i < imageShadow.length; i++) {
						if (i == mPosition) {
							imageShadow[i].setVisibility(View.VISIBLE);
							AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
							alphaAnimation.setDuration(300);
							imageShadow[i].startAnimation(alphaAnimation);
							lockView.setVisibility(View.VISIBLE);
							lockView.startAnimation(alphaAnimation);
						}
					}
					pagerAdapter.notifyDataSetChanged();
				}
			}
		});
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key so it does nothing here; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		return super.onKeyDown(keyCode, event);
	}

}
