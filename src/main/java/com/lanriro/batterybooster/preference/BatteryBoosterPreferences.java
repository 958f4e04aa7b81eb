/*
 * Names the SharedPreferences keys, stored values and defaults used by the app, and reads and
 * writes them through static helpers that each take the SharedPreferences to use. List preference
 * keys starting with Lst are kept as strings and parsed to int or long on every read, check-box
 * and flag keys are booleans, and the saver levels are ints. Each writer calls commit, so a change
 * is written synchronously before it returns. getOverallSavingLevel combines the five saver levels
 * into one rounded average.
 */
package com.lanriro.batterybooster.preference;

import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.Locale;

public class BatteryBoosterPreferences {
	private static final String TAG = "BatteryBoosterPreferences";

	/**
	 * Keys for the low-radio-signal and 3G timing lists; their values are read with getString and
	 * parsed, so a non-numeric stored value makes the getter throw NumberFormatException.
	 */
	public static final String LstPrefThreeGOff = "LstPrefThreeGOff";
	public static final String LstPrefThreeGOn = "LstPrefThreeGOn";
	public static final String LstPrefLowRadioSignal = "LstPrefLowRadioSignal";
	public static final String LstPrefOffTime = "LstPrefOffTime";
	public static final String LstPrefRecheckTime = "LstPrefRecheckTime";
	public static final String LstPrefFirstCheckingTime = "LstPrefFirstCheckingTime";

	public static final String LstPrefSkinColor = "LstPrefSkinColor";
	public static final String LstPrefFontSize = "LstPrefFontSize";
	public static final String LstPrefLocale = "LstPrefLocale";
	public static final String LstPrefTimeOut = "LstPrefTimeOut";
	public static final String PrefBrightness = "PrefBrightness";

	/**
	 * Check-box keys read by the is...OffOnScreenOffEnabled methods, which supply their defaults.
	 */
	public static final String CkbPrefWiFi = "CkbPrefWiFi";
	public static final String CkbPrefRadio = "CkbPrefRadio";
	public static final String CkbPrefBlueTooth = "CkbPrefBlueTooth";

	public static final String CkbPrefThreeGAlwaysOff = "CkbPrefThreeGAlwaysOff";
	public static final String CkbPrefThreeGOffOnWiFiOn = "CkbPrefThreeGOffOnWiFiOn";
	public static final String CkbPrefSmartThreeGEnabled = "CkbPrefSmartThreeGEnabled";

	public static final String CkbPrefLowRadioEnabled = "CkbPrefLowRadioEnabled";

	/**
	 * Stored values for LstPrefLocale; getAppLocale compares against these exact strings.
	 */
	public static final String LOCALE_US = "en_US";
	public static final String LOCALE_DE = "de_DE";
	public static final String LOCALE_ZH_TW = "zh_TW";
	public static final String LOCALE_ZH_CN = "zh_CN";

	/**
	 * Flag keys written by the set...SwitchOff methods and read back, false when absent, by the
	 * is...SwitchedOff methods.
	 */
	public static final String SWITCH_WIFI = "SWITCH_WIFI";
	public static final String SWITCH_RADIO = "SWITCH_RADIO";
	public static final String SWITCH_BT = "SWITCH_BT";
	public static final String SWITCH_3G = "SWITCH_3G";

	/**
	 * Skin colour codes, stored as their decimal string under LstPrefSkinColor and parsed back by
	 * getSkinColor.
	 */
	public static final int BG_COLOR_BLACK = 1;
	public static final int BG_COLOR_RED = 2;
	public static final int BG_COLOR_GREEN = 3;
	public static final int BG_COLOR_BLUE = 4;

	public static final int COLOR_BG = Color.rgb(0, 0, 0);
	public static final int COLOR_TEXT = Color.rgb(189, 190, 189);

	public static final int FONT_SIZE_SMALL = 18;
	public static final int FONT_SIZE_MEDIUM = 20;
	public static final int FONT_SIZE_LARGE = 22;

	/**
	 * Defaults used when a key is absent: the en_US locale, skin code "1" and font size 20.
	 */
	private static String defaultValue_LstPrefLocale = LOCALE_US;
	private static String defaultValue_LstPrefSkinColor = String.valueOf(BG_COLOR_BLACK);
	private static int defaultValue_LstPrefFontSize = FONT_SIZE_MEDIUM;

	/**
	 * Entries are update frequency codes in the order monthly, weekly, off.
	 */
	public static final CharSequence[] UPDATE_FREQUENCY_ENTRIES = {
			String.valueOf(BatteryBoosterPreferences.UPDATE_FREQUENCY_MONTHLY),
			String.valueOf(BatteryBoosterPreferences.UPDATE_FREQUENCY_WEEKLY),
			String.valueOf(BatteryBoosterPreferences.UPDATE_FREQUENCY_OFF) };
	/**
	 * Entry values are the decimal strings "18", "20" and "22", which getFontSize parses back to
	 * ints.
	 */
	public static final CharSequence[] FONT_SIZE_ENTRIES = { String.valueOf(FONT_SIZE_SMALL),
			String.valueOf(FONT_SIZE_MEDIUM), String.valueOf(FONT_SIZE_LARGE) };
	public static final CharSequence[] LOCALE_ENTRIES = { LOCALE_US, LOCALE_DE, LOCALE_ZH_TW, LOCALE_ZH_CN };

	public static final int default_Brightness = 70;
	public static final int default_Timeout = 30000;

	public static final String PrefFirstSubscription = "PrefFirstSubscription";

	public static final String DEVICE_POWER_SETTINGS = "DEVICE_POWER_SETTINGS";
	public static final String DEVICE_LOCK_SETTINGS = "DEVICE_LOCK_SETTINGS";
	public static final String SMART_3G_POWER_SAVER_SETTINGS = "SMART_3G_POWER_SAVER_SETTINGS";
	public static final String SMART_WIFI_SETTINGS = "SMART_WIFI_SETTINGS";
	public static final String LOW_RADIO_SIGNAL_SAVER_SETTINGS = "LOW_RADIO_SIGNAL_SAVER_SETTINGS";

	/**
	 * These are constant variables, so UPDATE_FREQUENCY_ENTRIES, declared above them, still
	 * receives their values at initialisation: monthly "2", weekly "1", off "3", not zeros.
	 */
	public static final int UPDATE_FREQUENCY_WEEKLY = 0x01;
	public static final int UPDATE_FREQUENCY_MONTHLY = 0x02;
	public static final int UPDATE_FREQUENCY_OFF = 0x03;

	public static final String FirstBrightnessTimeoutAdjustment = "FirstBrightnessTimeoutAdjustment";
	public static final String WarningDialog2G3G = "WarningDialog2G3G";

	/**
	 * Numeric ids for the five saver features; lock is 0 and power 1, unlike the declaration order
	 * of their keys.
	 */
	public static final int ID_DEVICE_POWER_SETTINGS = 1;
	public static final int ID_DEVICE_LOCK_SETTINGS = 0;
	public static final int ID_SMART_3G_POWER_SAVER_SETTINGS = 2;
	public static final int ID_SMART_WIFI = 3;
	public static final int ID_LOW_RADIO_SIGNAL_SAVER_SETTINGS = 4;

	/**
	 * commit writes synchronously and returns whether it succeeded; the result is dropped here.
	 */
	public static void setFirstSubscriptionTrue(SharedPreferences settings) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PrefFirstSubscription, true);
		editor.commit();
	}

	public static boolean getFirstSubscription(SharedPreferences settings) {
		return settings.getBoolean(PrefFirstSubscription, false);
	}

	public static void set2GWarningDialogShownTrue(SharedPreferences settings) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(WarningDialog2G3G, true);
		editor.commit();
	}

	public static void setFirstBrightnessTimeoutAdjustment(SharedPreferences settings) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(FirstBrightnessTimeoutAdjustment, true);
		editor.commit();
	}

	public static boolean getFirstBrightnessTimeoutAdjustment(SharedPreferences settings) {
		return settings.getBoolean(FirstBrightnessTimeoutAdjustment, false);
	}

	public static boolean is2GWarningDialogShown(SharedPreferences settings) {
		return settings.getBoolean(WarningDialog2G3G, false);
	}

	/**
	 * Stores the passed flag as given, so false clears it; the three setters below work the same
	 * way.
	 */
	public static void setWiFiSwitchOff(SharedPreferences settings, boolean enabled) {
		settings.edit().putBoolean(SWITCH_WIFI, enabled).commit();
	}

	public static void setRadioSwitchOff(SharedPreferences settings, boolean enabled) {
		settings.edit().putBoolean(SWITCH_RADIO, enabled).commit();
	}

	public static void setBlueToothSwitchOff(SharedPreferences settings, boolean enabled) {
		settings.edit().putBoolean(SWITCH_BT, enabled).commit();
	}

	public static void set3GSwitchOff(SharedPreferences settings, boolean enabled) {
		settings.edit().putBoolean(SWITCH_3G, enabled).commit();
	}

	public static boolean isWiFiSwitchedOff(SharedPreferences settings) {
		return settings.getBoolean(SWITCH_WIFI, false);
	}

	public static boolean isRadioSwitchedOff(SharedPreferences settings) {
		return settings.getBoolean(SWITCH_RADIO, false);
	}

	public static boolean isBlueToothSwitchedOff(SharedPreferences settings) {
		return settings.getBoolean(SWITCH_BT, false);
	}

	public static boolean is3GSwitchedOff(SharedPreferences settings) {
		return settings.getBoolean(SWITCH_3G, false);
	}

	/**
	 * With no stored value the default "20" parses to 20; a non-numeric string throws
	 * NumberFormatException.
	 */
	public static int getFontSize(SharedPreferences settings) {
		return Integer
				.parseInt(settings.getString(LstPrefFontSize, String.valueOf(defaultValue_LstPrefFontSize)));
	}

	public static Locale getAppLocale(SharedPreferences settings) {

		String tempLocale = settings.getString(BatteryBoosterPreferences.LstPrefLocale,
				BatteryBoosterPreferences.defaultValue_LstPrefLocale);

		// Exact match against the four codes, falling back to Locale.US for anything else, so
		// "fr_FR" yields Locale.US.
		return tempLocale.equals(BatteryBoosterPreferences.LOCALE_US) ? Locale.US
				: tempLocale.equals(BatteryBoosterPreferences.LOCALE_DE) ? Locale.GERMANY
						: tempLocale.equals(BatteryBoosterPreferences.LOCALE_ZH_TW) ? Locale.TAIWAN
								: tempLocale.equals(BatteryBoosterPreferences.LOCALE_ZH_CN) ? Locale.CHINA : Locale.US;

	}

	/**
	 * Defaults to BG_COLOR_BLACK, code 1, when unset.
	 */
	public static int getSkinColor(SharedPreferences settings) {
		return Integer
				.parseInt(settings.getString(LstPrefSkinColor, defaultValue_LstPrefSkinColor));
	}

	/**
	 * Defaults differ: WiFi and Bluetooth read true unless stored otherwise, radio reads false.
	 */
	public static boolean isWiFiOffOnScreenOffEnabled(SharedPreferences settings) {
		return settings.getBoolean(BatteryBoosterPreferences.CkbPrefWiFi, true);
	}

	public static boolean isRadioOffOnScreenOffEnabled(SharedPreferences settings) {
		return settings.getBoolean(BatteryBoosterPreferences.CkbPrefRadio, false);
	}

	public static boolean isBlueToothOffOnScreenOffEnabled(SharedPreferences settings) {
		return settings.getBoolean(BatteryBoosterPreferences.CkbPrefBlueTooth, true);
	}

	/**
	 * Defaults, as strings: first check 30000, off time 420000, recheck 40000; each stored string
	 * must parse as a long.
	 */
	public static long getLRSSFirstCheckTime(SharedPreferences settings) {
		return Long.parseLong(settings.getString(LstPrefFirstCheckingTime, "30000"));
	}

	public static long getLRSSOffTime(SharedPreferences settings) {
		return Long.parseLong(settings.getString(LstPrefOffTime, "420000"));
	}

	public static long getLRSSRecheckTime(SharedPreferences settings) {
		return Long
				.parseLong(settings.getString(BatteryBoosterPreferences.LstPrefRecheckTime, "40000"));
	}

	public static boolean isLRSSEnabled(SharedPreferences settings) {
		return settings.getBoolean(BatteryBoosterPreferences.CkbPrefLowRadioEnabled, true);
	}

	/**
	 * Parsed as an int, with default -110.
	 */
	public static int getLRSSTriggerSignal(SharedPreferences settings) {
		return Integer.parseInt(settings.getString(LstPrefLowRadioSignal, "-110"));
	}

	public static boolean isS3PSEnabled(SharedPreferences settings) {
		return settings.getBoolean(BatteryBoosterPreferences.CkbPrefSmartThreeGEnabled, true);
	}

	/**
	 * Takes the flag before the settings, the reverse of the other setters.
	 */
	public static void setS3PSEnabled(boolean isEnabled, SharedPreferences settings) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(BatteryBoosterPreferences.CkbPrefSmartThreeGEnabled, isEnabled);
		editor.commit();
	}

	public static boolean is3GAlwaysOffEnabled(SharedPreferences settings) {
		return settings.getBoolean(CkbPrefThreeGAlwaysOff, false);
	}

	/**
	 * Reads CkbPrefThreeGOffOnWiFiOn, defaulting to true.
	 */
	public static boolean is3GOffonWiFiOffEnabled(SharedPreferences settings) {
		return settings.getBoolean(CkbPrefThreeGOffOnWiFiOn, true);
	}

	/**
	 * Defaults are 900000 for the off time and 60000 for the on time, parsed from strings.
	 */
	public static long getS3PSOffTime(SharedPreferences settings) {
		return Long.parseLong(settings.getString(LstPrefThreeGOff, "900000"));
	}

	public static long getS3PSOnTime(SharedPreferences settings) {
		return Long.parseLong(settings.getString(LstPrefThreeGOn, "60000"));
	}

	/**
	 * Saver levels are stored as ints; the defaults are 3, 3, 5, 4 and 0 for power, lock, low
	 * radio signal, 3G and WiFi.
	 */
	public static int getSaverLevel_DevicePower(SharedPreferences settings) {
		return settings.getInt(DEVICE_POWER_SETTINGS, 3);
	}

	public static int getSaverLevel_DeviceLock(SharedPreferences settings) {
		return settings.getInt(DEVICE_LOCK_SETTINGS, 3);
	}

	public static int getSaverLevel_LowRadioSignalSaver(SharedPreferences settings) {
		return settings.getInt(LOW_RADIO_SIGNAL_SAVER_SETTINGS, 5);
	}

	public static int getSaverLevel_Smart3GPowerSaver(SharedPreferences settings) {
		return settings.getInt(SMART_3G_POWER_SAVER_SETTINGS, 4);
	}

	public static int getSaverLevel_SmartWiFi(SharedPreferences settings) {
		return settings.getInt(SMART_WIFI_SETTINGS, 0);
	}

	/**
	 * Averages the five levels and rounds half up: the defaults sum to 15, giving 3, while a sum
	 * of 18 gives 3.6 and so 4.
	 */
	public static int getOverallSavingLevel(SharedPreferences settings) {
		int i = 0;

		// getInt throws ClassCastException if a level was stored as another type; any exception
		// leaves the result at 0.
		try {
			int level0 = getSaverLevel_DevicePower(settings);
			int level1 = getSaverLevel_DeviceLock(settings);
			int level2 = getSaverLevel_LowRadioSignalSaver(settings);
			int level3 = getSaverLevel_Smart3GPowerSaver(settings);
			int level4 = getSaverLevel_SmartWiFi(settings);
			// Dividing by 5f keeps the fraction for Math.round; integer division would truncate
			// 3.6 to 3.
			i = Math.round((level0 + level1 + level2 + level3 + level4) / 5f);
		} catch (Exception e) {
		}

		return i;
	}

	/**
	 * Returns commit's result, so callers can tell whether the write reached storage.
	 */
	public static boolean setBrightness(SharedPreferences settings, int value) {
		return settings.edit().putInt(PrefBrightness, value).commit();
	}

	/**
	 * The timeout is stored as its decimal string, 30000 as "30000", in line with the Lst keys
	 * this class reads through getString.
	 */
	public static boolean setScreenTimeout(SharedPreferences settings, int value) {
		return settings.edit().putString(LstPrefTimeOut, String.valueOf(value)).commit();
	}
}
