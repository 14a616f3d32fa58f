/*
 * Shows a headset icon while a wired headset is plugged in or a Bluetooth headset is connected.
 * The constructor sets the initial icon from the shared Headset helper, then registers for
 * wired-plug and Bluetooth-headset connection broadcasts. Wired events use the broadcast's own
 * state together with a Bluetooth check. Bluetooth events are handled two seconds later by a
 * posted runnable that asks the helper about both kinds again. Callers must call
 * unregisterReceiver when finished.
 */
package com.artifex.mupdf.viewer.receiver;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.utils.Headset;
import com.artifex.mupdf.viewer.utils.PDFLog;

public class HeadsetController extends BroadcastReceiver
{
	private final String TAG = "HeadsetController";

	private Context mContext;

	private Headset mHeadset;

	private ImageView mIconView;
	
	/**
	 * Created on the constructing thread's looper, so the delayed runnable runs on that thread.
	 */
	private Handler mHeadsetHandler;

	public HeadsetController(Context context, ImageView iconView)
	{
		mContext = context;
		mIconView = iconView;
		mHeadsetHandler = new Handler();
		
		// The helper is obtained with the application context, not the caller's context.
		mHeadset = Headset.getInstance(mContext.getApplicationContext());

		if (mHeadset.isConnectedForNormal() || mHeadset.isConnectedForBT())
		{
			PDFLog.d(TAG, " Headset connected");
			iconView.setImageResource(R.drawable.ic_bluetooth_headset_icon);
			iconView.setVisibility(View.VISIBLE);
		} else
		{
			PDFLog.d(TAG, " Headset disconnected");
			iconView.setVisibility(View.GONE);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);

		context.registerReceiver(this, filter);

	}

	public void unregisterReceiver()
	{
		mContext.unregisterReceiver(this);
	}

	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if (action == Intent.ACTION_HEADSET_PLUG)
		{
			// The "state" extra is 1 when plugged and 0 when unplugged; a missing extra counts as
			// unplugged.
			int state = intent.getIntExtra("state", 0);

			boolean isPlugged = (1 == state);// 1 for Plugged 0 for UnPlugged

			// A connected Bluetooth headset keeps the icon visible after a wired headset is pulled
			// out.
			if (isPlugged || mHeadset.isConnectedForBT())
			{
				mIconView.setImageResource(R.drawable.ic_bluetooth_headset_icon);
				mIconView.setVisibility(View.VISIBLE);

			} else
			{
				mIconView.setVisibility(View.GONE);
			}

		} else if (action
				.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
		{
			// Each Bluetooth event posts its own run 2000 ms later; earlier posts are not removed,
			// so several runs can follow a burst of events.
			mHeadsetHandler.postDelayed(onHeadsetRunnable, 2000);
	

		}
	}

	private Runnable onHeadsetRunnable = new Runnable() {  
        
        @Override  
        public void run() {  
            
    		// Same test as the constructor, so the delayed result matches what a fresh
    		// construction would show.
    		if (mHeadset.isConnectedForBT() || mHeadset.isConnectedForNormal())
    		{

    			mIconView.setImageResource(R.drawable.ic_bluetooth_headset_icon);
    			mIconView.setVisibility(View.VISIBLE);

    		} else
    		{
    			mIconView.setVisibility(View.GONE);
    		}  
        }  
    };  
}
