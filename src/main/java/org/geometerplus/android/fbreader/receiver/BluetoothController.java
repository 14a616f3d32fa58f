/*
 * Tracks whether the Bluetooth adapter is on, shows or hides an icon to match, and keeps a set of
 * bonded devices. The constructor registers for adapter-state and bond-state broadcasts, seeds the
 * enabled flag from the default adapter, then refreshes the icons and the device set. onReceive
 * repeats that refresh after every broadcast. mEnabled is written by handleAdapterStateChange and
 * read by refreshViews, so a state change must be applied before the views refresh.
 * unregisterReceiver releases the registration.
 */
package org.geometerplus.android.fbreader.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * Does Bluetooth state tracking 
 *
 */
public class BluetoothController extends BroadcastReceiver {

    private static final String TAG = "BluetoothController";

    private Context mContext;
    private ArrayList<ImageView> mIconViews = new ArrayList<ImageView>();

    /**
     * Stays false on a device with no adapter, so the icon is hidden there.
     */
    private boolean mEnabled = false; // Bluetooth is off by default
    private int mIconId = R.drawable.ic_bluetooth_icon;
    /**
     * Rebuilt from scratch on each update; getBondedBluetoothDevices hands out this same set, so
     * callers see later changes to it.
     */
    private Set<BluetoothDevice> mBondedDevices = new HashSet<BluetoothDevice>();

    public BluetoothController(Context context, ImageView icon) {
        mContext = context;
        mIconViews.add(icon);

        // Register for Intent broadcasts for BluetoothDevice
        // and BluetoothAdapter
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(this, filter);

        // getDefaultAdapter returns null when the device has no Bluetooth; then the enabled flag
        // keeps its default.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) 
        	handleAdapterStateChange(adapter.getState());
        refreshViews(); 
        updateBondedBluetoothDevices();
    }

    public Set<BluetoothDevice> getBondedBluetoothDevices() {
        return mBondedDevices;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra falls back to ERROR, which is not STATE_ON, so the icon hides.
            handleAdapterStateChange(
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR));
        } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
        	
        }
        // Runs for both registered actions, so a bond change also refreshes the icon and the
        // device list.
        refreshViews();
        updateBondedBluetoothDevices();
    }
    
    private void updateBondedBluetoothDevices() {
        mBondedDevices.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            final Set<BluetoothDevice> devices = adapter.getBondedDevices();
            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    // Skips any device whose bond state reads BOND_NONE at this moment, e.g. one
                    // unpaired after getBondedDevices returned.
                    if (device.getBondState() != BluetoothDevice.BOND_NONE) {
                        mBondedDevices.add(device);
                    }
                }
            }
        }
    }

    public void handleAdapterStateChange(int adapterState) {
        // Only STATE_ON counts as enabled; transitional states such as STATE_TURNING_ON hide the
        // icon.
        mEnabled = (adapterState == BluetoothAdapter.STATE_ON);
    }

    public void refreshViews() {
        int N = mIconViews.size();
        for (int i = 0; i < N; i++) {
            ImageView iv = mIconViews.get(i);
            iv.setImageResource(mIconId);
            iv.setVisibility(mEnabled ? View.VISIBLE : View.GONE);
        }
    }
    
    public void unregisterReceiver() {
    	mContext.unregisterReceiver(this);
    }
}
