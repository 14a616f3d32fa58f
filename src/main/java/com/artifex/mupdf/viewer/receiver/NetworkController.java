/*
 * Shows a Wi-Fi signal icon from three system broadcasts: Wi-Fi on/off, signal strength and
 * connectivity. Each broadcast updates one of three fields, and refreshViews then redraws from all
 * of them. The icon is hidden while Wi-Fi is off. When Wi-Fi is on, the icon shows the strength
 * level if a network is connected, else the weakest icon. An optional listener is called after
 * every redraw; callers must call unregisterReceiver when finished.
 */
package com.artifex.mupdf.viewer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;

import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.utils.PDFLog;

import java.util.ArrayList;

public class NetworkController extends BroadcastReceiver {
	static final String TAG = "NetworkController";

	// wifi
	private static final int[] WIFI_SIGNAL_STRENGTH = {
			R.drawable.ic_wifi_signal_0_light,
			R.drawable.ic_wifi_signal_1_light,
			R.drawable.ic_wifi_signal_2_light,
			R.drawable.ic_wifi_signal_3_light,
			R.drawable.ic_wifi_signal_4_light };
	/**
	 * Five icons, so calculateSignalLevel returns 0 to 4, each a valid index into the array.
	 */
	private static final int WIFI_LEVEL_COUNT = WIFI_SIGNAL_STRENGTH.length;

	private ArrayList<ImageView> mIconViews = new ArrayList<ImageView>();

	private Context mContext;

	private WifiManager mWifiManager;
	private ConnectivityManager mConnectivityManager;

	/**
	 * Index into WIFI_SIGNAL_STRENGTH, set only by RSSI broadcasts.
	 */
	private int mWifiLevel = 0; // of WIFI_LEVEL_COUNT
	private boolean mWifiEnabled = false;
	/**
	 * The constructor does not compute this, so it stays false until the first connectivity
	 * broadcast.
	 */
	private boolean mConnected = false;

	public OnWiFiChangedListener mOnWiFiChanged = null;

	public NetworkController(Context context, ImageView iconView) {
		mContext = context;

		mIconViews.add(iconView);

		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Only the on/off state is read at start; level and connection begin at 0 and false.
		mWifiEnabled = mWifiManager.isWifiEnabled();

		refreshViews();

		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		context.registerReceiver(this, filter);

	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		PDFLog.d(TAG, "action: " + action);

		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			mWifiEnabled = mWifiManager.isWifiEnabled();
		} else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
			// The -200 default is far below any real signal, so a missing extra maps to level 0.
			int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200);
			mWifiLevel = WifiManager.calculateSignalLevel(rssi,
					WIFI_LEVEL_COUNT);

		}

		else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			// True when any network type is connected, so mobile data alone with Wi-Fi on but not
			// associated still shows the strength icon.
			mConnected = isConnect();

		}

		refreshViews();

	}

	private boolean isConnect() {

		if (mConnectivityManager == null)
			return false;

		// 获取手机所有连接管理对象（包括wi-fi,net等连接的管理）

		NetworkInfo[] networkinfo = mConnectivityManager.getAllNetworkInfo();

		if (networkinfo != null) {

			// Returns on the first CONNECTED entry; null entries are skipped.
			for (int i = 0; i < networkinfo.length; i++) {

				if (networkinfo[i] != null) {

					if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;

					}

				}

			}

		}

		return false;

	}

	public void refreshViews() {
		// Weakest icon is the fallback shown when Wi-Fi is on but nothing is connected.
		int iconId = WIFI_SIGNAL_STRENGTH[0];

		boolean visible = false;

		if (mWifiEnabled) {

			if (mConnected) {
				// Uses the level from the last RSSI broadcast, which is 0 if none has arrived yet.
				iconId = WIFI_SIGNAL_STRENGTH[mWifiLevel];
			}
			visible = true;

		} else {
			visible = false;

		}
		int N = mIconViews.size();
		for (int i = 0; i < N; i++) {

			ImageView iconView = mIconViews.get(i);
			iconView.setImageResource(iconId);
			iconView.setVisibility(visible ? View.VISIBLE : View.GONE);

		}

		if (null != mOnWiFiChanged) {

			// A listener set after construction misses the constructor's first refresh and hears
			// only later broadcasts.
			mOnWiFiChanged.UpdateWiFiInfo();
		}
	}

	public interface OnWiFiChangedListener {
		public void UpdateWiFiInfo();

	}

	public void setOnWiFiChangedListener(
			OnWiFiChangedListener onWiFiChangedListener) {
		// Replaces any earlier listener; passing null stops notifications.
		mOnWiFiChanged = onWiFiChangedListener;

	}

	public void unregisterReceiver() {
		mContext.unregisterReceiver(this);
	}
}
