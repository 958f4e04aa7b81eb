/*
 * Callbacks WifiStateBroadcastReceiver fires when Wi-Fi turns off or on, connects or disconnects.
 */
package com.lanriro.batterybooster.wifi;

import android.net.wifi.WifiInfo;

public interface WifiStateListener {
	void onWiFiDisabled();
	void onWiFiEnabled();
	
	void onWiFiConnected(WifiInfo connectedWifi);
	void onWiFiDisconnected();
}
