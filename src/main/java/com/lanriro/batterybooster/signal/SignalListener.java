/*
 * Receives telephony updates from SignalManager: signal strength in dBm, cell or base station ID,
 * network type, data connection state and service state.
 */
package com.lanriro.batterybooster.signal;

import android.telephony.ServiceState;

public interface SignalListener {
	
	void onSignalStrengthChanged(int signalStrength);
	void onCellIDChanged(int cellID);
	void onNetworkTypeChanged(int networkType);
	void onDataConnectionStateChanged(int state);
	void onServiceStateChanged(ServiceState state);
	
}
