/*
 * Receives BluetoothAdapter state values such as STATE_ON or STATE_OFF.
 */
package com.lanriro.batterybooster.bluetooth;

public interface BluetoothStateListener {

	void onBluetoothStateChanged(int bluetoothState);
}
