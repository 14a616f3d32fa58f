/*
 * Tracks whether a wired or Bluetooth headset is connected and reports the combined state to one
 * listener. The constructor registers a receiver for wired plug and Bluetooth headset connection
 * changes, and release removes it. A plug event is reported at once. A Bluetooth change is
 * reported 2 seconds later through the Handler, after wired and Bluetooth state are queried again.
 */
package org.zenvovel.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

public class Headset {
	private final static String TAG = "Headset";
	private static Headset mHeadsetInstance = null;
	private Context mContext;

	private Handler mHandler;
	private OnConnectedListener mOnConnectedListener;

	public void setOnConnectedListener(
			OnConnectedListener mOnConnectedListener) {
		this.mOnConnectedListener = mOnConnectedListener;
	}

	/**
	 * Double-checked locking; only the first context is kept, and the receiver registered with it
	 * stays registered until release.
	 */
	public static Headset getInstance(Context context) {
		if (mHeadsetInstance == null) {
			synchronized (Headset.class) {
				if (mHeadsetInstance == null) {
					mHeadsetInstance = new Headset(context);
				}
			}
		}
		return mHeadsetInstance;
	}

	private AudioManager mAudioManager;
	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * The Handler is bound to the looper of the thread running the constructor, so delayed reports
	 * run on that thread.
	 */
	public Headset(Context context) {
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mHandler = new Handler();
		mContext = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		context.registerReceiver(mHeadsetReceiver, filter);
	}

	/**
	 * Errors, such as a receiver that was already unregistered, are ignored.
	 */
	public void release() {
		try {
			mContext.unregisterReceiver(mHeadsetReceiver);
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			FBLog.d(TAG, "[mHeadsetReceiver] action: " + action);
			if (action == Intent.ACTION_HEADSET_PLUG) {
				// The "state" extra is 1 when plugged; a missing extra defaults to 0 and counts as
				// unplugged.
				boolean isConnectedForNormal = intent.getIntExtra("state", 0) == 1;
				boolean isConnectedForBT = isConnectedForBT();
				FBLog.d(TAG, "isConnectedForNormal: " + isConnectedForNormal
						+ ", isConnectedForBT: " + isConnectedForBT);
				if (mOnConnectedListener != null) {
					mOnConnectedListener
							.onConnected(isConnectedForNormal || isConnectedForBT ? true
									: false);
				}
			} else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
				// Each Bluetooth change posts its own delayed run and none is removed, so several
				// quick changes give several reports.
				mHandler.postDelayed(onHeadsetRunnable, 2000);
			}
		}
	};

	private Runnable onHeadsetRunnable = new Runnable() {
		@Override
		public void run() {
			boolean isConnectedForNormal = isConnectedForNormal();
			boolean isConnectedForBT = isConnectedForBT();
			FBLog.d(TAG, "isConnectedForNormal: " + isConnectedForNormal
					+ ", isConnectedForBT: " + isConnectedForBT);
			if (mOnConnectedListener != null) {
				mOnConnectedListener
						.onConnected(isConnectedForNormal || isConnectedForBT ? true
								: false);
			}
		}
	};

	public boolean isConnectedForNormal() {
		return mAudioManager.isWiredHeadsetOn();
	}

	/**
	 * Returns false when the adapter is missing or off. Otherwise it returns true if A2DP, HEADSET
	 * or HEALTH is connected; for example, with A2DP disconnected and HEADSET connected, a2dp
	 * takes the connected value and the result is true.
	 */
	public boolean isConnectedForBT() {
		int a2dp = -1;
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			a2dp = mBluetoothAdapter
					.getProfileConnectionState(BluetoothProfile.A2DP);
			int headset = mBluetoothAdapter
					.getProfileConnectionState(BluetoothProfile.HEADSET);
			int health = mBluetoothAdapter
					.getProfileConnectionState(BluetoothProfile.HEALTH);
			if (a2dp != BluetoothProfile.STATE_CONNECTED) {
				if (headset == BluetoothProfile.STATE_CONNECTED) {
					a2dp = headset;
				} else {
					if (health == BluetoothProfile.STATE_CONNECTED) {
						a2dp = health;
					} else {
						a2dp = -1;
					}
				}
			}
		}
		return a2dp == -1 ? false : true;
	}

	public interface OnConnectedListener {
		void onConnected(boolean isConnected);
	}
}
