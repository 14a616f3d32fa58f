/*
 * Keeps a refresh frequency in a private shared-preferences file, defaulting to 10 when nothing is
 * stored, plus an in-memory countdown that starts from it. Callers read the countdown, decrement
 * it, and reset it from the stored value. Setting a new frequency updates both the countdown and
 * the stored value.
 */
package com.artifex.mupdf.db;

import android.content.Context;
import android.content.SharedPreferences;

public class AppShareData {
	
	private final static String APP_CONFIG_FILE = "app_config";
	
	private final static int DEF_REFRESH_FREQUENCY = 10;
	
	private final static String KEY_REFRESH_FREQUENCY = "refresh_frequency";
	
	/**
	 * Only held in memory. It is reloaded from preferences in the constructor and on reset.
	 */
	private int mRefreshFrequencyCountDown = DEF_REFRESH_FREQUENCY;

	private Context mContext;

	private static AppShareData sInstance;

	public AppShareData(Context context) {
		super();
		this.mContext = context;
		mRefreshFrequencyCountDown = getRefreshFrequency();
	}
	
	/**
	 * The first call's context is kept. Later calls return that same instance and ignore their
	 * argument.
	 */
	public static AppShareData getInstance(Context context) {
		synchronized (AppShareData.class) {
			if (sInstance == null) {
				sInstance = new AppShareData(context);
			}
			return sInstance;
		}
	}
	
	public int getCountDownRefreshFrequency() {
		return mRefreshFrequencyCountDown;
	}
	
	public void countDownRefreshFrequency() {
		// Has no lower bound, so it can go below zero.
		mRefreshFrequencyCountDown --;
	}
	
	public void resetRefreshFrequency() {
		mRefreshFrequencyCountDown = getRefreshFrequency();
	}

	public int getRefreshFrequency(){
		SharedPreferences prefs = mContext.getSharedPreferences(APP_CONFIG_FILE, Context.MODE_PRIVATE);
		return prefs.getInt(KEY_REFRESH_FREQUENCY, DEF_REFRESH_FREQUENCY);
	}
	
	/**
	 * The countdown is set before the write, so it changes even when commit returns false.
	 */
	public boolean setKeyRefreshFrequency(int frequency){
		mRefreshFrequencyCountDown = frequency;
		SharedPreferences share = mContext.getSharedPreferences(APP_CONFIG_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putInt(KEY_REFRESH_FREQUENCY, frequency);
		return edit.commit();
	}
}
