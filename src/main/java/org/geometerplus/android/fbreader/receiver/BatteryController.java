/*
 * Keeps a battery icon and a percentage label in step with the system battery broadcast. The
 * constructor registers this receiver. Each ACTION_BATTERY_CHANGED delivery rewrites the label and
 * swaps the icon between a charging and a normal drawable, whose image level selects the fill.
 * unregisterReceiver must be called when the views go away, because the context holds the
 * registration until then.
 */
package org.geometerplus.android.fbreader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.zenvovel.util.FBLog;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * Monitors the battery status
 *
 */
public class BatteryController extends BroadcastReceiver {

    private static final String TAG = "BatteryController";

    private Context mContext;
    /**
     * Kept as a list so the update loops over every icon, though the constructor adds just one.
     */
    private ArrayList<ImageView> mIconViews = new ArrayList<ImageView>();
    private TextView mTextView;

    public BatteryController(Context context, ImageView battery,
                             TextView percent) {
        mContext = context;
        mIconViews.add(battery);
        mTextView = percent;

        // Register for battery change broadcasts
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // The battery broadcast is sticky, so registering delivers the current state at once and
        // the views fill without a separate query.
        context.registerReceiver(this, filter);
    }
    
    public void unregisterReceiver() {
    	mContext.unregisterReceiver(this);
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int level;
        int status;
        int percent;
        int combinedId;
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            level = intent.getIntExtra("level", 0);
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN);
            // The level is scaled to 0..100 with integer division, e.g. level 128 and scale 255
            // give 12800/255 = 50.
            percent = (intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL)
                    * 100 / intent.getExtras().getInt(
                    BatteryManager.EXTRA_SCALE));
            mTextView.setText(percent+"%");

            FBLog.d(TAG, "Current battery status: " + status + ", level: " + level + ", percent: " + percent);
            // Both charging and full count as plugged, so a full battery on a charger still shows
            // the charge drawable.
            boolean plugged = (status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL);
            combinedId = plugged ? R.drawable.stat_sys_battery_charge : R.drawable.stat_sys_battery;
            for (int i = 0; i < mIconViews.size(); i ++) {
            	ImageView image = mIconViews.get(i);
                image.setImageResource(combinedId);
            	// The raw level, not the percent, goes to setImageLevel, so the drawable's level
            	// ranges must match the scale the system reports.
            	image.setImageLevel(level);
            }
        }

    }
}
