/*
 * Receives one battery snapshot per battery-changed broadcast.
 */
package com.lanriro.batterybooster.battery;

public interface BatteryInfoListener {
	void onBatteryInfoChanged(int level, int voltage, int status, int plugged, int health, float temperature);
}
