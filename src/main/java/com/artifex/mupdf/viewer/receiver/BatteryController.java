/*
 * Keeps a battery percentage label and a battery icon in step with the system battery broadcast.
 * The constructor registers the instance for battery-changed events, and each event turns the
 * level and scale extras into a percentage for the text. It also picks a charging or a plain icon
 * from the status and sets the icon's image level. The owner must call unregisterReceiver when
 * finished, which uses the context captured at construction.
 */
package com.artifex.mupdf.viewer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.utils.PDFLog;

import java.util.ArrayList;

public class BatteryController extends BroadcastReceiver
{

	private final static String TAG = "BatteryController";
	private Context mContext;
	/**
	 * Only the one view passed to the constructor is ever added, but the update loop handles any
	 * number.
	 */
	private ArrayList<ImageView> mIconViews = new ArrayList<ImageView>();
	private TextView mTextView;

	public BatteryController(Context context, ImageView imgView, TextView txtView)
	{
		mContext = context;

		mIconViews.add(imgView);

		mTextView = txtView;

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(this, filter);

	}

	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BATTERY_CHANGED))
		{
			// The raw level, with 0 when the extra is missing, is what goes into the icon's image
			// level.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
					BatteryManager.BATTERY_STATUS_UNKNOWN);
			// Integer arithmetic truncates, for example level 45 with scale 50 gives 4500 / 50 =
			// 90, and level 33 with scale 100 gives 33.
			int percentLevel = (intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL) * 100)
					/ (intent.getExtras().getInt(BatteryManager.EXTRA_SCALE));

			mTextView.setText("" + percentLevel + "%");

			PDFLog.d(TAG, "Current battery status: " + status + ", level: "
					+ level + ", percent: " + percentLevel);

			// Both charging and full select the charge icon; any other status, including unknown,
			// selects the plain one.
			boolean chargingOrFull = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;
			int iconId = 0;
			if (chargingOrFull)
			{
				iconId = R.drawable.stat_sys_battery_charge;
			} else
				iconId = R.drawable.stat_sys_battery;

			for (int i = 0; i < mIconViews.size(); i++)
			{
				ImageView iconView = mIconViews.get(i);
				iconView.setImageResource(iconId);
				// The image level is the raw level extra, not the percentage computed above.
				iconView.setImageLevel(level);
			}

		}
	}
	
	
	public void unregisterReceiver()
	{
		// Must use the same context the receiver was registered with; unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		mContext.unregisterReceiver(this);
	}
}
