/*
 * Robolectric tests of the app's helper classes, each building what it needs on its own. They
 * cover the LCD board, battery formatting and its receiver, the saving level, APN renaming against
 * a test carriers provider, store links, beta expiry, the sound player's timers, airplane mode,
 * small conversions, image files and Wi-Fi. cells and list come from BatteryBoosterActivityTest.
 * Work that runs off the test thread, as in the player and signal tests, is awaited by polling
 * with short sleeps and a bounded number of tries.
 */
package com.lanriro.batterybooster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.content.SharedPreferences;

import com.lanriro.batterybooster.androidmarket.MarketManager;
import com.lanriro.batterybooster.apn.ApnManager;
import com.lanriro.batterybooster.appinstall.AppInstaller;
import com.lanriro.batterybooster.battery.BatteryInfoBroadcastReceiver;
import com.lanriro.batterybooster.battery.BatteryInfoListener;
import com.lanriro.batterybooster.beta.BetaTimeChecker;
import com.lanriro.batterybooster.file.FileManager;
import com.lanriro.batterybooster.image.ImageManager;
import com.lanriro.batterybooster.preference.BatteryBoosterPreferences;
import com.lanriro.batterybooster.signal.SignalManager;
import com.lanriro.batterybooster.sound.Mp3Player;
import com.lanriro.batterybooster.sound.PlaySoundListener;
import com.lanriro.batterybooster.ui.LCDBoard;
import com.lanriro.batterybooster.wifi.WifiOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;

import telephony.CarriersProvider;

import static com.lanriro.batterybooster.BatteryBoosterActivityTest.cells;
import static com.lanriro.batterybooster.BatteryBoosterActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * The application of the Robolectric runtime, created anew for each test.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void lcdBoardAlignsRightAndCutsLongText() {
		LCDBoard board = new LCDBoard(app);
		board.setLength(5);
		board.setText("a$");
		// Text is right-aligned: two characters in five cells leave three empty cells in front.
		assertEquals(list(R.drawable.lcd_empty, R.drawable.lcd_empty, R.drawable.lcd_empty, R.drawable.lcd_a,
				R.drawable.lcd_dollar_sign), cells(board));
		board.setText("1-3456");
		// Six characters in five cells keep only the last five, which start with the '-'.
		assertEquals(list(R.drawable.lcd_empty, R.drawable.lcd_3, R.drawable.lcd_4, R.drawable.lcd_5,
				R.drawable.lcd_6), cells(board));
		// With room for seven, all six characters fit behind one leading empty cell.
		board.setMinimumLength(7);
		// '-' has no image of its own
		assertEquals(list(R.drawable.lcd_empty, R.drawable.lcd_1, R.drawable.lcd_empty, R.drawable.lcd_3,
				R.drawable.lcd_4, R.drawable.lcd_5, R.drawable.lcd_6), cells(board));
	}

	@Test
	public void batteryFormats() {
		assertEquals("80%", BatteryUtils.getBatteryLevel(80));
		// 3854 mV is shown in volts with two decimals, and 4000 mV as a plain 4V with no trailing
		// zeros.
		assertEquals("3.85V", BatteryUtils.getBatteryVoltage(3854));
		assertEquals("4V", BatteryUtils.getBatteryVoltage(4000));
		// Temperature comes in tenths of a degree, so 285 becomes 28.5°C.
		assertEquals("28.5\u00b0C", BatteryUtils.getBatteryTemperature(null, 285));
	}

	@Test
	public void batteryReceiverReportsFullBelowHundredAsCharging() {
		// A one-slot array lets the anonymous listener hand back the status it was given.
		final int[] status = new int[1];
		BatteryInfoBroadcastReceiver receiver = new BatteryInfoBroadcastReceiver(new BatteryInfoListener() {
			public void onBatteryInfoChanged(int level, int voltage, int s, int plugged, int health, float temperature) {
				status[0] = s;
			}
		});
		Intent full = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("status", BatteryManager.BATTERY_STATUS_FULL).putExtra("level", 99);
		// A full status below level 100 is reported as charging.
		receiver.onReceive(app, full);
		assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, status[0]);
		// putExtra changes the same intent, so only the level differs on the second call.
		receiver.onReceive(app, full.putExtra("level", 100));
		assertEquals(BatteryManager.BATTERY_STATUS_FULL, status[0]);
	}

	@Test
	public void overallSavingLevelIsTheRoundedMean() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals(3, BatteryBoosterPreferences.getOverallSavingLevel(prefs)); // 15 / 5
		// Setting this one value from its default of 3 to 0 drops the sum from 15 to 12.
		prefs.edit().putInt("DEVICE_POWER_SETTINGS", 0).commit();
		assertEquals(2, BatteryBoosterPreferences.getOverallSavingLevel(prefs)); // 2.4
		// A value of 1 gives a sum of 13, which rounds up to 3.
		prefs.edit().putInt("DEVICE_POWER_SETTINGS", 1).commit();
		assertEquals(3, BatteryBoosterPreferences.getOverallSavingLevel(prefs)); // 2.6
	}

	@Test
	public void apnManagerDisablesOnceAndEnablesBack() {
		// Registers the test CarriersProvider under its authority so that ApnManager's queries
		// reach it.
		Robolectric.setupContentProvider(CarriersProvider.class, CarriersProvider.AUTHORITY);
		ApnManager apn = new ApnManager(app.getContentResolver());
		assertTrue(apn.isEnabled());
		apn.disable();
		// A second disable adds no second mark, because an entry already ending in the suffix is
		// left as it is.
		apn.disable();
		assertFalse(apn.isEnabled());
		apn.enable();
		assertTrue(apn.isEnabled());
		// After enable, both the apn and the type of the first entry are back to their unmarked
		// values.
		android.database.Cursor cursor = app.getContentResolver().query(ApnManager.CARRIERS_URI,
				new String[] { "apn", "type" }, null, null, null);
		cursor.moveToFirst();
		assertEquals("internet.example.com", cursor.getString(0));
		assertEquals("default,supl", cursor.getString(1));
		cursor.close();
	}

	@Test
	public void marketLinksAndInstallFromTheStore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("https://market.example.com/details?id=" + activity.getPackageName(),
				MarketManager.getHTTPLink(activity));
		assertEquals("Android Market", MarketManager.getAppMarketName());

		// install opens the store's invocation link for the given package, as built by
		// MarketManager.
		new AppInstaller(activity, "com.lanriro.smartwifi", null, null).install();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.lanriro.smartwifi", store.getDataString());
	}

	@Test
	public void expiredBetaSaysSoAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The beta period is already over, so checkBeta shows the expiry dialog.
		assertFalse(BetaTimeChecker.isInBetaTime());
		BetaTimeChecker.checkBeta(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This beta version expired on 2009-01-06.\nPlease install the released version.",
				shadowOf(dialog).getMessage().toString());
		// The neutral button closes the dialog and finishes the activity.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mp3PlayerEndsItsTimerOnPauseAndFinish() throws Exception {
		String path = "android.resource://" + app.getPackageName() + "/raw/air_lock";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(200, 0));
		// Clearing the static instance makes getInstance build a fresh player for this test.
		Mp3Player.mp3player = null;
		Mp3Player player = Mp3Player.getInstance();
		// The proxy listener returns null for every call, so its callbacks do nothing.
		player.setup(app, path, (PlaySoundListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { PlaySoundListener.class }, (proxy, method, args) -> null));
		// Counts timer threads before playing, as a baseline for the check at the end.
		int timers = timerThreads();
		for (int i = 0; i < 3; i++) {
			player.play();
			player.pause(path);
		}
		player.play();
		player.finish();
		// Waits up to about two seconds for the player's timer threads to end.
		for (int i = 0; i < 200 && timerThreads() > timers; i++)
			Thread.sleep(10);
		assertTrue(timerThreads() <= timers);
	}

	/**
	 * Counts live threads whose names start with Timer-, the default naming of java.util.Timer
	 * threads.
	 */
	private static int timerThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("Timer-") && thread.isAlive())
				count++;
		return count;
	}

	private int airplaneMode() {
		return Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
	}

	@Test
	public void signalManagerSwitchesAirplaneModeAndResets() throws Exception {
		// The second argument is null here, and both switchOffSignal and resetSignal still run.
		SignalManager signal = new SignalManager(app, null);
		signal.switchOffSignal();
		assertEquals(1, airplaneMode());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast sent carries state true, announcing that airplane mode is on.
		assertTrue(sent.get(sent.size() - 1).getBooleanExtra("state", false));

		// the reset turns the radio off and then on again, on a thread of its own
		signal.resetSignal();
		// Waits up to about two seconds for the reset to turn airplane mode back off.
		for (int i = 0; i < 200 && airplaneMode() == 1; i++)
			Thread.sleep(10);
		assertEquals(0, airplaneMode());
	}

	@Test
	public void helperCalls() {
		// 65000 ms is 1:05 and 125000 ms is 2:05, with seconds padded to two digits.
		assertEquals("1:05/2:05", Mp3Player.getPlaybackTime(65000, 125000));
		// A GSM signal of 31 maps to 2 × 31 − 113 = −51 dBm, and a signal of 0 maps to −113.
		assertEquals(-51, SignalManager.getdBMFromGsm(31));
		assertEquals("-113dBm", SignalManager.translateTodBm(0));
		// Spaces, brackets and the dot each become one underscore, so ' (' and ').' each give two.
		assertEquals("My_App__1__v2", FileManager.processToUnderlinedName("My App (1).v2"));
		assertEquals("b.png", FileManager.getFilenameFromPath("/sdcard/a/b.png"));
		// Looks the name up among the raw resources and gives the generated id.
		assertEquals(R.raw.air_lock, FileManager.getResourcesId(app, "air_lock", FileManager.DIRECTORY_RAW));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String path = new File(app.getCacheDir(), "icons/saved.png").getPath();
		// The saved file is read back and compared with the drawable by width and first pixel.
		ImageManager.saveImageToFile(path, activity, "wifi_yes");
		Bitmap saved = ((BitmapDrawable) ImageManager.getImageFromFile(path, activity).getDrawable()).getBitmap();
		Bitmap drawable = ImageManager.getBitmapFromResources(app, R.drawable.wifi_yes);
		assertEquals(drawable.getWidth(), saved.getWidth());
		assertEquals(drawable.getPixel(0, 0), saved.getPixel(0, 0));
		// Widths add with the gap in between, 100 + 10 + 50 = 160, and the height is that of the
		// taller bitmap, 30.
		Bitmap both = ImageManager.combineBitmap(app, Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888), 10);
		assertEquals(160, both.getWidth());
		assertEquals(30, both.getHeight());

		WifiOperator wifi = new WifiOperator(app);
		// Disabling is checked through WifiManager directly, and enabling through WifiOperator's
		// own isEnabled.
		wifi.disableWifi();
		assertFalse(((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).isWifiEnabled());
		wifi.enableWifi();
		assertTrue(wifi.isEnabled());
	}
}
