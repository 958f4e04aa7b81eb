/*
 * Robolectric tests for the settings screen. A test may seed the default shared preferences, opens
 * SettingsActivity with open(), then reads its views or clicks rows of its saver list and checks
 * what the shadow activity recorded as started. The checks cover the LCD cells of the device rows,
 * the level bars of the first five saver rows with the overall saving level, the pages and
 * installer the rows start, the closing swipe, and the font, skin and language settings. The
 * controller field links open() to closeScreen, which tears the screen down after the test.
 */
package com.lanriro.batterybooster;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanriro.batterybooster.preference.BatteryBoosterPreferenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static com.lanriro.batterybooster.BatteryBoosterActivityTest.cells;
import static com.lanriro.batterybooster.BatteryBoosterActivityTest.chooserFromMenu;
import static com.lanriro.batterybooster.BatteryBoosterActivityTest.imageOf;
import static com.lanriro.batterybooster.BatteryBoosterActivityTest.text;
import static com.lanriro.batterybooster.BatteryBoosterActivityTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	Application app;
	SharedPreferences prefs;
	/**
	 * JUnit builds a new instance for each test, so this is null unless the running test called
	 * open().
	 */
	ActivityController<SettingsActivity> controller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	@After
	public void closeScreen() {
		// Runs the lifecycle down to destroy so an opened screen does not outlive its test;
		// skipped when the test never opened one.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	private SettingsActivity open() {
		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		// With the paused main looper, tasks the screen posts while starting run only when the
		// looper is idled; this runs those due within the next 100 ms of its clock.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		return controller.get();
	}

	private View row(SettingsActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lst_option);
		// Asks the adapter for a new view of that row, with no view to reuse, so any position can
		// be read whether or not the ListView has laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	private void click(SettingsActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lst_option);
		list.performItemClick(row(activity, position), position, position);
	}

	@Test
	public void settingsPageShowsDeviceRowsAndLevels() {
		prefs.edit().putInt("DEVICE_LOCK_SETTINGS", 1).putInt("SMART_WIFI_SETTINGS", 5).commit();
		SettingsActivity activity = open();

		// The serial display keeps at least 12 cells, and one more than Build.ID's length when
		// that is longer, so an ID of 15 characters would take 16 cells. Its last cell holds the
		// ID's last character, lowercased.
		int idCells = Math.max(12, Build.ID.length() + 1);
		assertEquals(idCells, cells(activity.findViewById(R.id.lcd_device_serial)).size());
		char last = Build.ID.toLowerCase().charAt(Build.ID.length() - 1);
		assertEquals(lcdImageOf(activity, last), (int) cells(activity.findViewById(R.id.lcd_device_serial)).get(idCells - 1));
		View name = activity.findViewById(R.id.lcd_device_name);
		// 300 px less 10 px padding hold 24 cells of 12 px, "robolectric" on the right
		assertEquals(24, cells(name).size());
		// 'robolectric' has 11 letters, so it fills cells 13 to 23; the test checks its first
		// letter and its last.
		assertEquals(R.drawable.lcd_r, (int) cells(name).get(13));
		assertEquals(R.drawable.lcd_c, (int) cells(name).get(23));

		assertEquals("Device Lock", ((TextView) row(activity, 0).findViewById(R.id.txt_title)).getText().toString());
		assertEquals("Radio off while the signal is weak",
				((TextView) row(activity, 4).findViewById(R.id.txt_summary)).getText().toString());
		int[] bars = { R.drawable.energy_saver_bar_1, R.drawable.energy_saver_bar_3, R.drawable.energy_saver_bar_4,
				R.drawable.energy_saver_bar_5, R.drawable.energy_saver_bar_5 };
		for (int i = 0; i < 5; i++)
			assertEquals(bars[i], imageOf(row(activity, i).findViewById(R.id.img_level)));
		// (3 + 1 + 5 + 4 + 5) / 5 = 3.6
		assertEquals(R.drawable.saving_level_4, imageOf(activity.findViewById(R.id.img_saving_level)));
	}

	private static int lcdImageOf(SettingsActivity activity, char c) {
		// Finds the LCD drawable for a character by its resource name; getIdentifier gives 0 when
		// the app has no drawable of that name.
		return activity.getResources().getIdentifier("lcd_" + c, "drawable", activity.getPackageName());
	}

	@Test
	public void saverRowsOpenTheirPages() {
		SettingsActivity activity = open();
		for (int position : new int[] { 0, 1, 2, 4 }) {
			click(activity, position);
			// getNextStartedActivity removes the intent it returns, so each pass of the loop reads
			// the one its own click started.
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(BatteryBoosterPreferenceActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(position, page.getIntExtra("position", -1));
		}
	}

	@Test
	public void smartWiFiRowInstallsTheBundledPackage() throws Exception {
		SettingsActivity activity = open();
		// the package is staged in the app's own storage, with or without an SD card
		String[] states = { Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED };
		// Pairs with states by index: the copy goes to the files folder while external storage is
		// mounted and to the cache folder once it is removed.
		File[] folders = { activity.getFilesDir(), activity.getCacheDir() };
		for (int i = 0; i < states.length; i++) {
			ShadowEnvironment.setExternalStorageState(states[i]);
			click(activity, 3);

			Intent installer = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			File copy = new File(installer.getData().getPath());
			assertEquals(new File(folders[i], "com_lanriro_smartwifi_android.apk"), copy);
			InputStream bundled = activity.getResources().openRawResource(R.raw.com_lanriro_smartwifi_android);
			assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}
	}

	@Test
	public void smartWiFiRowStartsSmartWiFiWhenInstalled() {
		PackageInfo smartWifi = new PackageInfo();
		smartWifi.packageName = "com.lanriro.smartwifi";
		// Registering the package and its SplashActivity lets the package manager resolve it, so
		// the row starts that screen instead of the installer.
		shadowOf(app.getPackageManager()).installPackage(smartWifi);
		ComponentName splash = new ComponentName("com.lanriro.smartwifi", "com.lanriro.smartwifi.SplashActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(splash);

		SettingsActivity activity = open();
		click(activity, 3);
		assertEquals(splash, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void swipeReturnsToOverview() {
		SettingsActivity activity = open();
		View slider = activity.findViewById(R.id.gp_slider);
		// a swipe that starts on the saver list: the list takes the touch-down, the slider the moves
		float onList = activity.findViewById(R.id.lst_option).getTop() + 10;
		long down = SystemClock.uptimeMillis();
		touch(slider, MotionEvent.ACTION_DOWN, 100, onList, down);
		touch(slider, MotionEvent.ACTION_MOVE, 200, onList, down);
		touch(slider, MotionEvent.ACTION_MOVE, 300, onList, down);
		touch(slider, MotionEvent.ACTION_UP, 300, onList, down);

		// A fresh down time starts a second gesture, its events sharing that time as the first
		// gesture's did; this one, from x 100 to 300, must leave the activity finishing.
		down = SystemClock.uptimeMillis();
		touch(slider, MotionEvent.ACTION_DOWN, 100, down);
		touch(slider, MotionEvent.ACTION_MOVE, 300, down);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fontSizeSkinAndLanguageApplyToSettingsPage() {
		prefs.edit().putString("LstPrefFontSize", "18").putString("LstPrefSkinColor", "4")
				.putString("LstPrefLocale", "zh_CN").commit();
		SettingsActivity activity = open();
		TextView overview = (TextView) activity.findViewById(R.id.txt_overview);

		assertEquals("概览", overview.getText().toString());
		assertEquals("设备锁定", ((TextView) row(activity, 0).findViewById(R.id.txt_title)).getText().toString());
		assertEquals(18f, overview.getTextSize(), 0.01f);
		assertEquals(Color.rgb(189, 190, 125), overview.getCurrentTextColor());
		assertEquals(Color.rgb(0, 0, 192), ((ColorDrawable) activity.findViewById(R.id.gp_slider).getBackground()).getColor());
	}

	@Test
	public void recommendReminderNamesTheApp() {
		SettingsActivity activity = open();
		Intent chooser = chooserFromMenu(activity, 5);

		// Answers the chooser with RESULT_CANCELED; idling then runs any work the result handler
		// posted, so the reminder toast exists before its text is read.
		shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You can recommend Battery Booster at any time from the menu.", ShadowToast.getTextOfLatestToast());
	}
}
