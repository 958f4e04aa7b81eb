/*
 * Turns Wi-Fi broadcasts into WifiStateListener callbacks. Network-state changes report a
 * connection, with the current WifiInfo, or a disconnection. Wi-Fi-state changes report enabled or
 * disabled, and every other state is ignored. The static register and unregister pair keeps at
 * most one receiver in the receiver field, so a later register call and its listener are ignored
 * until unregister clears it.
 */
package com.lanriro.batterybooster.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lanriro.batterybooster.log.Logger;

public class WifiStateBroadcastReceiver extends BroadcastReceiver {
	private final String TAG = WifiStateBroadcastReceiver.class.getSimpleName();
	private WifiStateListener wifiListener;
	private Context context;
	private WifiManager wifiManager;
	private SharedPreferences settings;
	
	/**
	 * The receiver created by register; null while none is registered.
	 */
	static WifiStateBroadcastReceiver receiver;
	
	private boolean debugging = Logger.getEnabled();
	
	
	
	/**
	 * The settings are only stored; register uses the other constructor, so settings stay null
	 * there.
	 */
	public WifiStateBroadcastReceiver(Context context, SharedPreferences settings, WifiStateListener wifiListener)
	{
		this.context = context;
		this.settings = settings;
		this.wifiListener = wifiListener;
		
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	}
	
	public WifiStateBroadcastReceiver(Context context, WifiStateListener wifiListener)
	{
		this.context = context;
		this.wifiListener = wifiListener;
		
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent)
	{

		String action = intent.getAction();
			
		if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
		{
			NetworkInfo netinfo = (NetworkInfo)intent.getParcelableExtra
					(WifiManager.EXTRA_NETWORK_INFO);
			
			NetworkInfo.State state = netinfo.getState();
			
			// Only CONNECTED and DISCONNECTED reach the listener. On connect, the info comes from
			// WifiManager, not from the intent.
			if (state.equals(NetworkInfo.State.CONNECTED))
			{
				wifiListener.onWiFiConnected(wifiManager.getConnectionInfo());
			}
			else if (state.equals(NetworkInfo.State.DISCONNECTED))
			{
				wifiListener.onWiFiDisconnected();
			}
		}
		
		else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
		{
			// A missing extra reads as WIFI_STATE_UNKNOWN, which no case handles, so nothing is
			// reported; ENABLING and DISABLING are dropped the same way.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			
			switch (wifiState)
			{
			case WifiManager.WIFI_STATE_DISABLED:
				wifiListener.onWiFiDisabled();
				break;
				
			case WifiManager.WIFI_STATE_ENABLED:
				wifiListener.onWiFiEnabled();
				break;
			}
		}
	}
	
	
	public static void register(Context context, WifiStateListener wifiListener)
	{
		// A second call while a receiver is registered does nothing, even with a different context
		// or listener.
		if (receiver == null)
		{
			IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			
			receiver = new WifiStateBroadcastReceiver(context, wifiListener);
			context.registerReceiver(receiver, intentFilter);
		}
	}
	
	public static void unregister(Context context)
	{
		if (receiver != null)
		{
			// Android ties a receiver to the context it was registered on, so this should be the
			// same context passed to register.
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	
	
	
	
	
	/**
	 * Maps a Wi-Fi state code to a label, or null for codes not listed; the ENABLED case also
	 * calls onWiFiEnabled.
	 */
	private String getWifiStatus(int wifiStatus)
	{
		String result = null;
		
		switch (wifiStatus)
		{
		case WifiManager.WIFI_STATE_DISABLING:
			result = "Disabling";
			break;
			
		case WifiManager.WIFI_STATE_DISABLED:
			result = "Disabled";
			break;
			
		case WifiManager.WIFI_STATE_ENABLING:
			result = "Enabling";
			break;
			
		case WifiManager.WIFI_STATE_ENABLED:
			wifiListener.onWiFiEnabled();
			result = "Enabled";
			break;
			
		case WifiManager.WIFI_STATE_UNKNOWN:
			result = "Unknown";
			break;
		}
		
		return result;
	}
	
	/**
	 * Maps a network state to a label, or null if none matches.
	 */
	private String getWifiStatus(NetworkInfo.State networkState)
	{
		String result = null;
		
		if (networkState.equals(NetworkInfo.State.CONNECTED))
		{
			WifiInfo wif = wifiManager.getConnectionInfo();
			result = "Connected";
		}
		else if (networkState.equals(NetworkInfo.State.DISCONNECTED))
		{
			result = "Disconnected";
		}
		else if (networkState.equals(NetworkInfo.State.CONNECTING))
		{
			result = "Connecting";
		}
		else if (networkState.equals(NetworkInfo.State.DISCONNECTING))
		{
			result = "Disconnecting";
		}
		else if (networkState.equals(NetworkInfo.State.SUSPENDED))
		{
			result = "Supended";
		}
		else if (networkState.equals(NetworkInfo.State.UNKNOWN))
		{
			result = "Unknown";
		}
		
		return result;
	}
	
	
	/**
	 * Only COMPLETED and DISCONNECTED get a label and every other state returns null; DISCONNECTED
	 * also calls onWiFiDisconnected.
	 */
	private String getWifiStatus(SupplicantState suppState)
	{
		String result = null;
		
		if (suppState.equals(SupplicantState.COMPLETED))
		{
			result = "Connected";
		}
		else if (suppState.equals(SupplicantState.DISCONNECTED))
		{
			wifiListener.onWiFiDisconnected();
			result = "Disconnected";
		}
		
		return result;
	}
	

}
