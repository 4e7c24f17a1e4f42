/*
 * Reports this device to a server at most once per clock-hour slot from 08:00 to the end of the
 * day. It tracks which slots were sent with SharedPreferences flags keyed by each slot's start
 * time. submit first rebuilds today's hour boundaries through initRealTime, then finds the slot
 * that holds the current time and posts a signed request if that slot's flag is unset. The shared
 * callback sets the flag when the status is "1". When the stored first-report time predates
 * today's 08:00, it also wipes all preferences and refreshes local data.
 */
package com.velvevex.lock;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.qixiao_lib_1.utils.SystemUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.velvevex.yyz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitUtils {

	private long CURRENT_TIME;
	/**
	 * One hour in milliseconds, 3,600,000; the hour fields below are today's midnight plus
	 * multiples of it.
	 */
	private long TIME_HOUR = 60 * 60 * 1000;
	private long START_TIME;
	private long EIGHT_HOUR;
	private long NINE_HOUR;
	private long TEN_HOUR;
	private long ELEVEN_HOUR;
	private long TWELVE_HOUR;
	private long THIRTEEN_HOUR;
	private long FOURTEEN_HOUR;
	private long FIFTTEEN_HOUR;
	private long SIXTEEN_HOUR;
	private long SEVENTEEN_HOUR;
	private long EIGHTEEN_HOUR;
	private long NINETEEN_HOUR;
	private long TWENTY_HOUR;
	private long TWENTY_ONE_HOUR;
	private long TWENTY_TWO_HOUR;
	private long TWENTY_THREE_HOUR;
	private long END_TIME;
	/**
	 * Distance entries for the current submit; initRealTime replaces it with an empty list, so
	 * submit must call that before filling it.
	 */
	private List<TIME_MESSAGE> longs;

	private static HttpUtils mHttpUtils;
	private static SubmitUtils mInstance;
	/**
	 * Preference key of the slot being reported: submit sets it to the slot's start millis as a
	 * string, and the callback reads it later to mark that slot sent.
	 */
	private String key_current_value = "key_current_value";
	private String key_load_count = "key_load_count";
	private String key_current_time = "key_current_time";

	private int load_count = 0;

	private Context mAppContext;

	public SubmitUtils(Context mContext) {
		mAppContext = mContext;
	}

	/**
	 * The static instance keeps the first call's context, and contexts passed later are ignored;
	 * all callers share one HttpUtils client.
	 */
	public static SubmitUtils getInstance(Context mAppContext) {
		if (mInstance == null) {
			mInstance = new SubmitUtils(mAppContext);
		}
		if (mHttpUtils == null) {
			mHttpUtils = new HttpUtils();
		}
		return mInstance;
	}

	/**
	 * Wiping all preferences also drops every slot flag and the stored first-report time, so every
	 * slot can be reported again.
	 */
	private void clearAllData() {
		PreferencesUtils.clearData(mAppContext);
		PreferencesUtils.putInt(mAppContext, key_load_count, 0);
	}

	public void submit(String urlString) {
		initRealTime();
		long TIME_AREAS[][] = { { EIGHT_HOUR, NINE_HOUR },
				{ NINE_HOUR, TEN_HOUR }, { TEN_HOUR, ELEVEN_HOUR },
				{ ELEVEN_HOUR, TWELVE_HOUR }, { TWELVE_HOUR, THIRTEEN_HOUR },
				{ THIRTEEN_HOUR, FOURTEEN_HOUR },
				{ FOURTEEN_HOUR, FIFTTEEN_HOUR },
				{ FIFTTEEN_HOUR, SIXTEEN_HOUR },
				{ SIXTEEN_HOUR, SEVENTEEN_HOUR },
				{ SEVENTEEN_HOUR, EIGHTEEN_HOUR },
				{ EIGHTEEN_HOUR, NINETEEN_HOUR },
				{ NINETEEN_HOUR, TWENTY_HOUR },
				{ TWENTY_HOUR, TWENTY_ONE_HOUR },
				{ TWENTY_ONE_HOUR, TWENTY_TWO_HOUR },
				{ TWENTY_TWO_HOUR, TWENTY_THREE_HOUR },
				{ TWENTY_THREE_HOUR, END_TIME } };

		// Between midnight and 08:00 nothing is sent; the stored state is only reset for the new
		// day.
		if (CURRENT_TIME >= START_TIME && CURRENT_TIME < EIGHT_HOUR) {
			clearAllData();
			return;
		}
		if (CURRENT_TIME >= EIGHT_HOUR && CURRENT_TIME <= END_TIME) {
			// The stored counter only goes from 0 to 1: it is written back just on the first call
			// after a reset, so the time saved with it is that of the day's first submit.
			load_count = PreferencesUtils
					.getInt(mAppContext, key_load_count, 0);
			load_count++;
			if (load_count == 1) {
				PreferencesUtils.putInt(mAppContext, key_load_count,
						load_count);
				PreferencesUtils.putLong(mAppContext, key_current_time,
						CURRENT_TIME);
			}
			// One entry per slot boundary, 16 slots by 2 ends = 32 entries, each holding the
			// absolute distance from now.
			for (int i = 0; i < TIME_AREAS.length; i++) {
				for (int j = 0; j < TIME_AREAS[i].length; j++) {
					TIME_MESSAGE tMessage = new TIME_MESSAGE();
					tMessage.i = i;
					tMessage.j = j;
					tMessage.l = Math.abs(TIME_AREAS[i][j] - CURRENT_TIME);
					longs.add(tMessage);
				}
			}
			Collections.sort(longs, new SortComparator());
			// recentlyTime is the boundary nearest to now. At 10:40 the nearest is 11:00, which
			// appears in slots 10–11 and 11–12, and only 10–11 passes start < now ≤ end. At 10:20
			// the nearest is 10:00, and the same test again picks 10–11.
			long recentlyTime = TIME_AREAS[longs.get(0).i][longs.get(0).j];
			for (TIME_MESSAGE tMessage : longs) {
				if (TIME_AREAS[tMessage.i][tMessage.j] == recentlyTime
						&& CURRENT_TIME > TIME_AREAS[tMessage.i][0]
						&& CURRENT_TIME <= TIME_AREAS[tMessage.i][1]) {
					// The key is the chosen slot's start, e.g. today's 10:00 in millis for any
					// time after 10:00 up to 11:00.
					key_current_value = String
							.valueOf(TIME_AREAS[tMessage.i][0]);
					if (!PreferencesUtils.getBoolean(mAppContext,
							key_current_value, false)) {
						RequestParams params = new RequestParams();
						params.addBodyParameter("udev",
								SystemUtils.getMIEI(mAppContext));
						params.addBodyParameter("timestamp",
								String.valueOf(CURRENT_TIME));
						// sign is the MD5 of device id, timestamp and the app_secret resource,
						// concatenated in that order.
						String sign = SystemUtils
								.md5(SystemUtils.getMIEI(mAppContext)
										.concat(String.valueOf(CURRENT_TIME))
										.concat(mAppContext
												.getString(R.string.app_secret)));
						params.addBodyParameter("sign", sign);
						// The request is asynchronous: the callback runs later and reads
						// key_current_value and CURRENT_TIME from the fields, so it sees what the
						// latest submit left there.
						mHttpUtils.send(HttpRequest.HttpMethod.POST, urlString,
								params, callBack);
					}
				}
			}
			return;
		}

	}

	/**
	 * On failure nothing is stored, so the slot flag stays false and a later submit within the
	 * same hour sends again.
	 */
	private RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException error, String msg) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				if (new JSONObject(responseInfo.result).getString("status").trim()
						.equals("1")) {
					long current_time = PreferencesUtils.getLong(
							mAppContext, key_current_time);
					// A first-report time earlier than today's 08:00 came from an earlier day, so
					// the day's state is reset and the current time becomes the new first-report
					// time.
					if (current_time < EIGHT_HOUR) {
						clearAllData();
						PreferencesUtils.putLong(mAppContext,
								key_current_time, CURRENT_TIME);
						DataUtils.getmInstance(mAppContext).updateLocalJsonData(
								null);
					}
					// Marks the slot sent so that later submits in the same hour skip the request.
					PreferencesUtils.putBoolean(mAppContext,
							key_current_value, true);

				}
			} catch (JSONException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
	};

	private String refFormatNowDate(long time) {
		Date nowTime = new Date(time);
		SimpleDateFormat sdFormatter = new SimpleDateFormat("MM-dd HH:mm");
		return sdFormatter.format(nowTime);
	}

	/**
	 * Today's midnight in the default time zone, in epoch millis.
	 */
	private Long getStartTime() {
		Calendar todayStart = Calendar.getInstance();
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);
		return todayStart.getTime().getTime();
	}

	/**
	 * Today's last millisecond, 23:59:59.999, so the final slot runs from 23:00 through the end of
	 * the day.
	 */
	private Long getEndTime() {
		Calendar todayEnd = Calendar.getInstance();
		todayEnd.set(Calendar.HOUR_OF_DAY, 23);
		todayEnd.set(Calendar.MINUTE, 59);
		todayEnd.set(Calendar.SECOND, 59);
		todayEnd.set(Calendar.MILLISECOND, 999);
		return todayEnd.getTime().getTime();
	}

	@SuppressLint("SimpleDateFormat")
	private int getCurrentHour() {
		SimpleDateFormat df = new SimpleDateFormat("HH");
		return Integer.valueOf(df.format(new Date()));
	}

	/**
	 * Pairs a boundary's place in TIME_AREAS (slot i; end j, with 0 for start and 1 for end) with
	 * its distance l from now.
	 */
	protected class TIME_MESSAGE {
		int i;
		int j;
		long l;

		public long getL() {
			return l;
		}

		public void setL(long l) {
			this.l = l;
		}
	}

	protected class SortComparator implements Comparator<TIME_MESSAGE> {
		@Override
		public int compare(TIME_MESSAGE lfs, TIME_MESSAGE rhs) {
			// Sorts ascending by distance. Both distances stay under 16 hours (57,600,000 ms),
			// well inside int range, so the narrowing cast keeps the sign.
			return (int) (lfs.getL() - rhs.getL());
		}
	}

	/**
	 * Recomputes every boundary from the clock on each call, so a submit after midnight uses the
	 * new day's hours.
	 */
	public void initRealTime() {
		CURRENT_TIME = System.currentTimeMillis();
		START_TIME = getStartTime();
		EIGHT_HOUR = START_TIME + TIME_HOUR * 8;
		NINE_HOUR = EIGHT_HOUR + TIME_HOUR * 1;
		TEN_HOUR = EIGHT_HOUR + TIME_HOUR * 2;
		ELEVEN_HOUR = EIGHT_HOUR + TIME_HOUR * 3;
		TWELVE_HOUR = EIGHT_HOUR + TIME_HOUR * 4;
		THIRTEEN_HOUR = EIGHT_HOUR + TIME_HOUR * 5;
		FOURTEEN_HOUR = EIGHT_HOUR + TIME_HOUR * 6;
		FIFTTEEN_HOUR = EIGHT_HOUR + TIME_HOUR * 7;
		SIXTEEN_HOUR = EIGHT_HOUR + TIME_HOUR * 8;
		SEVENTEEN_HOUR = EIGHT_HOUR + TIME_HOUR * 9;
		EIGHTEEN_HOUR = EIGHT_HOUR + TIME_HOUR * 10;
		NINETEEN_HOUR = EIGHT_HOUR + TIME_HOUR * 11;
		TWENTY_HOUR = EIGHT_HOUR + TIME_HOUR * 12;
		TWENTY_ONE_HOUR = EIGHT_HOUR + TIME_HOUR * 13;
		TWENTY_TWO_HOUR = EIGHT_HOUR + TIME_HOUR * 14;
		TWENTY_THREE_HOUR = EIGHT_HOUR + TIME_HOUR * 15;
		END_TIME = getEndTime();
		longs = new ArrayList<TIME_MESSAGE>();
		longs.clear();
	}
}
