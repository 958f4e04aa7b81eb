/*
 * Robolectric tests of the boost service's reactions to screen, WiFi and signal events. setUp
 * registers the carriers table, creates the service and keeps handles on WiFi, Bluetooth and an
 * ApnManager over the same provider, so each test can send a broadcast or call the phone listener
 * and then check the radios, airplane mode and the APN row. Timed behaviour is driven by moving
 * the paused main looper's clock with idleFor.
 */
package com.lanriro.batterybooster.service;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lanriro.batterybooster.apn.ApnManager;
import com.lanriro.batterybooster.preference.BatteryBoosterPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

import telephony.CarriersProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostServiceTest {
	Application app;
	SharedPreferences prefs;
	WifiManager wifi;
	BluetoothAdapter bluetooth;
	ApnManager apn;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Must come before the ApnManager and the service, which read the APN row through this
		// authority.
		Robolectric.setupContentProvider(CarriersProvider.class, CarriersProvider.AUTHORITY);
		apn = new ApnManager(app.getContentResolver());
		wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
		bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Only onCreate runs; the receivers and phone listener the tests reach are the ones it
		// registers.
		Robolectric.buildService(BoostService.class).create();
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// sendBroadcast only queues delivery on the main looper; idling runs the service's
		// receivers before the caller checks their effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean airplane() {
		boolean on = Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--)
			if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(sent.get(i).getAction())) {
				// Cross-checks the latest airplane-mode broadcast, when one was sent, against the
				// setting; the default !on makes a broadcast without a state extra fail.
				assertEquals(on, sent.get(i).getBooleanExtra("state", !on));
				break;
			}
		return on;
	}

	@Test
	public void screenOffSwitchesRadiosOffAndScreenOnRestoresThem() {
		prefs.edit().putBoolean("CkbPrefRadio", true).commit();
		wifi.setWifiEnabled(true);
		bluetooth.enable();

		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertFalse(wifi.isWifiEnabled());
		assertFalse(bluetooth.isEnabled());
		assertTrue(airplane());
		// The service records that it switched WiFi off, which screen on reads to decide whether
		// to switch it back.
		assertTrue(BatteryBoosterPreferences.isWiFiSwitchedOff(prefs));

		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertTrue(wifi.isWifiEnabled());
		assertTrue(bluetooth.isEnabled());
		assertFalse(airplane());
	}

	@Test
	public void screenOnRestoresOnlyWhatScreenOffSwitchedOff() {
		// Bluetooth is left out of the saver and WiFi is already off, so screen off changes
		// neither and records no WiFi switch.
		prefs.edit().putBoolean("CkbPrefBlueTooth", false).commit();
		wifi.setWifiEnabled(false);
		bluetooth.enable();

		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(bluetooth.isEnabled());
		assertFalse(BatteryBoosterPreferences.isWiFiSwitchedOff(prefs));
		// Switched off by hand while the screen is off; screen on must not switch it back.
		bluetooth.disable();

		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertFalse(wifi.isWifiEnabled());
		assertFalse(bluetooth.isEnabled());
		assertFalse(airplane());
	}

	/**
	 * Reads apn and type from the first row of the carriers table.
	 */
	private String[] apnRow() {
		Cursor cursor = app.getContentResolver().query(ApnManager.CARRIERS_URI, new String[] { "apn", "type" },
				null, null, null);
		cursor.moveToFirst();
		String[] row = { cursor.getString(0), cursor.getString(1) };
		cursor.close();
		return row;
	}

	@Test
	public void alwaysOffTakesMobileDataDownWithTheScreen() {
		// With network mode 0 written the service switches mobile data;
		// noMobileDataSwitchingUnless3GMode leaves the setting unwritten and data stays on.
		Settings.Secure.putInt(app.getContentResolver(), BoostService.PREFERRED_NETWORK_MODE, 0);
		prefs.edit().putBoolean("CkbPrefThreeGAlwaysOff", true).commit();

		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Mobile data goes down by ApnManager.SUFFIX being added to both apn and type; screen on
		// restores the plain apn.
		assertEquals("internet.example.com" + ApnManager.SUFFIX, apnRow()[0]);
		assertEquals("default,supl" + ApnManager.SUFFIX, apnRow()[1]);

		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertEquals("internet.example.com", apnRow()[0]);
	}

	@Test
	public void noMobileDataSwitchingUnless3GMode() {
		prefs.edit().putBoolean("CkbPrefThreeGAlwaysOff", true).commit();
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(apn.isEnabled());
	}

	@Test
	public void smart3GCyclesDataUntilScreenOn() {
		Settings.Secure.putInt(app.getContentResolver(), BoostService.PREFERRED_NETWORK_MODE, 2);
		// Data starts off, so its turning on at screen off shows the cycle beginning.
		apn.disable();

		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(apn.isEnabled());
		// Timeline: on at screen off, off 60 s later, on again after 900 s more; after screen on,
		// another 60 s leaves it on, so the cycle has stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		assertFalse(apn.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900000));
		assertTrue(apn.isEnabled());

		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		assertTrue(apn.isEnabled());
	}

	private Intent networkState(NetworkInfo.State state) {
		// A WiFi NetworkInfo reported as available, in the given connection state.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
		return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
	}

	@Test
	public void dataOffWhileWiFiConnected() {
		Settings.Secure.putInt(app.getContentResolver(), BoostService.PREFERRED_NETWORK_MODE, 0);

		broadcast(networkState(NetworkInfo.State.CONNECTED));
		assertFalse(apn.isEnabled());
		broadcast(networkState(NetworkInfo.State.DISCONNECTED));
		assertTrue(apn.isEnabled());

		broadcast(networkState(NetworkInfo.State.CONNECTED));
		// WiFi being disabled while connected brings data back as a disconnect does.
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		assertTrue(apn.isEnabled());

		// data that the user has switched off stays off
		apn.disable();
		broadcast(networkState(NetworkInfo.State.CONNECTED));
		broadcast(networkState(NetworkInfo.State.DISCONNECTED));
		assertFalse(apn.isEnabled());
	}

	private PhoneStateListener signalListener() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
		// The shadow keeps the listener registered with listen(), which is the service's.
		return shadowOf(tm).getListener();
	}

	@Test
	public void lowSignalCyclesAirplaneModeWithTheChosenTimes() {
		// First check after 10 s, radio off for 180 s, rechecks 20 s apart: airplane mode turns on
		// at 10 s, off at 190 s and on again at 210 s.
		prefs.edit().putString("LstPrefFirstCheckingTime", "10000").putString("LstPrefOffTime", "180000")
				.putString("LstPrefRecheckTime", "20000").commit();
		PhoneStateListener listener = signalListener();

		listener.onSignalStrengthChanged(-111);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
		assertFalse(airplane());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(airplane());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(179999));
		assertTrue(airplane());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(airplane());
		// after the first check, the radio stays on for the recheck time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19999));
		assertFalse(airplane());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(airplane());
	}

	@Test
	public void goodSignalCancelsTheCycle() {
		PhoneStateListener listener = signalListener();
		listener.onSignalStrengthChanged(-110);
		// idle() runs only tasks already due and does not move the clock, so this shows just that
		// nothing happens at once.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(airplane());

		listener.onSignalStrengthChanged(-120);
		shadowOf(Looper.getMainLooper()).idle();
		listener.onSignalStrengthChanged(-90);
		// Ten minutes after the good signal, airplane mode is still off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600000));
		assertFalse(airplane());

		// a later weak signal starts the saver again: radio off after the first checking time
		listener.onSignalStrengthChanged(-111);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
		assertTrue(airplane());
	}
}
