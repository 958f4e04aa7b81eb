/*
 * Passes Android telephony callbacks on to a SignalListener. register builds one static instance,
 * subscribes it to the TelephonyManager for the given event mask, and each callback converts the
 * raw data before handing it on: the signal reading to dBm, and the cell location to a cell or
 * base station ID. unregisterSignalListener stops the subscription and drops both static
 * references, so it needs a prior register. The instance methods also toggle the airplane-mode
 * setting and announce each change with a broadcast; resetSignal turns it off and then on in a
 * background thread.
 */
package com.lanriro.batterybooster.signal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public class SignalManager extends PhoneStateListener {

	public static final String UNIT_DBM = "dBm";

	private final String TAG = "SignalManager";
	private static TelephonyManager telManager;
	private static SignalManager sigManager;
	private Context context;
	private static boolean isEnabled;
	private static final int basicLevel = 0;
	private SignalListener signalListener;
	/**
	 * Only setSignalStrength changes this value; the telephony callbacks pass their readings
	 * straight to the listener without storing them.
	 */
	private int signalStrength;

	public SignalManager(Context context, SignalListener signalListener) {
		this.context = context;
		this.signalListener = signalListener;
	}

	/**
	 * events is a PhoneStateListener LISTEN_ bit mask. Each call replaces the static instance with
	 * a new one bound to this listener.
	 */
	public static void register(Context context, SignalListener signalListener,
			int events) {
		sigManager = new SignalManager(context, signalListener);
		telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telManager.listen(sigManager, events);
	}

	/**
	 * Needs a prior register, since it uses the static TelephonyManager; afterwards both statics
	 * are null until the next register.
	 */
	public static void unregisterSignalListener() {
		telManager.listen(sigManager, PhoneStateListener.LISTEN_NONE);
		sigManager = null;
		telManager = null;
	}

	/**
	 * Writes the airplane flag, a global setting since Android 4.2, and then broadcasts the change
	 * so receivers see the new state.
	 */
	public void switchOffSignal() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			Settings.Global.putInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 1);
		else
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 1);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", true);
		context.sendBroadcast(intent);
	}

	/**
	 * Mirrors switchOffSignal: writes 0 to the same setting for the SDK level and broadcasts state
	 * false.
	 */
	public void switchOnSignal() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			Settings.Global.putInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0);
		else
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", false);
		context.sendBroadcast(intent);
	}

	public void resetSignal() {
		// Both toggles run in order on a new thread, so the caller returns at once; there is no
		// delay between them.
		new Thread(new Runnable() {
			public void run() {
				switchOffSignal();
				switchOnSignal();
			}
		}).start();
	}
	
	/**
	 * Converts a GSM reading to text with the same linear formula as getdBMFromGsm, e.g. 31 gives
	 * 31*2-113 = "-51dBm".
	 */
	public static String translateTodBm(int GSMSignalStrength) {
		return (GSMSignalStrength * 2 - 113) + UNIT_DBM;
	}
	


	public static int getBasicLevel() {
		return basicLevel;
	}

	public static int getdBMFromGsm(int Gsm) {
		return Gsm * 2 - 113;
	}

	@Override
	/*
	 * Get the Signal strength from the provider, each time there is an update
	 */
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		// GSM readings arrive as the raw value and are converted to dBm; the CDMA value is already
		// in dBm and is passed on unchanged.
		if(signalStrength.isGsm()){
			signalListener.onSignalStrengthChanged(getdBMFromGsm(signalStrength.getGsmSignalStrength()));
		}else{
			signalListener.onSignalStrengthChanged(signalStrength.getCdmaDbm());
		}

	}


	@Override
	public void onCellLocationChanged(CellLocation location) {
		TelephonyManager tel = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	    int cid;
	    // The location is cast according to the device's phone type: GSM reports the cell ID and
	    // CDMA the base station ID. PHONE_TYPE_NONE, or any other type, sends no callback.
	    switch (tel.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_GSM: {
			GsmCellLocation gsm = (GsmCellLocation) location;
			cid = gsm.getCid();
			signalListener.onCellIDChanged(cid);
			break;
		}
		case TelephonyManager.PHONE_TYPE_CDMA: {
			CdmaCellLocation cdma = (CdmaCellLocation) location;
			cid = cdma.getBaseStationId();
			signalListener.onCellIDChanged(cid);
			break;
		}
		case TelephonyManager.PHONE_TYPE_NONE: {
			break;
		}
		}
	}

	@Override
	public void onDataConnectionStateChanged(int state, int networkType) {
		super.onDataConnectionStateChanged(state, networkType);
		// The network type is reported before the connection state.
		signalListener.onNetworkTypeChanged(networkType);
		signalListener.onDataConnectionStateChanged(state);
		
		
	}

	@Override
	public void onServiceStateChanged(ServiceState state) {
		super.onServiceStateChanged(state);
		signalListener.onServiceStateChanged(state);

	}

	public int getSignalStrength() {
		return signalStrength;
	}

	public void setSignalStrength(int signalStrength) {
		this.signalStrength = signalStrength;
	}

}
