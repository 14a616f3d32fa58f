/*
 * Shows a headset icon while a wired or Bluetooth headset is connected and hides it otherwise. The
 * constructor sets the icon from the shared Headset instance, then registers for wired-plug and
 * Bluetooth-headset broadcasts. Wired events are handled at once from the broadcast's state extra,
 * while Bluetooth events schedule a delayed recheck of both connection kinds through a Handler.
 * unregisterReceiver ends the registration.
 */
package org.geometerplus.android.fbreader.receiver;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import org.zenvovel.util.FBLog;
import org.zenvovel.util.Headset;
import org.geometerplus.zlibrary.ui.android.R;

public class HeadsetController extends BroadcastReceiver {
	private final String TAG = "HeadsetController";
	
	private Headset mHeadset;
	private ImageView mIconView;
	private Context mContext;
	private Handler mHeadsetHandler;

	public HeadsetController(Context context, ImageView iconView) {
		mContext = context;
		mIconView = iconView;

		// Bound to the looper of the thread that runs the constructor, so the delayed recheck runs
		// on that thread.
		mHeadsetHandler = new Handler();

		mHeadset = Headset.getInstance(mContext.getApplicationContext());

		if (mHeadset.isConnectedForNormal()
				|| mHeadset.isConnectedForBT()) {
			FBLog.d(TAG, " Headset connected");
			mIconView.setImageResource(R.drawable.ic_bluetooth_headset_icon);
			mIconView.setVisibility(View.VISIBLE);
		} else {
			FBLog.d(TAG, " Headset disconnected");
			mIconView.setVisibility(View.GONE);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		context.registerReceiver(this, filter);
	}
	
	public void unregisterReceiver() {
		mContext.unregisterReceiver(this);
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
			// For this broadcast a state of 1 means plugged; a missing extra reads as 0, so it
			// counts as unplugged.
			boolean connected = (intent.getIntExtra("state", 0) == 1);
			// A wired unplug keeps the icon visible if a Bluetooth headset is still connected.
			if (connected || mHeadset.isConnectedForBT()) {
				mIconView.setImageResource(R.drawable.ic_bluetooth_headset_icon);
				mIconView.setVisibility(View.VISIBLE);
			} else {
				mIconView.setVisibility(View.GONE);
			}
		} else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
			// Give the Bluetooth headset state time to settle before checking it
			mHeadsetHandler.postDelayed(onHeadsetRunnable, 2000);
		}
	}

	/**
	 * Checks both connection kinds, so a Bluetooth disconnect still leaves the icon shown while a
	 * wired headset is in.
	 */
	private Runnable onHeadsetRunnable = new Runnable() {
		public void run() {
			if (mHeadset.isConnectedForBT() || mHeadset.isConnectedForNormal()) {
				mIconView.setImageResource(R.drawable.ic_bluetooth_headset_icon);
				mIconView.setVisibility(View.VISIBLE);
			} else {
				mIconView.setVisibility(View.GONE);
			}
		}
	};
}
