/*
 * Robolectric tests for the preference pages. page(position) opens one with the intent extra
 * "position", or none for the general page; tap and choose work its ListView and dialogs as a user
 * would, and the checks read shared preferences, system settings, summaries and the energy bar.
 * setUp puts a 30 s screen timeout and brightness 102 into system settings so each test starts
 * from known values. Every page opened is kept in launched and destroyed after the test, and the
 * level tests compare getSaverLevel with worked arithmetic.
 */
package com.lanriro.batterybooster.preference;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lanriro.batterybooster.BatteryBoosterActivity;
import com.lanriro.batterybooster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.lanriro.batterybooster.BatteryBoosterActivityTest.imageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryBoosterPreferenceActivityTest {
	Application app;
	SharedPreferences prefs;
	final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> controller : launched)
			controller.pause().stop().destroy();
	}

	private BatteryBoosterPreferenceActivity page(int position) {
		Intent intent = new Intent(app, BatteryBoosterPreferenceActivity.class);
		// Position -1 leaves the extra out, which opens the general page with font size, skin and
		// language.
		if (position != -1)
			intent.putExtra("position", position);
		ActivityController<BatteryBoosterPreferenceActivity> controller =
				Robolectric.buildActivity(BatteryBoosterPreferenceActivity.class, intent);
		// Added at the front, so closeScreens destroys the pages from the latest opened back to
		// the first.
		launched.add(0, controller);
		return controller.setup().get();
	}

	/** Clicks the preference with this key as a user taps its row. */
	private void tap(BatteryBoosterPreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only Preference items are matched by key; other adapter entries are passed over.
			Object item = list.getAdapter().getItem(i);
			if (item instanceof android.preference.Preference
					&& key.equals(((android.preference.Preference) item).getKey())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				// Idling lets the dialog or listener work the click posts run before the caller
				// goes on.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// No row has that key: the failure names it.
		throw new AssertionError(key);
	}

	/** Taps a list preference and picks one of its entries. */
	private void choose(BatteryBoosterPreferenceActivity activity, String key, int entry) {
		tap(activity, key);
		// Clicks the entry at that index in the list dialog the tap just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int energyBar(BatteryBoosterPreferenceActivity activity) {
		return imageOf(activity.findViewById(R.id.img_energy));
	}

	@Test
	public void deviceLockPageStoresItsLevelAndRefreshesTheOverview() {
		prefs.edit().putInt("DEVICE_POWER_SETTINGS", 0).commit();
		// The overview screen keeps running beside the page so the test can see the page refresh
		// its saving level.
		BatteryBoosterActivity overview = Robolectric.buildActivity(BatteryBoosterActivity.class).setup().get();
		BatteryBoosterPreferenceActivity activity = page(0);
		// WiFi and Bluetooth of three: 3.33 rounds to 3; (0 + 3 + 5 + 4 + 0) / 5 = 2.4
		assertEquals(R.drawable.energy_saver_bar_3, energyBar(activity));
		assertEquals(R.drawable.saving_level_2, imageOf(overview.findViewById(R.id.img_saving_level)));

		// Ticking the third switch gives three of three, a level of 5.
		tap(activity, "CkbPrefRadio");
		assertEquals(5, prefs.getInt("DEVICE_LOCK_SETTINGS", -1));
		assertEquals(R.drawable.energy_saver_bar_5, energyBar(activity));
		// (0 + 5 + 5 + 4 + 0) / 5 = 2.8
		assertEquals(R.drawable.saving_level_3, imageOf(overview.findViewById(R.id.img_saving_level)));
	}

	@Test
	public void devicePowerWritesTheChosenTimeoutAndBrightness() {
		BatteryBoosterPreferenceActivity activity = page(1);
		assertEquals("Timeout: 30 seconds", activity.findPreference("LstPrefTimeOut").getSummary().toString());

		choose(activity, "LstPrefTimeOut", 0);
		assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals("Timeout: 15 seconds", activity.findPreference("LstPrefTimeOut").getSummary().toString());
		// first of five timeouts scores 1, brightness 102 scores 0.6: 0.8 * 5 = 4
		assertEquals(4, prefs.getInt("DEVICE_POWER_SETTINGS", -1));

		tap(activity, "PrefBrightness");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The brightness dialog's view is a LinearLayout whose first child is the seek bar.
		SeekBar bar = (SeekBar) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
		bar.setProgress(51);
		// setProgress alone does not call onStopTrackingTouch, so the test calls it as the end of
		// a drag would.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 51 of 255 is 20%, the figure the summary shows.
		assertEquals(51, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals("Brightness: 20%", activity.findPreference("PrefBrightness").getSummary().toString());
	}

	@Test
	public void devicePowerOpensAfterTheFirstRunCap() {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		// Only setup() runs: starting the main screen with a 60 s system timeout leaves the
		// timeout list at 30000, not 60000, once the page opens.
		Robolectric.buildActivity(BatteryBoosterActivity.class).setup();

		BatteryBoosterPreferenceActivity activity = page(1);
		assertEquals("30000", ((android.preference.ListPreference) activity.findPreference("LstPrefTimeOut")).getValue());
	}

	@Test
	public void generalPageStoresOptionsAndRestartsForLanguage() {
		BatteryBoosterPreferenceActivity activity = page(-1);
		assertEquals("Medium", activity.findPreference("LstPrefFontSize").getSummary().toString());

		choose(activity, "LstPrefFontSize", 2);
		assertEquals(22, BatteryBoosterPreferences.getFontSize(prefs));
		assertEquals("Large", activity.findPreference("LstPrefFontSize").getSummary().toString());
		// Entry 2 yields skin colour 3.
		choose(activity, "LstPrefSkinColor", 2);
		assertEquals(3, BatteryBoosterPreferences.getSkinColor(prefs));

		choose(activity, "LstPrefLocale", 1);
		assertEquals("de_DE", prefs.getString("LstPrefLocale", null));
		// The new language takes effect on the next window focus: the page finishes and starts a
		// fresh instance of itself.
		activity.onWindowFocusChanged(true);
		assertTrue(activity.isFinishing());
		assertEquals(BatteryBoosterPreferenceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private int level(int position) {
		// Opens a new page for each call so the level reflects the preferences and settings as
		// they stand; each page also joins launched.
		return page(position).getSaverLevel(position);
	}

	@Test
	public void deviceLockAndPowerLevelsRound() {
		prefs.edit().putBoolean("CkbPrefBlueTooth", false).commit();
		assertEquals(2, level(0)); // 1.67
		prefs.edit().putBoolean("CkbPrefWiFi", false).commit();
		assertEquals(0, level(0));

		prefs.edit().putString("LstPrefTimeOut", "60000").commit();
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		assertEquals(2, level(1)); // ((1 - 0.5) + (1 - 0.502)) / 2 * 5 = 2.495
		prefs.edit().putString("LstPrefTimeOut", "600000").commit();
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		assertEquals(0, level(1));
	}

	@Test
	public void smart3GLevelTruncatesAlwaysOffAndRoundsTheCycle() {
		assertEquals(5, level(2)); // 0.5 + (2 + 2) / (3 + 2) / 2 = 0.9: 4.5 rounds up
		prefs.edit().putString("LstPrefThreeGOff", "1800000").commit();
		assertEquals(5, level(2)); // the best choices: 0.5 + (3 + 2) / 5 / 2 = 1.0
		prefs.edit().putBoolean("CkbPrefThreeGOffOnWiFiOn", false).commit();
		assertEquals(3, level(2)); // 2.5 rounds up
		prefs.edit().putBoolean("CkbPrefThreeGAlwaysOff", true).commit();
		assertEquals(2, level(2)); // (int) 2.5
		prefs.edit().putBoolean("CkbPrefThreeGOffOnWiFiOn", true).commit();
		assertEquals(5, level(2));
		prefs.edit().putBoolean("CkbPrefThreeGAlwaysOff", false).putBoolean("CkbPrefSmartThreeGEnabled", false).commit();
		assertEquals(2, level(2)); // WiFi option alone: (int) 2.5
	}

	@Test
	public void lowRadioSignalLevelSumsItsLists() {
		assertEquals(3, level(4)); // (2 + 2 + 2 + 1) / (3 + 4 + 3 + 3) * 5 = 2.69
		prefs.edit().putString("LstPrefOffTime", "180000").putString("LstPrefLowRadioSignal", "-115").commit();
		assertEquals(2, level(4)); // (2 + 0 + 2 + 0) / 13 * 5 = 1.54
		prefs.edit().putString("LstPrefFirstCheckingTime", "10000").putString("LstPrefOffTime", "900000")
				.putString("LstPrefRecheckTime", "20000").putString("LstPrefLowRadioSignal", "-100").commit();
		assertEquals(5, level(4)); // the best choices: 13 / 13
		// With the saver off the level is 0 whatever its lists hold.
		prefs.edit().putBoolean("CkbPrefLowRadioEnabled", false).commit();
		assertEquals(0, level(4));
	}
}
