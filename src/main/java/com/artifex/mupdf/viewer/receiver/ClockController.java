/*
 * Writes the current time into a text view, refreshing on each minute tick, on clock and time zone
 * changes and on configuration changes. A shared calendar is set to now before every format, and a
 * time zone broadcast swaps in a calendar for the new zone. The system 12/24 setting chooses the
 * pattern: the value "24" gives HH:mm, and anything else, including an unset value, uses the
 * twelve-hour resource pattern. An optional listener receives the same string after each update.
 * getFormatDate and getDateOfWeek read the calendar as of the last update; callers must unregister
 * when done.
 */
package com.artifex.mupdf.viewer.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ClockController extends BroadcastReceiver

{

	private final static String TAG = "ClockController";

	
	/**
	 * updateClock only writes to the first entry, which is the constructor's view.
	 */
	private ArrayList<TextView> mTextViews = new ArrayList<TextView>();
	
	public OnTimeChangedListener mOnTimeChangedListener = null;

	private Context mContext;

	/**
	 * Replaced on a time zone broadcast; its time is reset to now in updateClock.
	 */
	private Calendar mCalendar;

	private String mClockFormatString;

	private SimpleDateFormat mClockFormat;

	private Locale mLocale;

	private static final int AM_PM_STYLE = 2;

	private static final int AM_PM_STYLE_NORMAL = 0;
	private static final int AM_PM_STYLE_SMALL = 1;
	private static final int AM_PM_STYLE_GONE = 2;

	public ClockController(Context context,TextView textView) {
		mContext = context;

		mTextViews.add(textView);

		mCalendar = Calendar.getInstance(TimeZone.getDefault());

		// Runs before registration so the label shows a time at once rather than waiting up to a
		// minute for the first tick.
		updateClock();

		IntentFilter filter = new IntentFilter();
		// ACTION_TIME_TICK is sent once per minute, which drives the regular refresh.
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		context.registerReceiver(this, filter);

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
			// TimeZone.getTimeZone returns GMT for an ID it does not recognise.
			String tz = intent.getStringExtra("time-zone");
			mCalendar = Calendar.getInstance(TimeZone.getTimeZone(tz));
			if (mClockFormat != null) {
				mClockFormat.setTimeZone(mCalendar.getTimeZone());
			}
		} else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
			final Locale newLocale = mContext.getResources()
					.getConfiguration().locale;
			// The format string is reset only when the locale actually differs from the last one
			// seen.
			if (!newLocale.equals(mLocale)) {
				mLocale = newLocale;
				mClockFormatString = "";
			}
		}

		updateClock();

	}

	public void updateClock() {
		// setTimeInMillis keeps the calendar's zone, so its fields follow the zone from the last
		// time zone broadcast.
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		
		
		
		TextView timeTextView = mTextViews.get(0);
		String timeString = getSmallTime().toString();
		timeTextView.setText(timeString);

		// 增加UI界面更新监听器
		if (null != mOnTimeChangedListener) {

			// The listener gets exactly the text just put on the label.
			mOnTimeChangedListener.UpdateTime(timeString);
		}

	}

	public CharSequence getFormatDate() {
		final ContentResolver cr = mContext.getContentResolver();
		String dateFormat = Settings.System.getString(cr,
				Settings.System.DATE_FORMAT);
		// The setting is null when no date format has been chosen, so the numeric resource pattern
		// is used instead.
		if (dateFormat == null) {
			dateFormat = mContext.getString(R.string.numeric_date_format);
		}
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

		return sdf.format(mCalendar.getTime());
	}

	public CharSequence getSmallTime() {
		final ContentResolver cr = mContext.getContentResolver();
		String format = Settings.System.getString(cr,
				Settings.System.TIME_12_24);

		final String clockString;
		// Comparing from the literal side handles a null setting, which then falls to the
		// twelve-hour branch; at 14:05 the 24-hour branch gives "14:05".
		if ("24".equals(format)) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			clockString = sdf.format(mCalendar.getTime());
		} else {

			String format1 = mContext.getResources().getString(
					R.string.twelve_hour_time_format);
			SimpleDateFormat sdf = new SimpleDateFormat(format1);
			clockString = sdf.format(mCalendar.getTime());
		}

		return clockString;
	}

	public void setOnTimeChangedListener(
			OnTimeChangedListener onTimeChangedListener) {
		mOnTimeChangedListener = onTimeChangedListener;
	}

	//日期转换为周几
	public String getDateOfWeek() {
		String strWeek = "";
		// Calendar numbers days 1 for Sunday through 7 for Saturday; no match leaves the empty
		// string.
		switch (mCalendar.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			strWeek = mContext.getResources().getString(R.string.week_sun);
			break;
		case 2:
			strWeek = mContext.getResources().getString(R.string.week_mon);
			break;
		case 3:
			strWeek = mContext.getResources().getString(R.string.week_tues);
			break;
		case 4:
			strWeek = mContext.getResources().getString(R.string.week_wed);
			break;
		case 5:
			strWeek = mContext.getResources().getString(R.string.week_thur);
			break;
		case 6:
			strWeek = mContext.getResources().getString(R.string.week_fri);
			break;
		case 7:
			strWeek = mContext.getResources().getString(R.string.week_sat);
			break;
		}

		return strWeek;
	}

	public interface OnTimeChangedListener {
		public void UpdateTime(String timeText);

	}

	public void unregisterReceiver() {
		mContext.unregisterReceiver(this);
	}
}
