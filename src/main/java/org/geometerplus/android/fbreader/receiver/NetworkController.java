/*
 * Shows a Wi-Fi icon whose image tracks signal strength and whether any network is connected. The
 * constructor reads the initial Wi-Fi enabled flag, draws the icons and registers for RSSI, Wi-Fi
 * state and connectivity broadcasts. Each broadcast updates the enabled flag, the connected flag
 * or the signal level, and then refreshViews recomputes the icon from all three and tells an
 * optional listener. mConnected starts false and changes only on a connectivity broadcast.
 */
package org.geometerplus.android.fbreader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.zenvovel.util.FBLog;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * Tracks the Wi-Fi state, signal strength and connectivity and updates
 * the Wi-Fi icons accordingly.
 */
public class NetworkController extends BroadcastReceiver {

	static final String TAG = "NetworkController";
    
	//用于告诉监听用户去更新相应的wifi图标
	public interface OnWiFiChangedListener{
		public void UpdateWiFiInfo();
	}

    public OnWiFiChangedListener mOnWiFiChanged=null;	
    
	// wifi
	private static final int[] WIFI_SIGNAL_STRENGTH = { R.drawable.ic_wifi_signal_0_light,
														R.drawable.ic_wifi_signal_1_light,
														R.drawable.ic_wifi_signal_2_light,
														R.drawable.ic_wifi_signal_3_light,
														R.drawable.ic_wifi_signal_4_light };
	/**
	 * Five drawables, so calculateSignalLevel yields 0 to 4, each a valid index into the array.
	 */
	private static final int WIFI_LEVEL_COUNT = WIFI_SIGNAL_STRENGTH.length;

	private WifiManager mWifiManager;
	private ConnectivityManager mConnectivityManager;

	/**
	 * Index into WIFI_SIGNAL_STRENGTH, written only when an RSSI broadcast arrives.
	 */
	private int mWifiLevel;
	private boolean mWifiEnabled;
	/**
	 * True when any network is connected, not only Wi-Fi.
	 */
	private boolean mConnected;

	private Context mContext;
	private ArrayList<ImageView> mIconViews = new ArrayList<ImageView>();

	public NetworkController(Context context, ImageView iconView) {

		mContext = context;

		mIconViews.add(iconView);

		// wifi
		mWifiLevel = 0;
		mWifiEnabled = false;
		mConnected = false;

		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// wifi
		mWifiEnabled = mWifiManager.isWifiEnabled();

		// Draws before registering, so the icon reflects the enabled flag even if no broadcast
		// arrives.
		refreshViews();

		// Register for Intent broadcasts...
		IntentFilter filter = new IntentFilter();

		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		context.registerReceiver(this, filter);
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		FBLog.d(TAG, "action: " + action);

		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			mWifiEnabled = mWifiManager.isWifiEnabled();
		} else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
			// A missing RSSI extra falls back to -200 dBm, which maps to level 0, the weakest
			// image.
			mWifiLevel = WifiManager.calculateSignalLevel(
					intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200), WIFI_LEVEL_COUNT);
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			mConnected = isConnect();
		}
		refreshViews();
	}
	
	private boolean isConnect(){
		
		if(mConnectivityManager == null)
			return false;
		
		// The first entry in CONNECTED state makes the whole check true; null entries are skipped.
		NetworkInfo [] info = mConnectivityManager.getAllNetworkInfo();
		if(info != null){
			for(int i=0; i<info.length; i++){
				if(info[i] != null){
					if(info[i].getState() == State.CONNECTED)
						return true;
				}
			}
		}
		
		return false;
	}

	public void refreshViews() 
	{
		final int iconId;
		// Starts at the weakest image, which stays when Wi-Fi is on but nothing is connected.
		int combinedSignalIconId = WIFI_SIGNAL_STRENGTH[0]; 
		boolean visibility = false;
		// Disabled Wi-Fi hides the icon whatever the level; e.g. enabled, connected and level 3
		// show ic_wifi_signal_3_light.
		if(mWifiEnabled){
			visibility = true;
			if(mConnected)
				combinedSignalIconId = WIFI_SIGNAL_STRENGTH[mWifiLevel]; 
		}
		iconId = combinedSignalIconId;

		int N = mIconViews.size();
		for (int i = 0; i < N; i++) {
			ImageView v = mIconViews.get(i);
			v.setImageResource(iconId);
			v.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
		
		// Called after every refresh, including the one in the constructor, which runs before a
		// listener can be set, so a listener hears only later changes.
		if(mOnWiFiChanged!=null)
			mOnWiFiChanged.UpdateWiFiInfo();
	}
	
    public void setOnWiFiChangedListener(OnWiFiChangedListener mOnWiFiChanged) {
		this.mOnWiFiChanged = mOnWiFiChanged;
	}
	
	public void unregisterReceiver() {
	    	mContext.unregisterReceiver(this);
	}
}
