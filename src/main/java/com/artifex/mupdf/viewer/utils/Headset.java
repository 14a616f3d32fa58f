/*
 * Watches wired-headset plug events and Bluetooth headset connection changes and reports one
 * combined connected flag to a single listener. The constructor registers a broadcast receiver at
 * once, so listening starts as soon as an instance exists, and release() is the only place that
 * stops it. A wired plug event is answered at once, using the intent's state plus a live Bluetooth
 * check. A Bluetooth change posts a runnable two seconds later that polls both the audio manager
 * and the Bluetooth profiles. In both paths the listener receives true if either kind of headset
 * is connected.
 */
package com.artifex.mupdf.viewer.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

public class Headset {

	private static final String TAG = "Headset";

	private static Headset mHeadsetInstance;
	/**
	 * Lazily creates one shared instance under a class lock; the context of the first call is kept
	 * and later contexts are ignored.
	 */
	public static Headset getInstance(Context context){
		if(mHeadsetInstance == null){
			synchronized (Headset.class) {
				if(mHeadsetInstance == null){
					mHeadsetInstance = new Headset(context);
				}
			}
		}
		return mHeadsetInstance;
	}
	private Context mContext;

    private BluetoothAdapter mBluetoothAdapter;
    private AudioManager mAudioManager;
	private Handler mHandler;

	/**
	 * The constructor is public, so code that calls it directly gets a separate instance with its
	 * own registered receiver, apart from the shared one.
	 */
	public Headset(Context context) {
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// The Handler binds to the looper of the constructing thread, which is where the delayed
		// Bluetooth check later runs.
		mHandler = new Handler();

		mContext = context;

		// 监听耳机插拔事件
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        //监听蓝牙连接状态
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // mHeadsetReceiver is a field initializer, and field initializers run before the
        // constructor body, so it is already non-null when registered here.
        mContext.registerReceiver(mHeadsetReceiver, filter);
	}

	/**
	 * Unregistering a receiver that is not registered throws, so the exception is swallowed to
	 * make repeated calls harmless.
	 */
	public void release(){
		try {
			mContext.unregisterReceiver(mHeadsetReceiver);
		} catch (Exception e) {
		}
	}

	//==========================================================================================================================================
    public interface OnConnectedListener {
    	void onConnected(boolean isConnected);
    }
    private OnConnectedListener mOnConnectedListener;
    public void setOnConnectedListener(OnConnectedListener listener) { this.mOnConnectedListener = listener; }

	/**
	 * 监听耳机插拔及蓝牙连接状态
	 */
	private BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			PDFLog.d(TAG, "[mHeadsetReceiver] action: " + action);
			if(Intent.ACTION_HEADSET_PLUG.equals(action)) {
				// A missing "state" extra defaults to 0, which counts as unplugged; only the value
				// 1 counts as plugged in.
				boolean isConnectedForNormal = intent.getIntExtra("state", 0) == 1;
				boolean isConnectedForBT = isConnectedForBT();
				PDFLog.d(TAG, "isConnectedForNormal: " + isConnectedForNormal + ", isConnectedForBT: " + isConnectedForBT);
				if(mOnConnectedListener != null) {
					mOnConnectedListener.onConnected( isConnectedForNormal || isConnectedForBT );
				}
			} else if(action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)){
				// 延迟检查，等待连接状态稳定
				mHandler.postDelayed(onHeadsetRunnable, 2000);
			}
		}
	};

	private Runnable onHeadsetRunnable = new Runnable() {
		@Override
		public void run() {
			boolean isConnectedForNormal = isConnectedForNormal();
			boolean isConnectedForBT = isConnectedForBT();
			PDFLog.d(TAG, "isConnectedForNormal: " + isConnectedForNormal + ", isConnectedForBT: " + isConnectedForBT);
			if(mOnConnectedListener != null) {
				mOnConnectedListener.onConnected( isConnectedForNormal || isConnectedForBT );
			}
		}
	};

	public boolean isConnectedForNormal(){
		return(mAudioManager.isWiredHeadsetOn());
	}

	/**
	 * Reports true when the adapter exists, is enabled and any one of the A2DP, HEADSET or HEALTH
	 * profiles is connected; e.g. A2DP disconnected and HEADSET connected leaves state as
	 * HEADSET's value, so the result is true.
	 */
	public boolean isConnectedForBT(){
		int state = -1;
	    if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
	    	state = mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.A2DP);
	    	int stateHeadset = mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
	    	int stateHealth = mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEALTH);

	        if(state != BluetoothHeadset.STATE_CONNECTED){
	        	if(stateHeadset == BluetoothHeadset.STATE_CONNECTED){
	        		state = stateHeadset;
	        	}else if(stateHealth == BluetoothHeadset.STATE_CONNECTED){
	        		state = stateHealth;
	        	}else{
	        		// -1 is the sentinel for "no profile connected"; a disabled or missing adapter
	        		// also leaves it, so the method returns false.
	        		state = -1;
	        	}
	        }
	    }
	    return (state != -1);
	}
}
