/*
 * Listens for the system battery-changed broadcast and forwards level, voltage, status, plug type,
 * health and temperature to one BatteryInfoListener. register() creates and registers a single
 * shared receiver held in a static field, so repeat calls do nothing until unregister() clears it.
 */
package com.lanriro.batterybooster.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

public class BatteryInfoBroadcastReceiver extends BroadcastReceiver {
	final String TAG = "BatteryInfoBroadcastReceiver";

	/**
	 * Fallbacks used when an extra is missing: status defaults to discharging, health to good, and
	 * the rest to 0.
	 */
	private final int DEFAULT_BATTERY_LEVEL = 0;
	private final int DEFAULT_BATTERY_VOLTAGE = 0;
	private final int DEFAULT_BATTERY_STATUS = BatteryManager.BATTERY_STATUS_DISCHARGING;
	private final int DEFAULT_BATTERY_PLUGGED = 0;
	private final int DEFAULT_BATTERY_HEALTH = BatteryManager.BATTERY_HEALTH_GOOD;
	private final int DEFAULT_BATTERY_TEMPERATURE = 0;

	// constants for getting information in the intent to receive broadcast.
	public static final String TOKEN_LEVEL = "level";
	public static final String TOKEN_VOLTAGE = "voltage";
	public static final String TOKEN_STATUS = "status";
	public static final String TOKEN_PLUGGED = "plugged";
	public static final String TOKEN_HEALTH = "health";
	public static final String TOKEN_TEMPERATURE = "temperature";

	/**
	 * Non-null means a receiver is registered; its listener is fixed by the first register() call.
	 */
	static BroadcastReceiver broadcastReceiver;
	BatteryInfoListener listener;

	public BatteryInfoBroadcastReceiver(BatteryInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			try {
				int level = intent.getIntExtra(TOKEN_LEVEL, DEFAULT_BATTERY_LEVEL);

				// assign battery status
				int status = intent.getIntExtra(TOKEN_STATUS, DEFAULT_BATTERY_STATUS);

				// A "full(5)" status below level 100 is reported as
				// "charging(2)".
				if (status == BatteryManager.BATTERY_STATUS_FULL && level != 100) {
					status = BatteryManager.BATTERY_STATUS_CHARGING;
				}

				int voltage = intent.getIntExtra(TOKEN_VOLTAGE, DEFAULT_BATTERY_VOLTAGE);
				// Read as an int and widened to float, with no scaling here.
				float temperature = intent.getIntExtra(TOKEN_TEMPERATURE, DEFAULT_BATTERY_TEMPERATURE);

				// The default of charging method is 0: not plugged
				// AC(1), USB(2) are also available
				int plugged = intent.getIntExtra(TOKEN_PLUGGED, DEFAULT_BATTERY_PLUGGED);
				int health = intent.getIntExtra(TOKEN_HEALTH, DEFAULT_BATTERY_HEALTH);

				// Any exception from the extras or the listener is caught and logged, so it does
				// not leave onReceive.
				listener.onBatteryInfoChanged(level, voltage, status, plugged, health, temperature);

			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * A second call while registered does nothing, and its listener is ignored.
	 */
	public static void register(Context context, BatteryInfoListener listener) {
		if (broadcastReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			broadcastReceiver = new BatteryInfoBroadcastReceiver(listener);
			context.registerReceiver(broadcastReceiver, intentFilter);
		}
	}

	/**
	 * Does nothing when no receiver is registered; after clearing, register() can create a new
	 * one.
	 */
	public static void unregister(Context context) {
		if (broadcastReceiver != null) {
			context.unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
	}
}
