/*
 * Reports the Bluetooth on/off state to one BluetoothStateListener, first right after registering
 * and then on each adapter state-changed broadcast. A static field holds the single registered
 * receiver, so register() acts only while it is null and unregister() clears it.
 */
package com.lanriro.batterybooster.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
	final String TAG = "BluetoothBroadcastReceiver";

	static BluetoothBroadcastReceiver broadcastReceiver;
	BluetoothStateListener listener;

	public BluetoothBroadcastReceiver(BluetoothStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			try {
				// A missing state extra is reported as off.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
				listener.onBluetoothStateChanged(state);

			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * 
	 * register if the bluetooth feature is available or not and the bluetooth state
	 * 
	 * @param context
	 * @param listener
	 */
	public static void register(Context context, BluetoothStateListener listener) {
		if (broadcastReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			broadcastReceiver = new BluetoothBroadcastReceiver(listener);
			context.registerReceiver(broadcastReceiver, intentFilter);

			// get bluetooth state just after app started (for action of STATE_CHANGED in BluetoothAdapter)
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			// A device with no Bluetooth adapter is reported as off, though the receiver stays
			// registered.
			if (adapter == null) {
				listener.onBluetoothStateChanged(BluetoothAdapter.STATE_OFF);
				return;
			}
			// The initial report is only STATE_ON or STATE_OFF, while broadcasts pass the
			// adapter's raw state.
			if (!adapter.isEnabled()) {
				listener.onBluetoothStateChanged(BluetoothAdapter.STATE_OFF);
			} else {
				listener.onBluetoothStateChanged(BluetoothAdapter.STATE_ON);
			}
		}
	}

	public static void unregister(Context context) {
		if (broadcastReceiver != null) {
			context.unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
	}
}
