/*
 * Shows one preference screen, either the general options or one power saver's options, picked by
 * the intent's "position" extra, and scores the chosen saver settings as a saving level from 0 to
 * 5. onCreate picks the screen XML and title, builds the screen, looks up whichever preferences
 * that XML holds and registers this activity as their change listener. Each change posts summary
 * and saving-level refreshes to a Handler so they run after the new value is stored. The level is
 * drawn as a bar image, saved to the default SharedPreferences and pushed to the main and settings
 * activities. A locale change clears reset, so the next window focus restarts the activity.
 */
package com.lanriro.batterybooster.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanriro.batterybooster.BatteryBoosterActivity;
import com.lanriro.batterybooster.R;
import com.lanriro.batterybooster.SettingsActivity;
import com.lanriro.batterybooster.file.FileManager;
import com.lanriro.batterybooster.menu.MenuOperator;

import java.util.Locale;

/**
 * Preference screen for the general options and for each power saver,
 * showing the resulting saving level.
 */
public class BatteryBoosterPreferenceActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	final String TAG = "BatteryBoosterPreferenceActivity";
	private ListPreference lstPrefLocale;
	private ListPreference lstPrefFontSize;
	private ListPreference lstPrefTimeOut;
	private Preference prefBrightness;
	private ListPreference lstPrefLRSSCheckTime;
	private ListPreference lstPrefLRSSOffTime;
	private ListPreference lstPrefLRSSRecheckTime;
	private ListPreference lstPrefLRSSSignal;
	private ListPreference lstPrefThreeGOff;
	private ListPreference lstPrefThreeGOn;

	private CheckBoxPreference ckbPrefWiFi;
	private CheckBoxPreference ckbPrefRadio;
	private CheckBoxPreference ckbPrefBlueTooth;
	private CheckBoxPreference ckbPrefLRSSEnabled;
	private CheckBoxPreference ckbPrefThreeGAlwayOff;
	private CheckBoxPreference ckbPrefSmartThreeGEnabled;
	private CheckBoxPreference ckbPrefThreeGOffOnWiFiOn;

	/**
	 * Cleared only by a locale change in onPreferenceChange; onWindowFocusChanged restarts the
	 * activity while it is false, and onStart sets it back to true.
	 */
	private boolean reset;
	/**
	 * Set to this activity in initGUI; the brightness dialog builds its views and AlertDialog from
	 * it.
	 */
	Context context;
	private PreferenceActivity prefActivity;
	private SharedPreferences settings;
	/**
	 * Created in initGUI before any listener can post to it; runnables posted here run after the
	 * current callback returns.
	 */
	private Handler handler;

	private String[] fontSizeValue;
	private String[] fontSizeLabel;
	private String[] localeValue;
	private String[] localeLabel;
	private String[] skinColorValue;
	private String[] skinColorLabel;

	private String[] ScreenTimeoutLabel;
	private String[] ScreenTimeoutValue;
	private String[] LRSSCheckTimeLabel;
	private String[] LRSSCheckTimeValue;
	private String[] LRSSOffTimeLabel;
	private String[] LRSSOffTimeValue;
	private String[] LRSSRecheckTimeLabel;
	private String[] LRSSRecheckTimeValue;
	private String[] LRSSSignalLabel;
	private String[] LRSSSignalValue;
	private String[] ThreeGOffLabel;
	private String[] ThreeGOffValue;
	private String[] ThreeGOnLabel;
	private String[] ThreeGOnValue;

	int layout;
	String title;
	/**
	 * Posted rather than called directly so the summaries read values that the preference has
	 * already stored.
	 */
	Runnable updateSummaryRunnable = new Runnable() {
		public void run() {
			setSummary();
		}
	};
	/**
	 * Rebinds fonts, the return button and the preference fields.
	 */
	Runnable updateLocaleRunnable = new Runnable() {
		public void run() {
			setLayoutComponent();
		}
	};
	/**
	 * Uses the same "position" extra as initParameter; the computed level is both drawn and saved
	 * by setSavingLevel.
	 */
	Runnable updateSavingLevelRunnable = new Runnable() {
		public void run() {
			setSavingLevel(getSaverLevel(getIntent().getIntExtra("position", -1)));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initParameter must run before initGUI because initGUI inflates the layout and sets the
		// title it chooses.
		super.onCreate(savedInstanceState);
		initParameter(savedInstanceState);
		initGUI();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each fresh start marks the activity as settled, so a restart in onWindowFocusChanged
		// cannot loop.
		reset = true;
		// Runs on every start, so stored values, summaries, fonts and padding are reapplied after
		// returning from another screen.
		refreshGUI();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		// Clears the fields before the superclass tears down the activity.
		deReferenceResources();
		super.onDestroy();
	}

	/**
	 * Computes the saving level (0 to 5) of the saver shown at the given
	 * position.
	 */
	protected int getSaverLevel(int id) {
		// Holds the index matched in the most recent list scan; it is not reset between lists, so
		// a list whose value matches no entry reuses the previous list's index, or 0 for the
		// first.
		int temp = 0;
		int total = 0;
		int subTotal = 0;
		// Ids with no case below, such as -1 for the general screen, fall through and return this
		// 5.
		int result = 5;

		switch (id) {
		case BatteryBoosterPreferences.ID_DEVICE_LOCK_SETTINGS:
			if (ckbPrefWiFi.isChecked()) {
				total = total + 1;
			}

			if (ckbPrefBlueTooth.isChecked()) {
				total = total + 1;
			}

			if (ckbPrefRadio.isChecked()) {
				total = total + 1;
			}

			// Fraction of the three radio checkboxes that are ticked, scaled to 5. Example: WiFi
			// and Bluetooth ticked give 2 / 3 * 5 = 3.33, which rounds to 3; all three give 5 and
			// none gives 0.
			result = Math.round((float) (total / 3.00) * 5);
			break;
		case BatteryBoosterPreferences.ID_DEVICE_POWER_SETTINGS:
			int currentBrightness = 0;

			// If the system has no brightness value, currentBrightness stays 0 and the brightness
			// half of the score counts as full saving.
			try {
				currentBrightness = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				Log.e(TAG, e.toString());
			}

			// Looked up again by key into a local that shadows the field, so this case works from
			// the preference on the current screen.
			ListPreference lstPrefTimeOut = (ListPreference) this
					.findPreference("LstPrefTimeOut");

			// Keeps the last entry whose value equals the current one; a shorter timeout sits
			// earlier in the list and scores higher below.
			for (int i = 0; i < lstPrefTimeOut.getEntryValues().length; i++) {
				if (lstPrefTimeOut.getValue().equals(
						lstPrefTimeOut.getEntryValues()[i])) {
					temp = i;
				}
			}
			// Averages the timeout score (1 minus index over last index) with the brightness score
			// (1 minus brightness over 255), then scales to 5. Example: 5 timeout entries with
			// index 1 and brightness 128 give (0.75 + 0.498) / 2 = 0.624, times 5 is 3.12, which
			// rounds to 3.
			result = Math.round(((1 - temp / (float) (lstPrefTimeOut
					.getEntryValues().length - 1) + (1 - (currentBrightness / 255.0f))) / 2.0f) * 5.0f);
			break;
		case BatteryBoosterPreferences.ID_SMART_3G_POWER_SAVER_SETTINGS:
			boolean is3GOffOnWiFiOnEnabled = this.ckbPrefThreeGOffOnWiFiOn
					.isChecked();
			boolean is3GAlwaysOffEnabled = this.ckbPrefThreeGAlwayOff
					.isChecked();
			boolean isS3PSEnabled = this.ckbPrefSmartThreeGEnabled.isChecked();
			float totalS3GAlwaysOff = 0;
			float totalS3GPSOffTime = 0;
			float scoreS3GOffTime = 0;
			float totalS3GPSOnTime = 0;
			float scoreS3GOnTime = 0;

			// Each 3G option counts for half of full saving.
			if (is3GAlwaysOffEnabled) {
				totalS3GAlwaysOff = totalS3GAlwaysOff + 0.5f;
			}

			if (is3GOffOnWiFiOnEnabled) {
				totalS3GAlwaysOff = totalS3GAlwaysOff + 0.5f;
			}

			// Always-off overrides the smart saver. The cast truncates: always-off alone gives
			// (int) 2.5 = 2, and always-off with the WiFi option gives 5.
			if (is3GAlwaysOffEnabled) {
				result = (int) (totalS3GAlwaysOff * 5);
				break;
			}

			// With the smart saver off, only the WiFi option counts, giving 2 (2.5 truncated) or
			// 0.
			if (!isS3PSEnabled) {
				result = (int) ((is3GOffOnWiFiOnEnabled ? 0.5f : 0) * 5);
				break;
			}

			// Same last-match scan as the other lists; temp here becomes the off-time index.
			for (int i = 0; i < lstPrefThreeGOff.getEntryValues().length; i++) {
				if (lstPrefThreeGOff.getValue().equals(
						lstPrefThreeGOff.getEntryValues()[i])) {
					temp = i;
				}
			}
			// The off-time score is its index, and the best score is length - 1, so the last entry
			// scores full.
			totalS3GPSOffTime = totalS3GPSOffTime + temp;
			scoreS3GOffTime = scoreS3GOffTime
					+ (lstPrefThreeGOff.getEntryValues().length - 1);

			for (int i = 0; i < lstPrefThreeGOn.getEntryValues().length; i++) {
				if (lstPrefThreeGOn.getValue().equals(
						lstPrefThreeGOn.getEntryValues()[i])) {
					temp = i;
				}
			}
			// The off time scores higher the later its entry in the list. The on time scores
			// higher the earlier its entry (length - 1 - index).
			totalS3GPSOnTime = totalS3GPSOnTime
					+ (lstPrefThreeGOn.getEntryValues().length - 1 - temp);
			// scoreS3GOffTime plus this is the best combined score and becomes the divisor below.
			scoreS3GOnTime = scoreS3GOnTime
					+ (lstPrefThreeGOn.getEntryValues().length - 1);

			// The smart saver part is halved and added to 0.5 for the WiFi option. Example: off
			// and on lists of 4 entries each, off index 2 and on index 1, give (2 + 2) / 6 / 2 =
			// 0.333. With WiFi that is 0.833 * 5 = 4.17, which rounds to 4. Without it, 1.67
			// rounds to 2.
			result = Math.round(((is3GOffOnWiFiOnEnabled ? 0.5f : 0) + ((totalS3GPSOffTime + totalS3GPSOnTime) * 1.0f / (scoreS3GOffTime + scoreS3GOnTime) / 2)) * 5);
			break;
		// Smart WiFi has no settings to score and always reports the top level.
		case BatteryBoosterPreferences.ID_SMART_WIFI:
			result = 5;
			break;
		case BatteryBoosterPreferences.ID_LOW_RADIO_SIGNAL_SAVER_SETTINGS:
			// A disabled low-signal saver scores 0 whatever its lists hold.
			if (!this.ckbPrefLRSSEnabled.isChecked()) {
				result = 0;
				break;
			}

			// Four lists add to total and subTotal, and the level is total / subTotal scaled to 5.
			for (int i = 0; i < lstPrefLRSSCheckTime.getEntryValues().length; i++) {
				if (lstPrefLRSSCheckTime.getValue().equals(
						lstPrefLRSSCheckTime.getEntryValues()[i])) {
					temp = i;
				}
			}
			// Check time, recheck time and signal score from the end of their lists (length - 1 -
			// index). Off time scores by its index. subTotal sums each list's length - 1.
			total += lstPrefLRSSCheckTime.getEntryValues().length - 1 - temp;
			subTotal += lstPrefLRSSCheckTime.getEntryValues().length - 1;

			for (int i = 0; i < lstPrefLRSSOffTime.getEntryValues().length; i++) {
				if (lstPrefLRSSOffTime.getValue().equals(
						lstPrefLRSSOffTime.getEntryValues()[i])) {
					temp = i;
				}
			}
			// Off time is the one list that scores by its plain index.
			total += temp;
			subTotal += lstPrefLRSSOffTime.getEntryValues().length - 1;

			for (int i = 0; i < lstPrefLRSSRecheckTime.getEntryValues().length; i++) {
				if (lstPrefLRSSRecheckTime.getValue().equals(
						lstPrefLRSSRecheckTime.getEntryValues()[i])) {
					temp = i;
				}
			}
			total += lstPrefLRSSRecheckTime.getEntryValues().length - 1 - temp;
			subTotal += lstPrefLRSSRecheckTime.getEntryValues().length - 1;

			for (int i = 0; i < lstPrefLRSSSignal.getEntryValues().length; i++) {
				if (lstPrefLRSSSignal.getValue().equals(
						lstPrefLRSSSignal.getEntryValues()[i])) {
					temp = i;
				}
			}

			total += lstPrefLRSSSignal.getEntryValues().length - 1 - temp;
			subTotal += lstPrefLRSSSignal.getEntryValues().length - 1;

			// Example: four lists of 5 entries with check index 1, off index 3, recheck index 2
			// and signal index 0 give total 3 + 3 + 2 + 4 = 12 out of 16, and 0.75 * 5 = 3.75
			// rounds to 4. If every list had one entry, subTotal is 0, the float division gives
			// NaN and Math.round returns 0.
			result = Math.round(5.0f * (total * 1.00f / subTotal));
			break;
		}

		return result;
	}

	/**
	 * Scores the saver named by id with getSaverLevel and stores it under the same keys
	 * setSavingLevel writes; commit writes synchronously and ids without a case store nothing.
	 */
	private void saveSavingLevel(int id) {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();

		switch (id) {
		case BatteryBoosterPreferences.ID_DEVICE_LOCK_SETTINGS:
			editor.putInt(BatteryBoosterPreferences.DEVICE_LOCK_SETTINGS,
					getSaverLevel(id));
			break;
		case BatteryBoosterPreferences.ID_DEVICE_POWER_SETTINGS:
			editor.putInt(BatteryBoosterPreferences.DEVICE_POWER_SETTINGS,
					getSaverLevel(id));
			break;
		case BatteryBoosterPreferences.ID_SMART_3G_POWER_SAVER_SETTINGS:
			editor
					.putInt(
							BatteryBoosterPreferences.SMART_3G_POWER_SAVER_SETTINGS,
							getSaverLevel(id));
			break;
		case BatteryBoosterPreferences.ID_LOW_RADIO_SIGNAL_SAVER_SETTINGS:
			editor.putInt(
					BatteryBoosterPreferences.LOW_RADIO_SIGNAL_SAVER_SETTINGS,
					getSaverLevel(id));
			break;
		}
		editor.commit();
	}

	/**
	 * Expects level from 0 to 5, since the drawable name is built from it, for example
	 * energy_saver_bar_3.
	 */
	private void setSavingLevel(int level) {

		ImageView img_energy = (ImageView) this.findViewById(R.id.img_energy);
		String iconName = "energy_saver_bar_" + level;
		// FileManager.getResourcesId resolves the drawable id from its name in the drawable
		// directory.
		int resID = FileManager.getResourcesId(this, iconName,
				FileManager.DIRECTORY_DRAWABLE);
		img_energy.setImageResource(resID);

		// The Smart WiFi position has no case here, so its level is drawn but not stored.
		switch (this.getIntent().getIntExtra("position", 1)) {
		case BatteryBoosterPreferences.ID_DEVICE_LOCK_SETTINGS:
			settings
					.edit()
					.putInt(BatteryBoosterPreferences.DEVICE_LOCK_SETTINGS,
							level).commit();
			break;
		case BatteryBoosterPreferences.ID_DEVICE_POWER_SETTINGS:
			settings
					.edit()
					.putInt(BatteryBoosterPreferences.DEVICE_POWER_SETTINGS,
							level).commit();
			break;
		case BatteryBoosterPreferences.ID_SMART_3G_POWER_SAVER_SETTINGS:
			settings
					.edit()
					.putInt(
							BatteryBoosterPreferences.SMART_3G_POWER_SAVER_SETTINGS,
							level).commit();
			break;
		case BatteryBoosterPreferences.ID_LOW_RADIO_SIGNAL_SAVER_SETTINGS:
			settings
					.edit()
					.putInt(
							BatteryBoosterPreferences.LOW_RADIO_SIGNAL_SAVER_SETTINGS,
							level).commit();
			break;
		}

		// Both activities are told through static calls so their displays match the value just
		// committed.
		BatteryBoosterActivity.refreshSavingLevel();
		SettingsActivity.refreshSavingLevel();
	}

	/**
	 * Initialize parameters associated of the activity. Need to be called
	 * before initGUI().
	 */
	private void initParameter(Bundle savedInstanceState) {
		// -1 is the general options screen, used when the intent carries no position. A position
		// outside these cases leaves title null and layout 0.
		switch (this.getIntent().getIntExtra("position", -1)) {
		case -1:
			title = getString(R.string.OPTIONS_GENERAL);
			layout = R.xml.option_general;
			break;

		case BatteryBoosterPreferences.ID_DEVICE_LOCK_SETTINGS:
			title = getString(R.string.OPTIONS_DEVICE_LOCK);
			layout = R.xml.option_device_lock;
			break;

		case BatteryBoosterPreferences.ID_DEVICE_POWER_SETTINGS:
			title = getString(R.string.OPTIONS_DEVICE_POWER);
			layout = R.xml.option_device_power;
			break;

		case BatteryBoosterPreferences.ID_SMART_3G_POWER_SAVER_SETTINGS:
			title = getString(R.string.OPTIONS_SMART_3G_POWER_SAVER);
			layout = R.xml.option_smart_threeg_power_saver;
			break;

		case BatteryBoosterPreferences.ID_SMART_WIFI:
			title = getString(R.string.OPTIONS_SMART_WIFI);
			// Smart WiFi shows the general options XML under its own title.
			layout = R.xml.option_general;
			break;

		case BatteryBoosterPreferences.ID_LOW_RADIO_SIGNAL_SAVER_SETTINGS:
			title = getString(R.string.OPTIONS_LOW_RADIO_SIGNAL);
			layout = R.xml.option_low_radio_signal_saver;
			break;
		}
	}

	/**
	 * Builds the preference screen and the layout components of the activity.
	 */
	private void initGUI() {

		// The preference XML is added first; setLayoutComponent later finds its preferences by
		// key.
		addPreferencesFromResource(layout);
		this.setContentView(R.layout.settings_dialog);
		// Needs the content view set on the line before, since the title TextView comes from that
		// layout.
		setCustomTitle(title);

		// settings, prefActivity, handler and context are set before the next three calls, which
		// read them: the brightness dialog uses context and handler, and getInitialValues reads
		// resources through prefActivity.
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		prefActivity = this;
		handler = new Handler();
		context = this;
		setLayoutComponent();
		getInitialValues();
		// Runs after setLayoutComponent because it registers listeners on the fields that method
		// fills.
		initLayoutComponent();

		// The general screen has no saver, so no level bar is drawn for it.
		if (getIntent().getIntExtra("position", -1) != -1) {
			setSavingLevel(getSaverLevel(getIntent().getIntExtra("position", -1)));
		}
	}

	private void refreshGUI() {
		// Stored values and enabled states come first so the summaries and level read current
		// data.
		initPreferencesValues();
		setSummary();
		setTextFont();
		setPadding();
	}

	private void setPadding() {
		int leftDip;
		// Locale.equals matches language and country, so only exactly de_DE, zh_CN and zh_TW get
		// their own padding; others use 30 dp.
		if (getResources().getConfiguration().locale.equals(Locale.GERMANY)) {
			leftDip = 20;
		} else if (getResources().getConfiguration().locale.equals(Locale.CHINA)) {
			leftDip = 65;
		} else if (getResources().getConfiguration().locale
				.equals(Locale.TAIWAN)) {
			leftDip = 65;
		} else {
			leftDip = 30;
		}

		TextView txt_return = (TextView) findViewById(R.id.txt_return_to_settings);
		// Converts dp to pixels for the screen density; at density 1.5, 30 dp becomes 45 px and
		// the 12 dp top becomes 18 px.
		int left = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, leftDip, getResources()
						.getDisplayMetrics()));
		int top = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
						.getDisplayMetrics()));
		txt_return.setPadding(left, top, 0, 0);
	}

	private void setTextFont() {
		TextView txt_title = (TextView) this.findViewById(R.id.title);
		txt_title.setTypeface(getFont());

		TextView txt_total_saving = (TextView) this
				.findViewById(R.id.txt_total_saving);
		txt_total_saving.setTypeface(getFont());

		TextView txt_return = (TextView) this
				.findViewById(R.id.txt_return_to_settings);
		txt_return.setTypeface(getFont());

	}

	private void setCustomTitle(String txt) {
		TextView txt_title = (TextView) this.findViewById(R.id.title);
		txt_title.setText(txt);
		txt_title.setTypeface(getFont());
	}

	/**
	 * Preferences missing from the current screen's XML are null, so each summary is set only for
	 * those present.
	 */
	private void setSummary() {
		if (this.lstPrefFontSize != null)
			setFontSizeSummary();
		if (this.lstPrefLocale != null)
			setLocaleSummary();
		if (this.prefBrightness != null)
			setBrightnessSummary();
		if (this.lstPrefTimeOut != null)
			setTimeOutSummary();
		if (this.lstPrefLRSSOffTime != null)
			setLRSSOffTimeSummary();
		if (this.lstPrefLRSSCheckTime != null)
			setLRSSCheckTimeSummary();
		if (this.lstPrefLRSSRecheckTime != null)
			setLRSSRecheckTimeSummary();
		if (this.lstPrefLRSSSignal != null)
			setLRSSSignalSummary();
		if (this.lstPrefThreeGOff != null)
			setThreeGOffSummary();
		if (this.lstPrefThreeGOn != null)
			setThreeGOnSummary();
	}

	/**
	 * De-reference of resources.
	 */
	private void deReferenceResources() {
		// Releases the preferences, handler and string arrays held by this destroyed activity.
		lstPrefLocale = null;

		lstPrefFontSize = null;
		lstPrefLRSSCheckTime = null;
		lstPrefLRSSOffTime = null;
		lstPrefLRSSRecheckTime = null;
		lstPrefLRSSSignal = null;
		lstPrefThreeGOff = null;
		lstPrefThreeGOn = null;

		ckbPrefWiFi = null;
		ckbPrefRadio = null;
		ckbPrefBlueTooth = null;

		ckbPrefLRSSEnabled = null;

		ckbPrefThreeGAlwayOff = null;
		ckbPrefSmartThreeGEnabled = null;
		ckbPrefThreeGOffOnWiFiOn = null;

		prefActivity = null;
		handler = null;
		settings = null;
		fontSizeValue = null;
		fontSizeLabel = null;
		localeLabel = null;
		localeValue = null;
		skinColorLabel = null;
		skinColorValue = null;
		ScreenTimeoutLabel = null;
		ScreenTimeoutValue = null;
	}

	/**
	 * Picks a font asset by exact locale match, the same locales setPadding checks, and loads a
	 * new Typeface from assets on each call.
	 */
	private Typeface getFont() {

		Typeface tf;
		if (getResources().getConfiguration().locale.equals(Locale.TAIWAN)) {
			tf = Typeface.createFromAsset(getAssets(), "microsoft_trad.ttf");
			return tf;
		} else if (getResources().getConfiguration().locale
				.equals(Locale.CHINA)) {
			tf = Typeface.createFromAsset(getAssets(), "microsoft_sim.ttf");
			return tf;
		} else if (getResources().getConfiguration().locale
				.equals(Locale.GERMANY)) {
			tf = Typeface.createFromAsset(getAssets(), "bender.otf");
			return tf;
		} else {
			tf = Typeface.createFromAsset(getAssets(), "boston_traffic.ttf");
			return tf;
		}
	}

	/**
	 * Makes this activity the change listener of every preference present on the current screen,
	 * so each edit reaches onPreferenceChange.
	 */
	private void initLayoutComponent() {
		int size = 0;

		if (this.lstPrefLocale != null) {
			lstPrefLocale.setOnPreferenceChangeListener(this);
		}
		if (this.lstPrefFontSize != null) {
			lstPrefFontSize.setOnPreferenceChangeListener(this);
		}
		if (this.prefBrightness != null) {
			prefBrightness.setOnPreferenceChangeListener(this);
		}
		if (this.lstPrefTimeOut != null) {
			lstPrefTimeOut.setOnPreferenceChangeListener(this);
		}
		if (this.lstPrefLRSSCheckTime != null) {
			lstPrefLRSSCheckTime.setOnPreferenceChangeListener(this);
			size = size + lstPrefLRSSCheckTime.getEntries().length;
		}
		if (this.lstPrefLRSSOffTime != null) {
			lstPrefLRSSOffTime.setOnPreferenceChangeListener(this);
			size = size + lstPrefLRSSOffTime.getEntries().length;
		}
		if (this.lstPrefLRSSRecheckTime != null) {
			lstPrefLRSSRecheckTime.setOnPreferenceChangeListener(this);
			size = size + lstPrefLRSSRecheckTime.getEntries().length;
		}
		if (this.lstPrefLRSSSignal != null) {
			lstPrefLRSSSignal.setOnPreferenceChangeListener(this);
			size = size + lstPrefLRSSSignal.getEntries().length;
		}

		if (this.lstPrefThreeGOff != null) {
			lstPrefThreeGOff.setOnPreferenceChangeListener(this);
			size = size + lstPrefThreeGOff.getEntries().length;
		}
		if (this.lstPrefThreeGOn != null) {
			lstPrefThreeGOn.setOnPreferenceChangeListener(this);
			size = size + lstPrefThreeGOn.getEntries().length;
		}
		if (this.ckbPrefWiFi != null) {
			ckbPrefWiFi.setOnPreferenceChangeListener(this);
			size = size + 1;
		}
		if (this.ckbPrefRadio != null) {
			ckbPrefRadio.setOnPreferenceChangeListener(this);
			size = size + 1;
		}
		if (this.ckbPrefBlueTooth != null) {
			ckbPrefBlueTooth.setOnPreferenceChangeListener(this);
			size = size + 1;
		}
		if (this.ckbPrefLRSSEnabled != null) {
			ckbPrefLRSSEnabled.setOnPreferenceChangeListener(this);
			size = size + 1;
		}
		if (this.ckbPrefThreeGAlwayOff != null) {
			this.ckbPrefThreeGAlwayOff.setOnPreferenceChangeListener(this);
			size = size + 1;
		}
		if (this.ckbPrefSmartThreeGEnabled != null) {
			this.ckbPrefSmartThreeGEnabled.setOnPreferenceChangeListener(this);
			size = size + 1;
		}
		if (this.ckbPrefThreeGOffOnWiFiOn != null) {
			this.ckbPrefThreeGOffOnWiFiOn.setOnPreferenceChangeListener(this);
			size = size + 1;
		}
	}

	private void setLayoutComponent() {
		TextView txt_total_saving = (TextView) this
				.findViewById(R.id.txt_total_saving);
		txt_total_saving.setTypeface(getFont());

		TextView txt_return = (TextView) this
				.findViewById(R.id.txt_return_to_settings);
		txt_return.setTypeface(getFont());

		ImageView img_return = (ImageView) findViewById(R.id.img_return);
		// The return image closes this screen and goes back to whatever started it.
		img_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		// findPreference returns null for keys absent from the loaded XML; other methods rely on
		// those nulls to skip preferences of other screens.
		lstPrefLocale = (ListPreference) findPreference("LstPrefLocale");
		lstPrefFontSize = (ListPreference) findPreference("LstPrefFontSize");
		lstPrefTimeOut = ((ListPreference) this
				.findPreference("LstPrefTimeOut"));
		prefBrightness = findPreference("PrefBrightness");
		lstPrefLRSSCheckTime = ((ListPreference) this
				.findPreference("LstPrefFirstCheckingTime"));
		lstPrefLRSSOffTime = ((ListPreference) this
				.findPreference("LstPrefOffTime"));
		lstPrefLRSSRecheckTime = ((ListPreference) this
				.findPreference("LstPrefRecheckTime"));
		lstPrefLRSSSignal = ((ListPreference) this
				.findPreference("LstPrefLowRadioSignal"));
		lstPrefThreeGOff = ((ListPreference) this
				.findPreference("LstPrefThreeGOff"));
		lstPrefThreeGOn = ((ListPreference) this
				.findPreference("LstPrefThreeGOn"));
		ckbPrefWiFi = ((CheckBoxPreference) this
				.findPreference("CkbPrefWiFi"));
		ckbPrefRadio = ((CheckBoxPreference) this
				.findPreference("CkbPrefRadio"));
		ckbPrefBlueTooth = ((CheckBoxPreference) this
				.findPreference("CkbPrefBlueTooth"));
		ckbPrefLRSSEnabled = ((CheckBoxPreference) this
				.findPreference("CkbPrefLowRadioEnabled"));
		this.ckbPrefThreeGAlwayOff = ((CheckBoxPreference) this
				.findPreference("CkbPrefThreeGAlwaysOff"));
		this.ckbPrefSmartThreeGEnabled = ((CheckBoxPreference) this
				.findPreference("CkbPrefSmartThreeGEnabled"));
		this.ckbPrefThreeGOffOnWiFiOn = ((CheckBoxPreference) this
				.findPreference("CkbPrefThreeGOffOnWiFiOn"));

		// Brightness is edited in a dialog with a seek bar instead of a stored preference value.
		if (this.prefBrightness != null) {
			this.prefBrightness.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				public boolean onPreferenceClick(Preference preference) {

					LinearLayout layout = new LinearLayout(context);
					final SeekBar skb_brightness = new SeekBar(context);
					// 255 matches the range of the system SCREEN_BRIGHTNESS setting, so progress
					// maps to it directly.
					skb_brightness.setMax(255);
					try {
						skb_brightness
								.setProgress(Settings.System.getInt(
										getContentResolver(),
										Settings.System.SCREEN_BRIGHTNESS));
					} catch (Settings.SettingNotFoundException e) {
						// 178 is used as the starting position when the system has no brightness
						// value.
						skb_brightness.setProgress(178);
					}

					skb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						// The system setting is written only once the drag ends; during the drag
						// only this window's brightness changes.
						public void onStopTrackingTouch(SeekBar seekBar) {
							Settings.System.putInt(
									getContentResolver(),
									Settings.System.SCREEN_BRIGHTNESS,
									seekBar.getProgress());
						}

						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {

							// keep the preview from going completely dark
							if ( progress < 25 )
								progress = 25;

							WindowManager.LayoutParams lp = getWindow().getAttributes();
							// Window brightness takes a fraction from 0 to 1; progress 128 gives
							// 0.502, and the floor of 25 gives about 0.098.
							lp.screenBrightness = (float) progress / 255;
							getWindow().setAttributes(lp);

						}
					});

					LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					skb_brightness.setLayoutParams(llParams);
					skb_brightness.setPadding(10, 20, 10, 20);
					layout.addView(skb_brightness);

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Brightness");
					builder.setView(layout);
					builder.setNeutralButton(R.string.MESSAGE_OK,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Both refreshes are posted so they run after the dialog
									// closes and read the newly written system brightness.
									handler.post(updateSummaryRunnable);
									handler.post(updateSavingLevelRunnable);
								}
							});

					builder.show();
					return true;
				}
			});
		}
	}

	/**
	 * Each label array must line up index by index with its value array and be no longer than it,
	 * since the summary methods loop over labels and index values with the same i.
	 */
	private void getInitialValues() {
		fontSizeValue = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_FONT_SIZE_VALUE);
		fontSizeLabel = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_FONT_SIZE);
		localeValue = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_LOCALE_VALUE);
		localeLabel = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_LOCALE);
		ScreenTimeoutLabel = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_TIMEOUT_ENTRIES);
		ScreenTimeoutValue = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_TIMEOUT_VALUE);
		LRSSCheckTimeLabel = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_FIRST_CHECKING_TIME_ENTRIES);
		LRSSCheckTimeValue = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_FIRST_CHECKING_TIME_VALUE);
		LRSSOffTimeLabel = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_OFF_TIME_ENTRIES);
		LRSSOffTimeValue = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_OFF_TIME_VALUE);
		LRSSRecheckTimeLabel = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_RECHECK_TIME_ENTRIES);
		LRSSRecheckTimeValue = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_RECHECK_TIME_VALUE);
		LRSSSignalLabel = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_LOW_RADIO_SIGNAL_ENTRIES);
		LRSSSignalValue = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_LOW_RADIO_SIGNAL_VALUE);
		ThreeGOffLabel = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_THREEG_OFF_TIME_ENTRIES);
		ThreeGOffValue = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_THREEG_OFF_TIME_VALUE);
		ThreeGOnLabel = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_THREEG_ON_TIME_ENTRIES);
		ThreeGOnValue = prefActivity.getResources().getStringArray(
				R.array.OPTIONS_THREEG_ON_TIME_VALUE);
	}

	/**
	 * Sets each present preference's default from the value stored in settings.
	 */
	private void initPreferencesValues() {
		if (lstPrefLocale != null)
			lstPrefLocale.setDefaultValue(BatteryBoosterPreferences
					.getAppLocale(settings));
		if (lstPrefFontSize != null)
			lstPrefFontSize.setDefaultValue(BatteryBoosterPreferences
					.getFontSize(settings));
		if (lstPrefLRSSCheckTime != null)
			lstPrefLRSSCheckTime.setDefaultValue(BatteryBoosterPreferences
					.getLRSSFirstCheckTime(settings));
		if (lstPrefLRSSOffTime != null)
			lstPrefLRSSOffTime.setDefaultValue(BatteryBoosterPreferences
					.getLRSSOffTime(settings));
		if (lstPrefLRSSRecheckTime != null)
			lstPrefLRSSRecheckTime.setDefaultValue(BatteryBoosterPreferences
					.getLRSSRecheckTime(settings));
		if (lstPrefLRSSSignal != null)
			lstPrefLRSSSignal.setDefaultValue(BatteryBoosterPreferences
					.getLRSSTriggerSignal(settings));
		if (lstPrefThreeGOff != null)
			lstPrefThreeGOff.setDefaultValue(BatteryBoosterPreferences
					.getS3PSOffTime(settings));
		if (lstPrefThreeGOn != null)
			lstPrefThreeGOn.setDefaultValue(BatteryBoosterPreferences
					.getS3PSOnTime(settings));
		if (this.ckbPrefWiFi != null)
			ckbPrefWiFi.setDefaultValue(BatteryBoosterPreferences
					.isWiFiOffOnScreenOffEnabled(settings));
		if (this.ckbPrefRadio != null)
			ckbPrefRadio.setDefaultValue(BatteryBoosterPreferences
					.isRadioOffOnScreenOffEnabled(settings));
		if (this.ckbPrefBlueTooth != null)
			ckbPrefBlueTooth.setDefaultValue(BatteryBoosterPreferences
					.isBlueToothOffOnScreenOffEnabled(settings));

		if (this.ckbPrefLRSSEnabled != null)
			ckbPrefLRSSEnabled.setDefaultValue(BatteryBoosterPreferences
					.isLRSSEnabled(settings));

		if (this.ckbPrefThreeGAlwayOff != null)
			ckbPrefThreeGAlwayOff.setDefaultValue(BatteryBoosterPreferences
					.is3GAlwaysOffEnabled(settings));
		if (this.ckbPrefSmartThreeGEnabled != null)
			ckbPrefSmartThreeGEnabled
					.setDefaultValue(BatteryBoosterPreferences
							.isS3PSEnabled(settings));
		if (this.ckbPrefThreeGOffOnWiFiOn != null)
			ckbPrefThreeGOffOnWiFiOn
					.setDefaultValue(BatteryBoosterPreferences
							.is3GOffonWiFiOffEnabled(settings));

		// With 3G always off, the smart-saver checkbox and its two time lists are disabled;
		// otherwise they are enabled again.
		if (BatteryBoosterPreferences.is3GAlwaysOffEnabled(settings)) {
			if (this.ckbPrefSmartThreeGEnabled != null)
				this.ckbPrefSmartThreeGEnabled.setEnabled(false);
			if (this.lstPrefThreeGOn != null)
				this.lstPrefThreeGOn.setEnabled(false);
			if (this.lstPrefThreeGOff != null)
				this.lstPrefThreeGOff.setEnabled(false);
		} else {
			if (this.lstPrefThreeGOff != null)
				this.ckbPrefSmartThreeGEnabled.setEnabled(true);
			if (this.lstPrefThreeGOn != null)
				this.lstPrefThreeGOn.setEnabled(true);
			if (this.lstPrefThreeGOff != null)
				this.lstPrefThreeGOff.setEnabled(true);
		}
	}

	/**
	 * Finds the label whose numeric value equals the stored font size; with no match the summary
	 * is left unchanged, and a non-numeric value throws NumberFormatException.
	 */
	private void setFontSizeSummary() {
		for (int i = 0; i < this.fontSizeLabel.length; i++) {
			if (Integer.parseInt(fontSizeValue[i]) == BatteryBoosterPreferences
					.getFontSize(settings)) {
				lstPrefFontSize.setSummary(fontSizeLabel[i]);
			}
		}
	}

	private void setLocaleSummary() {
		for (int i = 0; i < this.localeLabel.length; i++) {
			// Each locale value needs a two-letter language at 0-2 and country at 3-5, for example
			// "en_US" gives Locale("en", "US"); a value shorter than five characters throws
			// StringIndexOutOfBoundsException.
			Locale temp = new Locale(
					localeValue[i].substring(0, 2),
					localeValue[i].substring(3, 5));
			if (temp.equals(BatteryBoosterPreferences
					.getAppLocale(this.settings))) {
				lstPrefLocale.setSummary(localeLabel[i]);
			}
		}
	}

	private void setTimeOutSummary() {
		try {
			for (int i = 0; i < this.ScreenTimeoutLabel.length; i++) {
				// Reads the system screen-off timeout rather than a stored preference, so the
				// summary follows changes made outside this app.
				if (Integer.parseInt(ScreenTimeoutValue[i]) == Settings.System
						.getInt(getContentResolver(),
								Settings.System.SCREEN_OFF_TIMEOUT)) {
					this.lstPrefTimeOut
							.setSummary(getString(R.string.SCRREN_TIMEOUT_SUMMARY)
									+ ": " + ScreenTimeoutLabel[i]);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void setBrightnessSummary() {
		try {
			// Shown as a percentage of 255; for example a brightness of 178 gives 69.8, which
			// rounds to 70%.
			int result = Math.round((Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS) / 255.0f) * 100.0f);
			prefBrightness.setSummary(getString(R.string.BRIGHTNESS_SUMMARY)
					+ ": " + result + "%");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * This and the three summary methods after it parse values as long and compare them with the
	 * stored long values, using the same label and value matching as setFontSizeSummary.
	 */
	private void setLRSSCheckTimeSummary() {
		for (int i = 0; i < this.LRSSCheckTimeLabel.length; i++) {
			if (Long.parseLong(LRSSCheckTimeValue[i]) == BatteryBoosterPreferences
					.getLRSSFirstCheckTime(settings)) {
				this.lstPrefLRSSCheckTime
						.setSummary(getString(R.string.LOW_RADIO_SIGNAL_FIRST_CHECKING_TIME_SUMMARY)
								+ ": " + LRSSCheckTimeLabel[i]);
			}
		}
	}

	private void setLRSSOffTimeSummary() {
		for (int i = 0; i < this.LRSSOffTimeLabel.length; i++) {
			if (Long.parseLong(LRSSOffTimeValue[i]) == BatteryBoosterPreferences
					.getLRSSOffTime(settings)) {
				this.lstPrefLRSSOffTime
						.setSummary(getString(R.string.LOW_RADIO_SIGNAL_OFF_TIME)
								+ ": " + LRSSOffTimeLabel[i]);
			}
		}
	}

	private void setLRSSRecheckTimeSummary() {
		for (int i = 0; i < this.LRSSRecheckTimeLabel.length; i++) {
			if (Long.parseLong(LRSSRecheckTimeValue[i]) == BatteryBoosterPreferences
					.getLRSSRecheckTime(settings)) {
				this.lstPrefLRSSRecheckTime
						.setSummary(getString(R.string.LOW_RADIO_SIGNAL_RECHECK_TIME)
								+ ": " + LRSSRecheckTimeLabel[i]);
			}
		}
	}

	private void setLRSSSignalSummary() {
		for (int i = 0; i < this.LRSSSignalLabel.length; i++) {
			if (Long.parseLong(LRSSSignalValue[i]) == BatteryBoosterPreferences
					.getLRSSTriggerSignal(settings)) {
				this.lstPrefLRSSSignal
						.setSummary(getString(R.string.LOW_RADIO_SIGNAL_SIGNAL_LEVEL)
								+ ": " + LRSSSignalLabel[i]);
			}
		}
	}

	/**
	 * The smart 3G off and on summaries follow the same match against the stored smart saver
	 * times.
	 */
	private void setThreeGOffSummary() {
		for (int i = 0; i < this.ThreeGOffLabel.length; i++) {
			if (Long.parseLong(ThreeGOffValue[i]) == BatteryBoosterPreferences
					.getS3PSOffTime(settings)) {
				lstPrefThreeGOff.setSummary(getString(R.string.OPTIONS_THREE_G_OFF_PERIOD_SUMMARY)
						+ ": " + ThreeGOffLabel[i]);
			}
		}
	}

	private void setThreeGOnSummary() {
		for (int i = 0; i < this.ThreeGOnLabel.length; i++) {
			if (Long.parseLong(ThreeGOnValue[i]) == BatteryBoosterPreferences
					.getS3PSOnTime(settings)) {
				lstPrefThreeGOn.setSummary(getString(R.string.OPTIONS_THREE_G_ON_PERIOD_SUMMARY)
						+ ": " + ThreeGOnLabel[i]);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the stored settings to MenuOperator.updateLocale so a configuration change keeps
		// the app's chosen locale.
		MenuOperator.updateLocale(this, settings);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		MenuOperator.updateLocale(this, settings);
		// restart the activity so a locale change takes effect
		if (hasFocus == true && reset != true) {
			// Restarts with the same intent, so the same position and screen come back; the new
			// instance's onStart sets reset to true as well.
			Intent intent = getIntent();
			startActivity(intent);
			finish();
			reset = true;
		}
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The locale branch refreshes neither summaries nor the level; it only marks the activity
		// for a restart when focus returns.
		if (preference.equals(lstPrefLocale)) {
			MenuOperator.updateLocale(this, settings);
			reset = false;
		} else {
			if (preference.equals(lstPrefTimeOut)) {
				// The chosen timeout is written straight to the system screen-off setting; the
				// string value must parse as an int.
				if (Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, Integer
								.parseInt(newValue.toString()))) {
					Log.d(TAG, "Timeout set: " + newValue.toString());
				}
			} else if (preference.equals(this.ckbPrefThreeGAlwayOff)) {
				// isChecked() still returns the value before this change
				if (this.ckbPrefThreeGAlwayOff.isChecked()) {
					// Posted so the enabled state changes after this callback returns, in step
					// with the posted refreshes below.
					this.handler.post(new Runnable() {
						public void run() {
							ckbPrefSmartThreeGEnabled.setEnabled(true);
							lstPrefThreeGOn.setEnabled(true);
							lstPrefThreeGOff.setEnabled(true);
						}
					});
				} else {
					this.handler.post(new Runnable() {
						public void run() {
							ckbPrefSmartThreeGEnabled.setEnabled(false);
							lstPrefThreeGOn.setEnabled(false);
							lstPrefThreeGOff.setEnabled(false);
						}
					});
				}
			}

			// Summaries are refreshed after the listener returns true and the new value is stored;
			// the saving level is refreshed only on a saver screen.
			this.handler.post(updateSummaryRunnable);
			if (this.getIntent().getIntExtra("position", -1) != -1)
				this.handler.post(updateSavingLevelRunnable);
		}
		// Returning true lets every change, including the locale, be saved.
		return true;
	}
}
