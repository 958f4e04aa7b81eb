/*
 * Wraps the system WifiManager fetched in the constructor to switch Wi-Fi on or off and to report
 * whether it is enabled or connected.
 */
package com.lanriro.batterybooster.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiOperator {
	private WifiManager wifiManager;
	private String TAG = WifiOperator.class.getSimpleName();
	
	private boolean isConnected;
	
	
	
	public WifiOperator(Context context)
	{
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	}
	
	
	
	public void enableWifi()
	{
		wifiManager.setWifiEnabled(true);
	}
	
	public void disableWifi()
	{
		wifiManager.setWifiEnabled(false);
	}
	
	public boolean isEnabled()
	{
		return wifiManager.isWifiEnabled();
	}
	
	public boolean isConnected()
	{
		// A connection counts as present only when the current connection info has a non-null
		// BSSID.
		return wifiManager.getConnectionInfo().getBSSID() != null;
	}
}
