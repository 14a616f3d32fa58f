/*
 * Shows a Bluetooth icon only while the adapter is on, and keeps a set of paired devices. The
 * constructor registers for adapter-state and bond-state broadcasts, then reads the adapter's
 * current state directly so the icon is right before any broadcast arrives. Every broadcast
 * received recomputes the enabled flag when it carries a state, updates icon visibility and
 * rebuilds the paired-device set. Callers must call unregisterReceiver on the context given at
 * construction.
 */
package com.artifex.mupdf.viewer.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import com.artifex.mupdf.viewer.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BluetoothController extends BroadcastReceiver {

	private static final String TAG = "BluetoothController";

	private ArrayList<ImageView> mIconViews = new ArrayList<ImageView>();

	private int mIconId = R.drawable.ic_bluetooth_icon;

	private Context mContext;

	/**
	 * Stays false on a device with no adapter, so the icon stays hidden there.
	 */
	private boolean mEnabled = false;
	
	/**
	 * Cleared and refilled on every update, so its contents change after each broadcast.
	 */
	private Set<BluetoothDevice> mBondedDevices = new HashSet<>();

	public BluetoothController(Context context, ImageView iconView) {
		mContext = context;

		mIconViews.add(iconView);

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		context.registerReceiver(this, filter);

		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		// getDefaultAdapter returns null when the device has no Bluetooth hardware; the enabled
		// flag is then left false.
		if (bluetoothAdapter != null) {
			int adapterState = bluetoothAdapter.getState();
			handleAdapterStateChange(adapterState);
		}

		refreshViews();
		
		updateBondedBluetoothDevices();
	}

	public Set<BluetoothDevice> getBondedBluetoothDevices()
	{
		// Returns the internal set itself, so callers see it emptied and refilled on later
		// broadcasts.
		return mBondedDevices;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			// Integer.MIN_VALUE never equals STATE_ON, so a broadcast without the extra hides the
			// icon.
			int adapterState = intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
			handleAdapterStateChange(adapterState);
		} else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
		}

		refreshViews();
		
		//更新配对过的蓝牙列表
		updateBondedBluetoothDevices();
	}

	private void updateBondedBluetoothDevices()
	{
		mBondedDevices.clear();
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		
		
		if(null != bluetoothAdapter)
		{
			Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
			if(null != bondedDevices)
			{
				
				for(BluetoothDevice item : bondedDevices)
				{
					// Keeps devices that are bonded or still bonding; ones reporting BOND_NONE are
					// dropped.
					if(item.getBondState() != BluetoothDevice.BOND_NONE)
					{
						mBondedDevices.add(item);
					}
				}
			}
		}
	}
	public void handleAdapterStateChange(int adapterState) {
		// Only STATE_ON counts as enabled; the turning-on and turning-off states hide the icon.
		mEnabled = (adapterState == BluetoothAdapter.STATE_ON);
	}

	public void refreshViews() {

		int N = mIconViews.size();
		for (int i = 0; i < N; i++) {

			ImageView iconView = mIconViews.get(i);
			iconView.setImageResource(mIconId);

			// GONE also removes the icon from layout, so neighbouring views close the gap.
			iconView.setVisibility(mEnabled ? View.VISIBLE : View.GONE);

		}
	}

	public void unregisterReceiver() {
		mContext.unregisterReceiver(this);
	}
}
