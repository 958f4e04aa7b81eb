/*
 * Runs as a background service that switches Wi-Fi, airplane mode, Bluetooth and mobile data to
 * save power when the screen turns on or off, when Wi-Fi changes state and when signal readings
 * arrive. ActionReceiver, registered in onCreate, turns broadcasts into onScreenOn, onScreenOff
 * and the WifiStateListener callbacks. Those callbacks read user choices from the default
 * SharedPreferences and call the switch methods. Each switch method records in preferences whether
 * the service itself turned a feature off, so the restore paths only undo what it changed. Two
 * timed loops share one Handler: one pair of runnables alternates airplane mode while the signal
 * is weak, and another alternates mobile data while the screen is off.
 */
package com.lanriro.batterybooster.service;

import android.app.IntentService;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanriro.batterybooster.apn.ApnManager;
import com.lanriro.batterybooster.log.Logger;
import com.lanriro.batterybooster.preference.BatteryBoosterPreferences;
import com.lanriro.batterybooster.signal.SignalManager;
import com.lanriro.batterybooster.wifi.WifiStateListener;

public class BoostService extends Service implements WifiStateListener {
	BroadcastReceiver receiver;
	/**
	 * Points at this service itself, so ActionReceiver reaches the Wi-Fi callbacks through the
	 * WifiStateListener interface; deReferenceResources clears it.
	 */
	WifiStateListener wifiListener;
	SharedPreferences settings;
	boolean debugging = Logger.getEnabled();
	Handler handler;
	public static String PREFERRED_NETWORK_MODE = "preferred_network_mode";
	TelephonyManager telManager;
	PhoneStateListener phoneStateListener;
	/**
	 * True only during the radio-on half of the weak-signal cycle, from the register runnable
	 * running until the unregister runnable or a strong reading clears it; it decides whether a
	 * reading may cancel the cycle or start one.
	 */
	boolean isRegisteredToSignalListener = false;

	private String TAG = "BoostService";

	/**
	 * The four runnables are single reused instances: their zero times are overwritten by the
	 * setters before every post, and Handler.removeCallbacks matches these exact objects, so
	 * creating new instances for each post would leave earlier posts uncancellable.
	 */
	private final FireSignalListenerUnregisterRunnable fsluRunnable = new FireSignalListenerUnregisterRunnable(
			0, 0, 0);
	private final FireSignalListenerRegisterRunnable fslrRunnable = new FireSignalListenerRegisterRunnable(
			0, 0, 0);
	private final Fire3GOnRunnable f3gOnRunnable = new Fire3GOnRunnable(0, 0);
	private final Fire3GOffRunnable f3gOffRunnable = new Fire3GOffRunnable(0, 0);

	@Override
	public void onCreate() {
		// The Handler binds to the thread running onCreate, so every runnable posted to it runs on
		// that thread.
		handler = new Handler();
		wifiListener = this;
		receiver = new ActionReceiver();
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		IntentFilter intentFilter = new IntentFilter(
				WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(receiver, intentFilter);
		// initTelephoneStateListener must run before the listen call below, because it assigns
		// both telManager and phoneStateListener.
		initTelephoneStateListener();
		// only the signal strength listener can start now,
		// others will listen later
		telManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// start this service as a sticky service
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// broadcast receiver registered in oncreate should be unregistered
		// remove all callbacks pending in the runnables
		unregisterReceiver(receiver);
		// LISTEN_NONE stops signal callbacks, and removeCallbacksAndMessages(null) drops every
		// pending runnable on the handler, so neither loop fires after the fields are cleared.
		telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		handler.removeCallbacksAndMessages(null);
		deReferenceResources();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// disable binding
		return null;
	}

	/**
	 * Restores each feature whose switched-off flag is set; only the switch methods set those
	 * flags, when the service itself turned a feature off. It then stops the smart 3G loop.
	 * Bluetooth is skipped when the device has no adapter.
	 */
	public void onScreenOn() {
		if (this.isServiceTurnedOffWiFi())
			this.switchWiFi(true);
		if (this.isServiceTurnedOffRadio())
			this.switchRadio(true);
		if (this.isBTSupported() && this.isServiceTurnedOffBT()) {
			this.switchBT(true);
		}

		if (this.isServiceTurnedOff3G()) {
			this.switch2GOnly(false);
		}
		// Removing only cancels posts still waiting; the data state stays as restored just above.
		if (this.isSmart3GPowerSaverEnabled()) {
			this.handler.removeCallbacks(this.f3gOffRunnable);
			this.handler.removeCallbacks(this.f3gOnRunnable);
		}

	}

	/**
	 * Turns a feature off only when its preference is set and the feature is currently on, so the
	 * restore flags mark only what the service changed.
	 */
	public void onScreenOff() {
		if (this.isTurnOffWiFiOnScreenOffEnabled() && this.isWiFiEnabled()) {
			this.switchWiFi(false);
		}
		// isRadioEnabled returns true when airplane mode is on, so this branch runs while airplane
		// mode is off, and switchRadio(false) then turns it on.
		if (this.isTurnOffRadioOnScreenOffEnabled() && !this.isRadioEnabled()) {
			this.switchRadio(false);
		}

		if (this.isBTSupported() && this.isTurnOffBTOnScreenOffEnabled()
				&& this.isBTEnabled()) {
			this.switchBT(false);
		}

		// When 3G is in use, the always-off preference takes precedence over the smart power
		// saver. The saver starts its loop by posting the on runnable at once, so data goes on
		// first and off after onTime.
		if (this.is3GEnabled())// control data connection only when 3G is
								// enabled
		{
			if (this.is3GOffOnScreenOffEnabled()) {
				this.switch2GOnly(true);
			} else if (this.isSmart3GPowerSaverEnabled())// invoke 3G smart
															// power saver if
															// TURN-ON-3G is not
															// selected
			{
				// Example: with an off time of 60000 and an on time of 5000 (used as Handler
				// delays in milliseconds), data is switched on now, off 5000 later, and on again
				// 60000 after that. This repeats until screen on removes the runnables.
				long offTime = BatteryBoosterPreferences
						.getS3PSOffTime(settings);
				long onTime = BatteryBoosterPreferences.getS3PSOnTime(settings);
				this.f3gOnRunnable.setOffTime(offTime);
				this.f3gOnRunnable.setOnTime(onTime);
				this.handler.post(f3gOnRunnable);
			}
		}
	}

	@Override
	public void onWiFiEnabled() {
	}

	@Override
	public void onWiFiDisabled() {
		// Turning Wi-Fi off brings mobile data back only if the service had switched it off.
		if (this.isServiceTurnedOff3G()) {
			this.switch2GOnly(false);
		}
	}

	@Override
	public void onWiFiConnected(WifiInfo info) {
		// Only a CONNECTED network state leads here. Data is cut only while the preferred network
		// mode counts as 3G and the preference is set.
		if (this.is3GEnabled() && this.is3GOffOnWiFiOnEnabled()) {
			this.switch2GOnly(true);
		}
	}

	@Override
	public void onWiFiDisconnected() {
		if (this.isServiceTurnedOff3G())// turn data connection back on when 3G
										// was turned off earlier
		{
			this.switch2GOnly(false);
		}
	}

	/**
	 * inner class
	 * 
	 */
	private class ActionReceiver extends BroadcastReceiver {
		/**
		 * Holds the WifiManager looked up on the last network-state broadcast; the
		 * NetworkInfo.State overload of getWifiStatus uses it.
		 */
		private WifiManager wifiManager;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Dispatches on the action, and only the four actions in the onCreate filter reach
			// here. Network states other than CONNECTED and DISCONNECTED, and Wi-Fi states other
			// than DISABLED and ENABLED, are ignored.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// if the received intent is for screen on
				onScreenOn();

			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				onScreenOff();
			} else if (intent.getAction().equals(
					WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				NetworkInfo netinfo = (NetworkInfo) intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

				NetworkInfo.State state = netinfo.getState();
				if (state.equals(NetworkInfo.State.CONNECTED))
					wifiListener
							.onWiFiConnected(wifiManager.getConnectionInfo());
				else if (state.equals(NetworkInfo.State.DISCONNECTED))
					wifiListener.onWiFiDisconnected();
			} else if (intent.getAction().equals(
					WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// A missing extra falls back to WIFI_STATE_UNKNOWN, which lands in the empty
				// default.
				int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN);
				switch (state) {
				case WifiManager.WIFI_STATE_DISABLED:
					wifiListener.onWiFiDisabled();
					break;

				case WifiManager.WIFI_STATE_ENABLED:
					wifiListener.onWiFiEnabled();
					break;

				default:
				}
			}
		}

		/**
		 * Maps a Wi-Fi state to a label and returns null for a value not listed. The ENABLED case
		 * also fires onWiFiEnabled as a side effect.
		 */
		private String getWifiStatus(int state) {
			String strState = null;

			switch (state) {
			case WifiManager.WIFI_STATE_DISABLING:
				strState = "Disabling";
				break;

			case WifiManager.WIFI_STATE_DISABLED:
				strState = "Disabled";
				break;

			case WifiManager.WIFI_STATE_ENABLING:
				strState = "Enabling";
				break;

			case WifiManager.WIFI_STATE_ENABLED:
				wifiListener.onWiFiEnabled();
				strState = "Enabled";
				break;

			case WifiManager.WIFI_STATE_UNKNOWN:
				strState = "Unknown";
				break;

			default:
			}

			return strState;
		}

		/**
		 * Labels a network state and returns null if none matches. CONNECTED also queries the
		 * connection info and discards the result.
		 */
		private String getWifiStatus(NetworkInfo.State state) {
			String strState = null;

			if (state.equals(NetworkInfo.State.CONNECTED)) {
				wifiManager.getConnectionInfo();
				strState = "Connected";
			} else if (state.equals(NetworkInfo.State.DISCONNECTED)) {
				strState = "Disconnected";
			} else if (state.equals(NetworkInfo.State.CONNECTING)) {
				strState = "Connecting";
			} else if (state.equals(NetworkInfo.State.DISCONNECTING)) {
				strState = "Disconnecting";
			} else if (state.equals(NetworkInfo.State.SUSPENDED)) {
				strState = "Supended";
			} else if (state.equals(NetworkInfo.State.UNKNOWN)) {
				strState = "Unknown";
			}

			return strState;
		}

		/**
		 * Only COMPLETED and DISCONNECTED get labels, and any other state returns null.
		 * DISCONNECTED also triggers onWiFiDisconnected.
		 */
		private String getWifiStatus(SupplicantState state) {
			String strState = null;

			if (state.equals(SupplicantState.COMPLETED)) {
				strState = "Connected";
			} else if (state.equals(SupplicantState.DISCONNECTED)) {
				strState = "Disconnected";
				wifiListener.onWiFiDisconnected();
			}

			return strState;
		}

	}

	/**
	 * Builds the single PhoneStateListener that serves both the strength watch started in onCreate
	 * and the weak-signal cycle. The service starts and stops its delivery through
	 * telManager.listen.
	 */
	private void initTelephoneStateListener() {
		telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				super.onSignalStrengthsChanged(signalStrength);
				if (signalStrength.isGsm())
					// signal strength for GSM networks is measured in ASU, so
					// we have
					// to convert them
					onSignalStrengthChanged(SignalManager
							.getdBMFromGsm(signalStrength.getGsmSignalStrength()));
				else
					// signal strength for CDMA networks is measured in dBm
					onSignalStrengthChanged(signalStrength.getCdmaDbm());
			}

			// Receives dBm from onSignalStrengthsChanged above.
			@Override
			public void onSignalStrengthChanged(int dBm) {
				// While the on/off cycle runs, one reading at or above the trigger cancels both
				// runnables and clears the flag, so a later weak reading starts the cycle again.
				if (isRegisteredToSignalListener) {

					// Example: with a trigger of -100, a reading of -100 is not lower and stops
					// the cycle, while -101 is lower and keeps it running.
					if (!isLowerThanDedicatedSignal(dBm)) {
						handler.removeCallbacks(fslrRunnable);
						handler.removeCallbacks(fsluRunnable);
						isRegisteredToSignalListener = false;

					}
				} else if (!isRegisteredToSignalListener
						&& isLowRadioSignalSaverEnabled()
						&& isLowerThanDedicatedSignal(dBm)) {
					// Radio on for the first checking time before the first check, then airplane
					// mode for the off time before the radio comes back on.
					long firstCheckTime = BatteryBoosterPreferences.getLRSSFirstCheckTime(settings);
					long offTime = BatteryBoosterPreferences.getLRSSOffTime(settings);
					long recheckTime = BatteryBoosterPreferences.getLRSSRecheckTime(settings);
					fslrRunnable.setFirstCheckTime(firstCheckTime);
					fslrRunnable.setRecheckTime(recheckTime);
					fslrRunnable.setOffTime(offTime);
					// Posting with no delay turns the radio on at once. Readings that arrive
					// during firstCheckTime then decide whether the cycle is cancelled.
					handler.post(fslrRunnable);
				}
			}

		};
	}

	/**
	 * Runs last in onDestroy, after all callbacks are removed; from here on the preference helpers
	 * would receive a null settings.
	 */
	private void deReferenceResources() {
		receiver = null;
		wifiListener = null;
		settings = null;
	}

	/**
	 * A null default adapter means no Bluetooth hardware. Callers check this before isBTEnabled or
	 * switchBT, which call the adapter directly.
	 */
	private boolean isBTSupported() {
		return (BluetoothAdapter.getDefaultAdapter() != null);
	}

	/**
	 * Only a reading strictly below the stored trigger counts as weak, so a reading equal to the
	 * trigger does not.
	 */
	private boolean isLowerThanDedicatedSignal(int dBm) {
		int lrssTriggerSignal = BatteryBoosterPreferences
				.getLRSSTriggerSignal(settings);

		return (dBm < lrssTriggerSignal);
	}

	/**
	 * Reads the secure preferred_network_mode setting, defaulting to 1 when unset. Only the values
	 * 0, 2 and 3 count as 3G, so an unset setting reads as not 3G.
	 */
	private boolean is3GEnabled() {
		int value = Settings.Secure.getInt(getContentResolver(),
				PREFERRED_NETWORK_MODE, 1);
		return (value == 0 || value == 2 || value == 3);
	}

	private boolean isBTEnabled() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		return mBluetoothAdapter.isEnabled();
	}

	/**
	 * Reads AIRPLANE_MODE_ON, from the global settings since Android 4.2. It returns true only when
	 * that value is 1, and an unset value counts as 0.
	 */
	private boolean isRadioEnabled() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			return (1 == Settings.Global.getInt(getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0));
		return (1 == Settings.System.getInt(
				getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0));
	}

	private boolean isWiFiEnabled() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	/**
	 * These read the restore flags that switch2GOnly, switchBT, switchRadio and switchWiFi write.
	 */
	private boolean isServiceTurnedOff3G() {
		return (BatteryBoosterPreferences.is3GSwitchedOff(settings));
	}

	private boolean isServiceTurnedOffBT() {
		return (BatteryBoosterPreferences.isBlueToothSwitchedOff(settings));
	}

	private boolean isServiceTurnedOffRadio() {
		return (BatteryBoosterPreferences.isRadioSwitchedOff(settings));
	}

	private boolean isServiceTurnedOffWiFi() {
		return (BatteryBoosterPreferences.isWiFiSwitchedOff(settings));
	}

	private boolean isLowRadioSignalSaverEnabled() {
		return BatteryBoosterPreferences.isLRSSEnabled(settings);
	}

	private boolean isSmart3GPowerSaverEnabled() {
		return BatteryBoosterPreferences.isS3PSEnabled(settings);
	}

	private boolean is3GOffOnScreenOffEnabled() {
		return BatteryBoosterPreferences.is3GAlwaysOffEnabled(settings);
	}

	private boolean isTurnOffBTOnScreenOffEnabled() {
		return BatteryBoosterPreferences.isBlueToothOffOnScreenOffEnabled(settings);
	}

	private boolean isTurnOffRadioOnScreenOffEnabled() {
		return BatteryBoosterPreferences.isRadioOffOnScreenOffEnabled(settings);
	}

	private boolean isTurnOffWiFiOnScreenOffEnabled() {
		return BatteryBoosterPreferences.isWiFiOffOnScreenOffEnabled(settings);
	}

	private boolean is3GOffOnWiFiOnEnabled() {
		return BatteryBoosterPreferences.is3GOffonWiFiOffEnabled(settings);
	}

	/**
	 * True cuts mobile data through ApnManager and false restores it; nothing happens when the OS
	 * release string is 2.3.6. Example: with data on and the flag clear, switch2GOnly(true) stores
	 * false, sees data enabled, stores true and disables. A later switch2GOnly(false) stores false
	 * and re-enables data.
	 */
	private void switch2GOnly(boolean bool) {

		if (!Build.VERSION.RELEASE.equals("2.3.6")) {
			ApnManager am = new ApnManager(getContentResolver());
			// The flag marks data that the service itself switched off, so data that was off
			// already stays off later. It is stored before the switch is attempted, so it stays
			// set even if the ApnManager call throws.
			BatteryBoosterPreferences.set3GSwitchOff(settings, bool && isServiceTurnedOff3G());

			try {
				// Each branch acts only when the current state differs, so a repeated call leaves
				// data as it is. The flag becomes true only when this call actually disabled data.
				if (!bool && !am.isEnabled())
					am.enable();
				else if (bool && am.isEnabled()) {
					BatteryBoosterPreferences.set3GSwitchOff(settings, true);
					am.disable();
				}

			} catch (Exception e) {
				// Any exception is logged and swallowed, leaving the flag as already stored.
				Log.e(TAG,
						"Exception occurred while switching data connection"
								+ e);
			}
		}
	}

	/**
	 * Stores the inverse of bool as the restore flag before acting. switchBT(false) therefore
	 * marks Bluetooth for restoring on screen on, and switchBT(true) clears the mark.
	 */
	private void switchBT(boolean bool) {
		BatteryBoosterPreferences.setBlueToothSwitchOff(settings, !bool);
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (bool)
			mBluetoothAdapter.enable();
		else
			mBluetoothAdapter.disable();

	}

	private void switchRadio(boolean bool) {
		BatteryBoosterPreferences.setRadioSwitchOff(settings, !bool);
		// true turns airplane mode off (0) and false turns it on (1). The stored flag is the
		// inverse of bool. Since Android 4.2 the value is a global setting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			Settings.Global.putInt(getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, (bool) ? 0 : 1);
		else
			Settings.System.putInt(getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, (bool) ? 0 : 1);

		// Broadcasts ACTION_AIRPLANE_MODE_CHANGED with state set to whether airplane mode is now
		// on, announcing the settings change just written.
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", !bool);
		sendBroadcast(intent);
	}

	/**
	 * Follows the same flag rule as switchBT: false marks Wi-Fi as switched off by the service.
	 */
	private void switchWiFi(boolean bool) {
		BatteryBoosterPreferences.setWiFiSwitchOff(settings, !bool);
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(bool);

	}

	/**
	 * Radio-on half of the weak-signal cycle. It turns airplane mode off, marks the cycle as
	 * listening, resumes signal callbacks and schedules the unregister runnable after
	 * firstCheckTime, passing on all three times. Example: first check 30000, off 60000 and
	 * recheck 10000 give radio on at 0, airplane mode on at 30000, radio on at 90000 and airplane
	 * mode on again at 100000, unless a strong reading cancels first.
	 */
	public class FireSignalListenerRegisterRunnable implements Runnable {
		long firstCheckTime;
		long offTime;
		long recheckTime;

		public FireSignalListenerRegisterRunnable(long firstCheckTime,
				long offTime, long recheckTime) {
			this.firstCheckTime = firstCheckTime;
			this.offTime = offTime;
			this.recheckTime = recheckTime;
		}

		@Override
		public void run() {
			switchRadio(true);
			// The flag is set before listening resumes, so readings from then on fall into the
			// cancel branch instead of starting another cycle.
			isRegisteredToSignalListener = true;
			telManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			fsluRunnable.setFirstCheckTime(firstCheckTime);
			fsluRunnable.setOffTime(offTime);
			fsluRunnable.setRecheckTime(recheckTime);
			handler.postDelayed(fsluRunnable, firstCheckTime);
		}

		public void setFirstCheckTime(long firstCheckTime) {
			this.firstCheckTime = firstCheckTime;
		}

		public void setOffTime(long offTime) {
			this.offTime = offTime;
		}

		public void setRecheckTime(long recheckTime) {
			this.recheckTime = recheckTime;
		}

	}

	/**
	 * Other half of the cycle. It turns airplane mode on, stops listening, and schedules the
	 * register runnable after offTime, with the recheck time as its next checking time.
	 */
	public class FireSignalListenerUnregisterRunnable implements Runnable {
		long firstCheckTime;
		long offTime;
		long recheckTime;

		public FireSignalListenerUnregisterRunnable(long firstCheckTime,
				long offTime, long recheckTime) {
			this.firstCheckTime = firstCheckTime;
			this.offTime = offTime;
			this.recheckTime = recheckTime;
		}

		public void run() {
			switchRadio(false);
			// With the flag cleared and listening stopped, no reading arrives until the register
			// runnable resumes it, so the cycle runs on through the off time.
			isRegisteredToSignalListener = false;
			telManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
			fslrRunnable.setRecheckTime(recheckTime);
			// Passing recheckTime as the next first check makes every radio-on window after the
			// first last recheckTime rather than firstCheckTime.
			fslrRunnable.setFirstCheckTime(recheckTime);
			fslrRunnable.setOffTime(offTime);
			handler.postDelayed(fslrRunnable, offTime);
		}

		public void setFirstCheckTime(long firstCheckTime) {
			this.firstCheckTime = firstCheckTime;
		}

		public void setOffTime(long offTime) {
			this.offTime = offTime;
		}

		public void setRecheckTime(long recheckTime) {
			this.recheckTime = recheckTime;
		}

	}

	/**
	 * Data-on half of the smart 3G loop. It enables data, then schedules Fire3GOffRunnable after
	 * onTime, passing both times on so the pair keeps alternating until their callbacks are
	 * removed.
	 */
	public class Fire3GOnRunnable implements Runnable {
		long offTime;
		long onTime;

		public Fire3GOnRunnable(long offTime, long onTime) {
			this.offTime = offTime;
			this.onTime = onTime;
		}

		@Override
		public void run() {
			// enable 3G and schedule the disabling of this connection
			switch2GOnly(false);
			f3gOffRunnable.setOffTime(offTime);
			f3gOffRunnable.setOnTime(onTime);
			handler.postDelayed(f3gOffRunnable, onTime);
		}

		/**
		 * Zeroes both times; OnScreenOffService calls it just before setting them again.
		 */
		public void reset() {
			this.offTime = 0;
			this.onTime = 0;
		}

		public void setOffTime(long offTime) {
			this.offTime = offTime;
		}

		public void setOnTime(long onTime) {
			this.onTime = onTime;
		}

	}

	/**
	 * Data-off half: switch2GOnly(true) sets the restore flag when it disables data, so screen on
	 * turns data back on. The on runnable follows after offTime.
	 */
	public class Fire3GOffRunnable implements Runnable {
		long offTime;
		long onTime;

		public Fire3GOffRunnable(long offTime, long onTime) {
			this.offTime = offTime;
			this.onTime = onTime;
		}

		@Override
		public void run() {
			switch2GOnly(true);
			f3gOnRunnable.setOffTime(offTime);
			f3gOnRunnable.setOnTime(onTime);
			handler.postDelayed(f3gOnRunnable, offTime);
		}

		public void setOffTime(long offTime) {
			this.offTime = offTime;
		}

		public void setOnTime(long onTime) {
			this.onTime = onTime;
		}

	}

	/**
	 * OnScreenOnService class
	 * 
	 * 
	 */
	public class OnScreenOnService extends IntentService {

		/**
		 * Repeats the onScreenOn steps inside an IntentService, reading and switching through the
		 * enclosing service's fields and methods.
		 */
		public OnScreenOnService() {
			super("OnScreenOnService");
		}

		@Override
		protected void onHandleIntent(Intent intent) {
			Log.d(TAG, "RUN");
			if (isServiceTurnedOffWiFi())
				switchWiFi(true);
			if (isServiceTurnedOffRadio())
				switchRadio(true);
			if (isBTSupported() && isServiceTurnedOffBT()) {
				switchBT(true);
			}

			if (isServiceTurnedOff3G()) {
				switch2GOnly(false);
			}
			if (isSmart3GPowerSaverEnabled()) {
				if (f3gOffRunnable != null)
					handler.removeCallbacks(f3gOffRunnable);
				if (f3gOnRunnable != null)
					handler.removeCallbacks(f3gOnRunnable);
			}

		}

	}

	/**
	 * OnScreenOffService class
	 * 
	 * 
	 */
	public class OnScreenOffService extends IntentService {

		/**
		 * Repeats the onScreenOff steps, except that the smart saver path resets the on runnable
		 * before setting its times.
		 */
		public OnScreenOffService() {
			super("OnScreenOffService");
		}

		@Override
		protected void onHandleIntent(Intent intent) {
			if (isTurnOffWiFiOnScreenOffEnabled() && isWiFiEnabled()) {
				switchWiFi(false);
			}
			if (isTurnOffRadioOnScreenOffEnabled() && !isRadioEnabled()) {
				switchRadio(false);
			}

			if (isBTSupported() && isTurnOffBTOnScreenOffEnabled()
					&& isBTEnabled()) {
				switchBT(false);
			}

			if (is3GEnabled())// control data connection only when 3G is
								// enabled
			{
				if (is3GOffOnScreenOffEnabled()) {
					switch2GOnly(true);
				} else if (isSmart3GPowerSaverEnabled())// invoke 3G smart
														// power saver if
														// TURN-ON-3G is not
														// selected
				{
					long offTime = BatteryBoosterPreferences
							.getS3PSOffTime(settings);
					long onTime = BatteryBoosterPreferences
							.getS3PSOnTime(settings);
					f3gOnRunnable.reset();
					f3gOnRunnable.setOffTime(offTime);
					f3gOnRunnable.setOnTime(onTime);
					handler.post(f3gOnRunnable);
				}
			}
		}

	}

	/**
	 * OnWifiEnabledService
	 * 
	 */

	public class OnWiFiEnabledService extends IntentService {

		/**
		 * Mirrors onWiFiConnected: cuts data when 3G is in use and the preference is set.
		 */
		public OnWiFiEnabledService() {
			super("OnWiFiEnabledService");

		}

		@Override
		protected void onHandleIntent(Intent intent) {
			if (is3GEnabled() && is3GOffOnWiFiOnEnabled()) {
				switch2GOnly(true);
			}
		}

	}

	/**
	 * OnWifiDisabledService
	 * 
	 */

	public class OnWiFiDisabledService extends IntentService {

		/**
		 * Restores data whenever the Wi-Fi-related 3G preference is set, whereas onWiFiDisabled
		 * checks whether the service itself cut data.
		 */
		public OnWiFiDisabledService() {
			super("onWiFiDisabledService");
		}

		@Override
		protected void onHandleIntent(Intent intent) {
			if (is3GOffOnWiFiOnEnabled()) {
				switch2GOnly(false);
			}
		}

	}

}
