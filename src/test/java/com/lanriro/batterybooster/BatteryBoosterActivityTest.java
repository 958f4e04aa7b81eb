/*
 * Robolectric tests that drive BatteryBoosterActivity through launches, broadcasts, telephony
 * callbacks, touches, menu clicks and preferences, then check its views, system settings, stored
 * preferences and started intents. Every screen goes through launch, which records its controller
 * so that closeScreens can tear all of them down after each test. The static helpers read back
 * drawable resource ids, LCD cells and texts, send touches or confirm menu dialogs, and
 * HelpersTest reuses cells and list. Static state such as ShadowAlertDialog's latest dialog and
 * Build.VERSION.RELEASE carries over between launches within a test, so tests reset or set it
 * where they depend on it.
 */
package com.lanriro.batterybooster;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanriro.batterybooster.about.AboutActivity;
import com.lanriro.batterybooster.preference.BatteryBoosterPreferenceActivity;
import com.lanriro.batterybooster.service.BoostService;
import com.lanriro.batterybooster.sound.Mp3Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryBoosterActivityTest {
	Application app;
	/**
	 * Default shared preferences of the app: tests write settings here before a launch and read
	 * back the flags and values a launch stored.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Controllers are added at the front, so closeScreens destroys the newest screen first.
	 */
	final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

	@After
	public void closeScreens() {
		// the receivers are static: a screen left open keeps them from the next one
		for (ActivityController<?> controller : launched)
			controller.pause().stop().destroy();
	}

	/**
	 * setup takes the activity through create, start and resume, so whatever the activity does on
	 * starting has happened when this returns.
	 */
	private BatteryBoosterActivity launch() {
		ActivityController<BatteryBoosterActivity> controller = Robolectric.buildActivity(BatteryBoosterActivity.class);
		launched.add(0, controller);
		return controller.setup().get();
	}

	/**
	 * Gives the resource id that the ImageView's current drawable was created from; the cast fails
	 * for any view that is not an ImageView.
	 */
	public static int imageOf(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** The drawables of an LCD board's cells, left to right. */
	static List<Integer> cells(View board) {
		// Only the gp_front layout is read, and each of its children is cast to ImageView.
		LinearLayout front = (LinearLayout) board.findViewById(R.id.gp_front);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < front.getChildCount(); i++)
			ids.add(imageOf(front.getChildAt(i)));
		return ids;
	}

	/**
	 * Boxes the ids into a List so that assertEquals can compare them with what cells returns.
	 */
	static List<Integer> list(int... ids) {
		List<Integer> out = new ArrayList<Integer>();
		for (int id : ids)
			out.add(id);
		return out;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launchOpensOverviewAndStartsService() {
		BatteryBoosterActivity activity = launch();

		assertEquals("Battery details", text(activity, R.id.txt_battery_details));
		assertEquals("Saving level", text(activity, R.id.txt_saving_level));
		// defaults 3, 3, 5, 4 and 0 give an overall level of 3
		assertEquals(R.drawable.saving_level_3, imageOf(activity.findViewById(R.id.img_saving_level)));
		// The level board has five cells before any battery broadcast arrives.
		assertEquals(5, cells(activity.findViewById(R.id.lcd_level)).size());

		// The first service started during launch must be BoostService.
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(BoostService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void firstRunAsksOnceCapsScreenAndRecordsSmartWiFi() {
		// A 60 s timeout and a brightness of 180 out of 255 are both above what the first run
		// allows.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 180);

		launch();
		assertEquals("Subscribe to updates", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The first run lowers the 60 s timeout to 30 s.
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		// 180 is 70.6%, which rounds to 71 and is lowered to round(178.5) = 179
		assertEquals(179, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		// With the companion app not installed, the stored value is 0.
		assertEquals(0, prefs.getInt("SMART_WIFI_SETTINGS", -1));

		// Clearing the latest dialog lets the next launch prove that it shows none.
		ShadowAlertDialog.reset();
		// Full brightness on the second launch stays at 255, so the cap is applied only on the
		// first run.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		// Registering the companion app's activity makes it resolvable, and after that the launch
		// stores 5.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(
				new ComponentName("com.lanriro.smartwifi", "com.lanriro.smartwifi.SplashActivity"));
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(5, prefs.getInt("SMART_WIFI_SETTINGS", -1));
	}

	@Test
	public void brightnessAtSeventyPercentIsKept() {
		// 15 s is below the 30 s cap, and 179 is 70.2% of 255, which rounds to 70, so neither
		// value changes while the adjustment flag is still recorded.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 179);
		launch();
		assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(179, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertTrue(prefs.getBoolean("FirstBrightnessTimeoutAdjustment", false));
	}

	@Test
	public void warning2G3GOnlyOnRelease236AndOnce() {
		launch();
		// The test runtime's release is not 2.3.6, so there is no warning and no flag.
		assertFalse(prefs.getBoolean("WarningDialog2G3G", false));

		// The reflected release stays set for the following launches of this test.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "2.3.6");
		ShadowAlertDialog.reset();
		launch();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warning", shadowOf(warning).getTitle());
		assertTrue(prefs.getBoolean("WarningDialog2G3G", false));

		// With the flag stored, a third launch on the same release shows no warning.
		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void batteryBroadcastFillsLcdsGaugeAndChargingIcon() {
		BatteryBoosterActivity activity = launch();
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 3854)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 285)
				.putExtra(BatteryManager.EXTRA_PLUGGED, 2));
		// Broadcasts are delivered on the main looper, so it must run before the views are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();

		// 80 becomes 80%, three characters right-aligned in five cells, so two empty cells lead.
		assertEquals(list(R.drawable.lcd_empty, R.drawable.lcd_empty, R.drawable.lcd_8, R.drawable.lcd_0,
				R.drawable.lcd_percent), cells(activity.findViewById(R.id.lcd_level)));
		// 285 tenths of a degree become 28.5°C, which fills all six cells.
		assertEquals(list(R.drawable.lcd_2, R.drawable.lcd_8, R.drawable.lcd_dot, R.drawable.lcd_5,
				R.drawable.lcd_degreemark, R.drawable.lcd_c), cells(activity.findViewById(R.id.lcd_temperature)));
		// 3854 mV become 3.85V, five characters in six cells, so one empty cell leads.
		assertEquals(list(R.drawable.lcd_empty, R.drawable.lcd_3, R.drawable.lcd_dot, R.drawable.lcd_8,
				R.drawable.lcd_5, R.drawable.lcd_v), cells(activity.findViewById(R.id.lcd_voltage)));
		// A plugged value of 2 shows the charging icon.
		assertEquals(R.drawable.charging_yes, imageOf(activity.findViewById(R.id.img_charging_switch)));
		// the full image is 120 px wide, 80% of it shows
		ImageView full = (ImageView) activity.findViewById(R.id.img_battery_full);
		assertEquals(96, ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void statusIconsFollowWiFiBluetoothRadioAnd3G() {
		BatteryBoosterActivity activity = launch();
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
		// An in-service state makes the radio icon show yes.
		ServiceState inService = new ServiceState();
		inService.setState(ServiceState.STATE_IN_SERVICE);
		shadowOf(tm).setServiceState(inService);
		// The shadow hands back the listener that the activity registered, so its callbacks can be
		// called directly.
		PhoneStateListener listener = shadowOf(tm).getListener();
		// A connected UMTS network turns the 3G icon on.
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_UMTS);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(R.drawable.wifi_yes, imageOf(activity.findViewById(R.id.img_wifi_switch)));
		assertEquals(R.drawable.bluetooth_yes, imageOf(activity.findViewById(R.id.img_bluetooth_switch)));
		assertEquals(R.drawable.radio_yes, imageOf(activity.findViewById(R.id.img_radio_switch)));
		assertEquals(R.drawable.threeg_yes, imageOf(activity.findViewById(R.id.img_3g_switch)));

		// EDGE is a data connection, but not 3G
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_EDGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.threeg_no, imageOf(activity.findViewById(R.id.img_3g_switch)));

		// Disconnected counts as no 3G, even on a UMTS network type.
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED, TelephonyManager.NETWORK_TYPE_UMTS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.threeg_no, imageOf(activity.findViewById(R.id.img_3g_switch)));
	}

	/** Picks a menu item, answers its dialog with yes and returns the chooser it starts. */
	static Intent chooserFromMenu(android.app.Activity activity, int item) {
		// Expects the item to open an AlertDialog; its positive button is then clicked and the
		// looper run, so the chooser has been started before it is read back.
		shadowOf(activity).clickMenuItem(item);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static void touch(View view, int action, float x, long downTime) {
		// Fixes y at 100 so that gestures move only along x.
		touch(view, action, x, 100, downTime);
	}

	static void touch(View view, int action, float x, float y, long downTime) {
		// Each event of a gesture carries the same downTime, with the current time as event time
		// and a meta state of 0.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Recycling returns the event to the pool once the view has handled it.
		event.recycle();
	}

	static void registerClickSound() {
		Application app = RuntimeEnvironment.getApplication();
		// ShadowMediaPlayer must know a data source before it can prepare it; this one lasts 200
		// ms and prepares without delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				Uri.parse("android.resource://" + app.getPackageName() + "/raw/air_lock")),
				new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	@Test
	public void swipeOpensSettingsWithClickAndLongPressSnapsBack() throws Exception {
		registerClickSound();
		BatteryBoosterActivity activity = launch();
		View slider = activity.findViewById(R.id.gp_slider);

		// All events share this down time, so the view sees a single gesture.
		long down = SystemClock.uptimeMillis();
		touch(slider, MotionEvent.ACTION_DOWN, 300, down);
		// A 50 px move to the left is not yet enough to open the settings.
		touch(slider, MotionEvent.ACTION_MOVE, 250, down);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A move to x = 100, which is 200 px left of the start, followed by lifting the finger,
		// opens SettingsActivity.
		touch(slider, MotionEvent.ACTION_MOVE, 100, down);
		touch(slider, MotionEvent.ACTION_UP, 100, down);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Waits up to about one second for the click sound to start.
		for (int i = 0; i < 100 && !Mp3Player.getInstance().isPlaying(); i++)
			Thread.sleep(10);
		assertTrue(Mp3Player.getInstance().isPlaying());

		// Leaves the slider scrolled 200 px, then holds a finger down on it.
		slider.scrollTo(200, 0);
		touch(slider, MotionEvent.ACTION_DOWN, 200, SystemClock.uptimeMillis());
		// Two seconds of idle time let the long press fire, and computeScroll then applies the
		// scroll so that the slider is back at 0.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		slider.computeScroll();
		assertEquals(0, slider.getScrollX());
	}

	@Test
	public void fontSizeAndSkinApplyToOverview() {
		// List preferences store strings, so the font size and skin index are given as text.
		prefs.edit().putString("LstPrefFontSize", "22").putString("LstPrefSkinColor", "2").commit();
		BatteryBoosterActivity activity = launch();
		TextView details = (TextView) activity.findViewById(R.id.txt_battery_details);

		assertEquals(22f, details.getTextSize(), 0.01f);
		// Skin 2 sets this text colour and a red slider background.
		assertEquals(Color.rgb(125, 190, 189), details.getCurrentTextColor());
		assertEquals(Color.rgb(192, 0, 0), ((ColorDrawable) activity.findViewById(R.id.gp_slider).getBackground()).getColor());
	}

	@Test
	public void languageAppliesToOverviewAndMenu() {
		// The locale is stored before launch, and both the screen text and the menu built
		// afterwards show German strings.
		prefs.edit().putString("LstPrefLocale", "de_DE").commit();
		BatteryBoosterActivity activity = launch();
		assertEquals("Akku-Details", text(activity, R.id.txt_battery_details));
		// The menu is built by hand on a RoboMenu so its titles can be read; item 4 is the
		// settings entry.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Einstellungen", menu.findItem(4).getTitle().toString());
	}

	@Test
	public void menuOpensSettingsAndAbout() {
		BatteryBoosterActivity activity = launch();
		shadowOf(activity).clickMenuItem(4);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(BatteryBoosterPreferenceActivity.class.getName(), settings.getComponent().getClassName());
		// Opened from the menu, the settings screen gets no position extra.
		assertFalse(settings.hasExtra("position"));

		shadowOf(activity).clickMenuItem(2);
		assertEquals(AboutActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void subscribeSendsMailAndRemindsWhenCancelled() {
		// The name stored as userdata on this account is expected at the very end of the mail
		// text.
		Account account = new Account("jose", "com.google");
		shadowOf(AccountManager.get(app)).addAccount(account);
		AccountManager.get(app).setUserData(account, "userdata", "Jos\u00e9");
		BatteryBoosterActivity activity = launch();
		Intent chooser = chooserFromMenu(activity, 3);
		// The chooser carries the actual mail as its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "updates@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Application Name: Battery Booster"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Name: Jos\u00e9"));

		// A cancelled result for the chooser makes the activity show a reminder toast.
		shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You can subscribe to updates at any time from the menu.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendSharesStoreLinkAndRemindsWhenCancelled() {
		BatteryBoosterActivity activity = launch();
		Intent chooser = chooserFromMenu(activity, 5);
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Have a look at Battery Booster", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// Changing the label shows that the subject is read anew from the app label each time.
		app.getApplicationInfo().nonLocalizedLabel = "Akku-B\u00f6\u00f6ster";
		assertEquals("Have a look at Akku-B\u00f6\u00f6ster", ((Intent) chooserFromMenu(activity, 5)
				.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
		// Clearing it restores the resource label for the rest of the test.
		app.getApplicationInfo().nonLocalizedLabel = null;
		// The text joins the app name, MarketManager's store name and its HTTP link for this
		// package.
		assertEquals("I use Battery Booster to save battery. You find it on Android Market: "
				+ "https://market.example.com/details?id=com.lanriro.batterybooster",
				share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You can recommend Battery Booster at any time from the menu.", ShadowToast.getTextOfLatestToast());
	}
}
