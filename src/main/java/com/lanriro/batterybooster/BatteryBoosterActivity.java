/*
 * The main screen of a battery saver app: it shows battery level, temperature, voltage and
 * charging state, plus icons for Wi-Fi, Bluetooth, radio service and 3G data. onCreate starts
 * BoostService, runs one-time setup from shared preferences and builds the views. onResume
 * refreshes texts, fonts, sizes and skin colours, then registers the battery, Wi-Fi, telephony and
 * Bluetooth listeners; onPause unregisters them. Listener callbacks post their view updates
 * through the shared static GUIEventHandler, and refreshSavingLevel lets other code redraw the
 * saving-level icon the same way. A long enough horizontal swipe on the slider opens
 * SettingsActivity and plays a sound.
 */
package com.lanriro.batterybooster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanriro.batterybooster.apn.ApnManager;
import com.lanriro.batterybooster.battery.BatteryInfoBroadcastReceiver;
import com.lanriro.batterybooster.battery.BatteryInfoListener;
import com.lanriro.batterybooster.bluetooth.BluetoothBroadcastReceiver;
import com.lanriro.batterybooster.bluetooth.BluetoothStateListener;
import com.lanriro.batterybooster.file.FileManager;
import com.lanriro.batterybooster.handler.GUIEventHandlerTemplate;
import com.lanriro.batterybooster.menu.MenuOperator;
import com.lanriro.batterybooster.preference.BatteryBoosterPreferences;
import com.lanriro.batterybooster.recommend.Recommend;
import com.lanriro.batterybooster.service.BoostService;
import com.lanriro.batterybooster.sound.Mp3Player;
import com.lanriro.batterybooster.subscribe.SubscribeToUpdates;
import com.lanriro.batterybooster.ui.LCDBoard;
import com.lanriro.batterybooster.ui.ValueImage;
import com.lanriro.batterybooster.wifi.WifiStateBroadcastReceiver;
import com.lanriro.batterybooster.wifi.WifiStateListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class BatteryBoosterActivity extends Activity implements
		BatteryInfoListener, WifiStateListener, BluetoothStateListener {
	// Strings
	private final String TAG = "BatteryBoosterActivity";

	/**
	 * Request codes that onActivityResult tells apart; the subscribe and recommend codes trigger a
	 * reminder toast when the user cancels.
	 */
	public static final int ACT_RESULT_SEND_SUBSCRIBE = 0;
	public static final int ACT_RESULT_PREFERENCES = 1;
	public static final int ACT_RESULT_RECOMMEND = 2;

	// Attributes
	boolean isSettingsPageShown = false;

	// Dialogs
	Dialog dialog;

	// MISC
	static Context context;
	/**
	 * Static so refreshSavingLevel can reach the screen without an instance; set in initGUI and
	 * cleared in deReferenceResources.
	 */
	static Activity mainActivity;
	/**
	 * Receives every posted view update, so callbacks can run view code through it; null after
	 * onDestroy.
	 */
	static GUIEventHandler handler;
	ProgressDialog pgDialog;
	
    /**
     * Created in initTelephoneStateListener, which onCreate runs, so it exists by the time
     * onResume calls listen on it.
     */
    TelephonyManager telManager;
    PhoneStateListener phoneStateListener;

	// Visual Tool Objects
	GestureDetector gestureDetector;
	/**
	 * The swipe surface: its touches go to gestureDetector, and its background carries the skin
	 * colour.
	 */
	HorizontalScrollView gp_slider;
	
	// ImageView
	ValueImage img_battery;
	
	/**
	 * Digit boards for level, temperature and voltage, filled by onBatteryInfoChanged.
	 */
	LCDBoard lcd_level;
	LCDBoard lcd_temperature;
	LCDBoard lcd_voltage;
	
	/**
	 * State icons whose drawables the listener callbacks swap between the yes and no variants.
	 */
	ImageView img_charging_switch;
	ImageView img_wifi_switch;
	ImageView img_radio_switch;
	ImageView img_saving_level;
	ImageView img_bluetooth_switch;
	ImageView img_3g_switch;

	// The texts that setTextContent fills
	private static final int[] TEXT_IDS = { R.id.txt_saving_level, R.id.txt_battery_details,
			R.id.txt_battery_level, R.id.txt_energy_settings, R.id.txt_swipe_to_settings,
			R.id.txt_swipe_to_overview };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Toast.makeText(this, "   demo_user Presents\n-market.example -",Toast.LENGTH_LONG ).show();
		super.onCreate(savedInstanceState);
		// Starts BoostService each time the activity is created.
		startService(new Intent(this, BoostService.class));

		// The hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Order matters: initGUI sets the static context and handler that initSoundPlayer and the
		// telephony callbacks use, so it must run before them.
		initSmartWiFiSavingLevel();
		initGUI();
		initTelephoneStateListener();
		initSoundPlayer();

		// Each of these three steps is guarded by its own preference flag.
		askForFirstSubscription();

		firstBrightnessTimeoutAdjustment();
		showWarningDialog2G3G();
	}
	
	/**
	 * This telephone state listener listens for events like
	 * - network selection 
	 * - network connections.
	 * 
	 */
	private void initTelephoneStateListener() {

		// The listener is only built here; onResume attaches it with listen and onPause detaches
		// it.
		telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
	    phoneStateListener = new PhoneStateListener(){
	    	    	
	        @Override
	        public void onDataConnectionStateChanged(int state, int networkType) {
	            super.onDataConnectionStateChanged(state, networkType);
	            int status = 0;
	        	if (state == TelephonyManager.DATA_CONNECTED)
	                status = R.drawable.threeg_yes;
	            else 
	            	status = R.drawable.threeg_no;
	        	
	        	// Java requires a final copy of the value so the anonymous Runnable can capture
	        	// it.
	        	final int i = status;
	        	// Both posts run in order on the same handler, so the image left showing is the
	        	// one from the network-type check below.
	        	handler.post(new Runnable() {
					@Override
					public void run() {        		
						img_3g_switch.setImageResource(i);
					}
				});
	        	
	        	int netStatus = 0;
	        	// Only a data connection on HSDPA, HSPA, HSUPA, UMTS or EVDO rev 0/A counts as 3G.
	        	// No connection, or any other network type, shows threeg_no.
	        	if(state == TelephonyManager.DATA_CONNECTED && (networkType == TelephonyManager.NETWORK_TYPE_HSDPA
	        			|| networkType == TelephonyManager.NETWORK_TYPE_HSPA
	        			|| networkType == TelephonyManager.NETWORK_TYPE_HSUPA
	        			|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
	        			|| networkType == TelephonyManager.NETWORK_TYPE_UMTS
	        			|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
	        			))
	        		netStatus = R.drawable.threeg_yes;
	        	else
	            	netStatus = R.drawable.threeg_no;
	        	
	        	// For example, a connected EDGE network first posts threeg_yes, then threeg_no
	        	// here, which wins.
	        	final int j = netStatus;
	        	handler.post(new Runnable() {
					@Override
					public void run() {        		
						img_3g_switch.setImageResource(j);
					}
				});
	        }
	        
	        @Override
	        public void onServiceStateChanged(ServiceState serviceState) {
	            super.onServiceStateChanged(serviceState);
	            int status = 0;

	            // Emergency-only, out-of-service and powered-off states all map to radio_no; only
	            // in-service gives radio_yes.
	            switch (serviceState.getState()) {  
	                case ServiceState.STATE_EMERGENCY_ONLY:
	                	status = R.drawable.radio_no;
	                    break;
	                case ServiceState.STATE_IN_SERVICE:
	                	status = R.drawable.radio_yes;
	                    break;
	                case ServiceState.STATE_OUT_OF_SERVICE:
	                	status = R.drawable.radio_no;
	                    break;
	                case ServiceState.STATE_POWER_OFF:
	                	status = R.drawable.radio_no;
	                    break;
	            }
	            
	            final int i = status;
	        	handler.post(new Runnable() {
					@Override
					public void run() {        		
		            	img_radio_switch.setImageResource(i);
					}
				});
	        }    	
	    };
	}

	@Override
	public void onStart() {
	    super.onStart();
	}
		
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a locale, font size or skin colour changed in the settings
		// screen shows on return.
		refreshGUI();
		// Reset so a new swipe can open the settings page again after coming back.
		isSettingsPageShown = false;
		
		// Each registration made here has a matching unregister in onPause, so no callbacks reach
		// a paused screen.
		BatteryInfoBroadcastReceiver.register(this, this);
		WifiStateBroadcastReceiver.register(this, this);
        // Listens only for data connection and service state, which drive the 3G and radio icons.
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE |
                PhoneStateListener.LISTEN_SERVICE_STATE);
        BluetoothBroadcastReceiver.register(this, this);
	}
	
	@Override
	public void onPause() {
		BatteryInfoBroadcastReceiver.unregister(this);
		WifiStateBroadcastReceiver.unregister(this);
		// LISTEN_NONE stops all telephony callbacks to this listener.
		telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		BluetoothBroadcastReceiver.unregister(this);
		
		// Sets the exit animation for this screen when another activity covers it.
		overridePendingTransition(R.anim.translate_right_to_left_right, 
				R.anim.translate_right_to_left_left);
		super.onPause();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	}

	@Override
	public void onDestroy() {
		
		// Clears the statics before the framework finishes destroying the activity.
		deReferenceResources();
		super.onDestroy();
	}
	
	private void initSoundPlayer() {
		try {
			// The player is reset, given the raw resource air_lock from this package and prepared
			// now, so the swipe handler only has to start it. Any failure is printed and onCreate
			// continues.
			Mp3Player.getInstance().reset();
			Mp3Player.getInstance().setDataSource(
					context,
					Uri.parse("android.resource://" + context.getPackageName()
							+ "/raw/air_lock"));
			Mp3Player.getInstance().prepare();

		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
    /**
     * Show a popup dialog once when the app is started on the 2.3.6 platform.
     */
    private void showWarningDialog2G3G(){
    	// Only when the release string equals exactly 2.3.6 and the flag is unset; for example,
    	// 2.3.5 or 4.0 never sees the dialog.
    	if(!BatteryBoosterPreferences.is2GWarningDialogShown(PreferenceManager.getDefaultSharedPreferences(this)) 
    			&& Build.VERSION.RELEASE.equals("2.3.6"))
    	{
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(getString(R.string.MESSAGE_WARNING));
    		builder.setMessage(getString(R.string.WARNING_2G_3G));
    		builder.setNeutralButton(getString(R.string.MESSAGE_OK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();				
				}
			});
    		builder.show();
    		
    		// Stored right after show, so the dialog appears at most once even if it is never
    		// dismissed.
    		BatteryBoosterPreferences.set2GWarningDialogShownTrue(PreferenceManager.getDefaultSharedPreferences(this));
    	}
    	
    }
	
	// /////////////////////////////////////////////////////////////
	//	BASIC METHODS
	// /////////////////////////////////////////////////////////////

	/**
	 * First initialization of the application,
	 * called from onCreate.
	 * Sets up the views of the main screen.
	 */
	private void initGUI() {
		// These statics must be set before initSoundPlayer, askForFirstSubscription and
		// refreshSavingLevel use them.
		context = this;
		mainActivity = this;
		
		// This will get the ui fonts.
		Typeface font = null;

		// Call the GUI handler
		handler = new GUIEventHandler(this, dialog, pgDialog);

		// Android requires requestFeature before setContentView, so this call must stay above it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Uses the swipe logic of MyGestureDetector for touches on the slider.
		gestureDetector = new GestureDetector(new MyGestureDetector());

		// smooth transition for new window
		overridePendingTransition(R.anim.translate_left_to_right_left,
				R.anim.translate_left_to_right_right);

		// Get the layout name given in xml file
		setContentView(R.layout.main);

		// Locale.equals compares language and country, so only zh_TW, zh_CN and de_DE get a
		// special font; de_AT, for example, falls through to the default.
		if (getResources().getConfiguration().locale.equals(Locale.TAIWAN)) {
			// TW -> microsoft_trad
			font = Typeface.createFromAsset(getAssets(), "microsoft_trad.ttf");

		} else if (getResources().getConfiguration().locale.equals(Locale.CHINA)) {
			// China
			font = Typeface.createFromAsset(getAssets(), "microsoft_sim.ttf");

		}else if (getResources().getConfiguration().locale.equals(Locale.GERMANY)) {
			// Germany
			font = Typeface.createFromAsset(getAssets(), "Lintel_Reg.otf");

		}  else {
			// Default
			font = Typeface.createFromAsset(getAssets(), "boston_traffic.ttf");
		}
		
		((TextView)findViewById(R.id.txt_battery_details)).setTypeface(font);
		((TextView)findViewById(R.id.txt_battery_level)).setTypeface(font);
		((TextView)findViewById(R.id.txt_energy_settings)).setTypeface(font);
		((TextView)findViewById(R.id.txt_saving_level)).setTypeface(font);
		((TextView)findViewById(R.id.txt_swipe_to_settings)).setTypeface(font);
		((TextView)findViewById(R.id.txt_swipe_to_overview)).setTypeface(font);
						
		img_battery = (ValueImage)findViewById(R.id.img_battery);
		img_battery.setBackgroundImage(R.drawable.battery_empty);
		img_battery.setValueImage(R.drawable.battery_full);
		
		lcd_level = (LCDBoard)findViewById(R.id.lcd_level);
		lcd_level.setLength(5);
		lcd_level.setPadding(0, 0, 2, 0);
		lcd_temperature = (LCDBoard)findViewById(R.id.lcd_temperature);
		lcd_temperature.setLength(6);
		lcd_temperature.setPadding(0, 0, 2, 0);		
		lcd_voltage = (LCDBoard)findViewById(R.id.lcd_voltage);
		lcd_voltage.setLength(6);
		lcd_voltage.setPadding(0, 0, 2, 0);
		
		img_charging_switch = (ImageView)findViewById(R.id.img_charging_switch);
		img_wifi_switch = (ImageView)findViewById(R.id.img_wifi_switch);
		img_radio_switch = (ImageView)findViewById(R.id.img_radio_switch);
		img_bluetooth_switch  = (ImageView)findViewById(R.id.img_bluetooth_switch);		
		img_3g_switch  = (ImageView)findViewById(R.id.img_3g_switch);
		
		img_saving_level = (ImageView)findViewById(R.id.img_saving_level);
		
		// The stored level picks a drawable by name, e.g. level 3 becomes saving_level_3, resolved
		// to an id through FileManager.
		int level = BatteryBoosterPreferences.getOverallSavingLevel(PreferenceManager.getDefaultSharedPreferences(this));
		String filename = "saving_level_" + level;
		int imageID = FileManager.getResourcesId(this, filename, FileManager.DIRECTORY_DRAWABLE);
		img_saving_level.setImageResource(imageID);
		
		gp_slider = (HorizontalScrollView)findViewById(R.id.gp_slider);
		gp_slider.setHorizontalScrollBarEnabled(false);
		gp_slider.setSmoothScrollingEnabled(true);		
		// Passes each slider touch to the gesture detector; its return value tells whether the
		// touch was consumed.
		gp_slider.setOnTouchListener(new View.OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				return gestureDetector.onTouchEvent(event); 
			}
		});
	}
	

	/**
	 * Adjust the application according
	 * to the current state or settings.
	 */
	private void refreshGUI() {
		// The locale update runs first, so setTextContent reads its strings only after that
		// update.
		MenuOperator.updateLocale(mainActivity, PreferenceManager.getDefaultSharedPreferences(this));
		setTextContent();
		setTextViewSize();
		// These fonts replace those set in initGUI on every resume.
		setTextFont();
		setImageContent();

		changeSkinColor();
	}

	/**
	 * This will interpret
	 * the correct font style according to the users' locale
	 * 
	 * @return font
	 */
	private Typeface getFont() {
		// This will get the ui fonts.

		return getResources().getConfiguration().locale.equals(Locale.TAIWAN) ? Typeface
				.createFromAsset(getAssets(), "microsoft_trad.ttf")
				: getResources().getConfiguration().locale
						.equals(Locale.CHINA) ? Typeface.createFromAsset(
						getAssets(), "microsoft_sim.ttf")
						: getResources().getConfiguration().locale
								.equals(Locale.GERMANY) ? Typeface
								.createFromAsset(getAssets(), "bender.otf")
								: Typeface.createFromAsset(getAssets(),
										"boston_traffic.ttf");

	}

	/**
	 * Calls getFont once per view, so each view gets a newly created typeface; for de_DE this is
	 * bender.otf, not the Lintel_Reg.otf chosen in initGUI.
	 */
	private void setTextFont() {
		((TextView)findViewById(R.id.txt_battery_details)).setTypeface(getFont());
		((TextView)findViewById(R.id.txt_battery_level)).setTypeface(getFont());
		((TextView)findViewById(R.id.txt_energy_settings)).setTypeface(getFont());
		((TextView)findViewById(R.id.txt_saving_level)).setTypeface(getFont());
		((TextView)findViewById(R.id.txt_swipe_to_settings)).setTypeface(getFont());
		((TextView)findViewById(R.id.txt_swipe_to_overview)).setTypeface(getFont());
	}
	
	/**
	 * This will initialize the smart WiFi savings level
	 * when the app is launched:
	 * 5 if Smart WiFi is installed, otherwise 0,
	 * stored in the shared preferences.
	 */
	private void initSmartWiFiSavingLevel(){
		
		/*
		 * check whether there is an activity that receives this intent
		 */
		Intent smartWifiSplash = new Intent();
		// Names the activity explicitly, so queryIntentActivities returns a match only when that
		// package and class are installed.
		smartWifiSplash.setComponent(new ComponentName("com.lanriro.smartwifi", 
				"com.lanriro.smartwifi.SplashActivity"));

		// Runs on every launch and overwrites the stored value, so installing or removing that app
		// shows up on the next start.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(smartWifiSplash, 0);
		//if smart wifi is installed ...
		if (list.size()>0)
			// then 5
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(BatteryBoosterPreferences.SMART_WIFI_SETTINGS, 5).commit();
		else
			//if smart wifi is not installed....then 0
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(BatteryBoosterPreferences.SMART_WIFI_SETTINGS, 0).commit();
	}

	/** 
	 * Loads the skin color according to the shared preferences
	 */
	private void changeSkinColor() {

		// The black skin keeps these base colours; the other skins shift one channel of them.
		int bgColor = BatteryBoosterPreferences.COLOR_BG;
		int textColor = BatteryBoosterPreferences.COLOR_TEXT;

		if (BatteryBoosterPreferences
				.getSkinColor(PreferenceManager.getDefaultSharedPreferences(this)) == BatteryBoosterPreferences.BG_COLOR_BLACK) {
			bgColor = BatteryBoosterPreferences.COLOR_BG;
			textColor = BatteryBoosterPreferences.COLOR_TEXT;

		} else if (BatteryBoosterPreferences
				.getSkinColor(PreferenceManager.getDefaultSharedPreferences(this)) == BatteryBoosterPreferences.BG_COLOR_RED) {
			// Adds 192 to one channel, wrapping at 256; for example, a red channel of 100 becomes
			// 292 % 256 = 36, while green and blue stay the same.
			bgColor = android.graphics.Color
					.rgb(
							((android.graphics.Color
									.red(bgColor) + 192) % 256),
							android.graphics.Color.green(bgColor), android.graphics.Color
									.blue(bgColor));
			textColor = android.graphics.Color.rgb(((android.graphics.Color
					.red(textColor) + 192) % 256), android.graphics.Color
					.green(textColor), android.graphics.Color.blue(textColor));

		} else if (BatteryBoosterPreferences
				.getSkinColor(PreferenceManager.getDefaultSharedPreferences(this)) == BatteryBoosterPreferences.BG_COLOR_GREEN) {
			// Same shift, applied to the green channel only.
			bgColor = android.graphics.Color.rgb(android.graphics.Color
					.red(bgColor), ((android.graphics.Color
					.green(bgColor) + 192) % 256), android.graphics.Color
					.blue(bgColor));
			textColor = android.graphics.Color
					.rgb(android.graphics.Color.red(textColor),
							((android.graphics.Color
									.green(textColor) + 192) % 256),
							android.graphics.Color.blue(textColor));

		} else if (BatteryBoosterPreferences
				.getSkinColor(PreferenceManager.getDefaultSharedPreferences(this)) == BatteryBoosterPreferences.BG_COLOR_BLUE) {
			// Same shift, applied to the blue channel only.
			bgColor = android.graphics.Color.rgb(android.graphics.Color
					.red(bgColor), android.graphics.Color.green(bgColor),
					((android.graphics.Color
							.blue(bgColor) + 192) % 256));
			textColor = android.graphics.Color.rgb(android.graphics.Color
					.red(textColor), android.graphics.Color.green(textColor),
					((android.graphics.Color
							.blue(textColor) + 192) % 256));

		}
		// // Changing colors
		changeBackgroundColor(bgColor);
		// Any other stored skin value keeps the base colours.
		changeTextColor(textColor);
	}
	
	private void changeTextColor(int textColor) {
		// Applies the colour to every text in TEXT_IDS.
		for (int id : TEXT_IDS)
			((TextView)findViewById(id)).setTextColor(textColor);
    }
	
	/**
	 * Only the slider gets the background colour.
	 */
	private void changeBackgroundColor(int bgColor) {
		gp_slider.setBackgroundColor(bgColor);
    }

	private void setImageContent() {
	}
	
	private void setTextViewSize() {
		// TextView.setTextSize with one argument reads the value in scaled pixels, so the stored
		// size follows the user's font scale.
		int size = BatteryBoosterPreferences.getFontSize(PreferenceManager.getDefaultSharedPreferences(this));
		for (int id : TEXT_IDS)
			((TextView)findViewById(id)).setTextSize(size);
	}

	private void setTextContent() {
		
		((TextView)findViewById(R.id.txt_saving_level)).setText(getString(R.string.SAVING_LEVEL));		
		((TextView)findViewById(R.id.txt_battery_details)).setText(getString(R.string.BATTERY_DETAILS));		
		((TextView)findViewById(R.id.txt_battery_level)).setText(getString(R.string.BATTERY_LEVEL));		
		((TextView)findViewById(R.id.txt_energy_settings)).setText(getString(R.string.ENERGY_SETTINGS));
		
		((TextView)findViewById(R.id.txt_swipe_to_settings)).setText(getString(R.string.SWIPE_TO_SETTINGS));
		((TextView)findViewById(R.id.txt_swipe_to_overview)).setText(getString(R.string.SWIPE_TO_OVERVIEW));	
	}

	/**
	 * DE-Reference resources to make those available for Garbage-Collection
	 */
	private void deReferenceResources() {
		// Clears the static references so the destroyed activity can be garbage collected.
		// Afterwards refreshSavingLevel does nothing, because handler is null, and a refresh
		// posted before is dropped.
		context = null;
		mainActivity = null;
		// A null token removes all pending runnables and messages, so queued view updates never
		// run against the destroyed screen.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		handler = null;
		dialog = null;
		pgDialog = null;

		// Releases the shared player; initSoundPlayer prepares it again in the next onCreate.
		Mp3Player.getInstance().finish();
	}
	
	/**
	 * Show the subscribe for update dialog
	 * on first start of the app...
	 */
	private void askForFirstSubscription() {
		// The flag is set right after the dialog opens, so it appears only on the first start,
		// whatever the user chooses.
		if (!BatteryBoosterPreferences
				.getFirstSubscription(PreferenceManager.getDefaultSharedPreferences(this))) {
			SubscribeToUpdates.showDialog(mainActivity);
			BatteryBoosterPreferences
					.setFirstSubscriptionTrue(PreferenceManager.getDefaultSharedPreferences(this));
		}
	}

	/**
	 * Adjust brightness and
	 * time out if it is found to be higher at
	 * first time of the app.
	 * 
	 */
	private void firstBrightnessTimeoutAdjustment() {

		if (!BatteryBoosterPreferences
				.getFirstBrightnessTimeoutAdjustment(PreferenceManager.getDefaultSharedPreferences(this))) {

			try {
				// The system timeout is lowered only when it is above the default; the preference
				// is updated only if the system write succeeds.
				if (Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT) > BatteryBoosterPreferences.default_Timeout) {

					if (Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT, BatteryBoosterPreferences.default_Timeout)) {
						BatteryBoosterPreferences
								.setScreenTimeout(PreferenceManager.getDefaultSharedPreferences(this), BatteryBoosterPreferences.default_Timeout);
					}
				}

				// System brightness is stored as 0 to 255 and is compared here as a percentage.
				int currentBrightness = Settings.System.getInt(
						getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

				// For example, 204 gives 204 / 255 * 100 = 80.0, rounded to 80.
				float currentBrightnessReal = currentBrightness / 255.0f * 100;
				int currentBrightaessPercent = Math
						.round(currentBrightnessReal);

				if (currentBrightaessPercent > BatteryBoosterPreferences.default_Brightness) {
					// The percentage is converted back to 0 to 255; a default of 50 would give
					// round(127.5) = 128.
					if (Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS,
							Math.round((BatteryBoosterPreferences.default_Brightness * 255) / 100.0f))) {
						BatteryBoosterPreferences
								.setBrightness(PreferenceManager.getDefaultSharedPreferences(this), BatteryBoosterPreferences.default_Brightness);
					}
				}

				// Only reached when both settings exist; if either lookup throws, the flag stays
				// unset and the whole check runs again on the next onCreate, after any timeout
				// change already made.
				BatteryBoosterPreferences
						.setFirstBrightnessTimeoutAdjustment(PreferenceManager.getDefaultSharedPreferences(this));
			} catch (Settings.SettingNotFoundException e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			}
		}
	}

	// /////////////////////////////////////////////////////////////
	//	MENU ACTION METHODS
	// /////////////////////////////////////////////////////////////
	
	private boolean addMenuItems(Menu menu){
		// Short-circuit: preference items are added only if adding the submenu returned true.
		boolean result = true;

		result = result && MenuOperator.addMenuItems_SubMenu(menu, this);
		result = result && MenuOperator.addMenuItems_Preference(menu, this);

		return result;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean result = super.onPrepareOptionsMenu(menu);
		
		// The menu is cleared and rebuilt each time it opens, so its items are recreated from
		// scratch after any change.
		menu.clear();

		// If super returns false, no items are added and the menu is not shown.
		result = result && addMenuItems(menu);

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		boolean result = super.onCreateOptionsMenu(menu);

		result = result && addMenuItems(menu);
		// Default Menu handling
		return result;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// An item id of -1 toggles the APN state through ApnManager before the normal menu
		// handling runs.
		if(item.getItemId() == -1){
			ApnManager apnManager = new ApnManager(getContentResolver());
			if(apnManager.isEnabled())
				apnManager.disable();
			else
				apnManager.enable();
		}
		
		// MenuOperator decides the return value for every item, including the -1 case.
		return MenuOperator.onOptionsItemSelected(item, this);
    }
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled subscribe or recommend result does anything; every other combination is
		// ignored.
		switch (requestCode) {
		case ACT_RESULT_SEND_SUBSCRIBE:
			switch (resultCode) {
			case RESULT_CANCELED:
				Bundle bundle = new Bundle();
				// The reminder text travels under the content key with message code SHOW_TOAST,
				// which GUIEventHandlerTemplate processes.
				bundle.putString("content",
						getString(R.string.SUBSCRIBE_MESSAGE_REMINDER));
				// The reminder text travels in the "content" bundle key with message code
				// SHOW_TOAST, which the handler template processes.
				Message msg = Message.obtain(handler, GUIEventHandlerTemplate.SHOW_TOAST);
				msg.setData(bundle);
				msg.sendToTarget();

				break;
			default:
				break;
			}
			break;
		case ACT_RESULT_RECOMMEND:
			switch (resultCode) {
			case RESULT_CANCELED:
				// The app's label replaces Recommend.TOKEN_APPLICATION_NAME in the reminder text.
				String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
				String message_content = getString(R.string.RECOMMEND_MESSAGE_REMINDER).replace(Recommend.TOKEN_APPLICATION_NAME, appName);
				Bundle bundle = new Bundle();
				bundle.putString("content",
						message_content);
				Message msg = Message.obtain(handler, GUIEventHandlerTemplate.SHOW_TOAST);
				msg.setData(bundle);
				msg.sendToTarget();
				break;
			default:
				break;
			}
			break;
		}
		
	}

	/** 
	 * Update the locale again according to the new configuration.
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration).
	 */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Applies the stored locale again after the system configuration changes.
    	MenuOperator.updateLocale(this, PreferenceManager.getDefaultSharedPreferences(this));
    }

	// /////////////////////////////////////////////////////////////
	//	PUBLIC STATIC METHODS
	// /////////////////////////////////////////////////////////////
    public static void refreshSavingLevel(){
    	// Does nothing after onDestroy, because handler is null then.
    	if(handler != null)
    		handler.post(new Runnable() {
    			@Override
    			public void run() {
    				// Runs on the handler and reads the static mainActivity and context, which are
    				// set while the screen exists.
    				ImageView img_saving_level = ((ImageView)mainActivity.findViewById(R.id.img_saving_level));
    				
    				int level = BatteryBoosterPreferences.getOverallSavingLevel(PreferenceManager.getDefaultSharedPreferences(context));
    				String filename = "saving_level_" + level;
    				int imageID = FileManager.getResourcesId(mainActivity, filename, FileManager.DIRECTORY_DRAWABLE);
    				img_saving_level.setImageResource(imageID);
    			}
    		});
    }
    
	// /////////////////////////////////////////////////////////////
	//	INNER CLASSES
	// /////////////////////////////////////////////////////////////
	/**
	 * GUI message handler
	 */
	private class GUIEventHandler extends GUIEventHandlerTemplate {
		Activity parent;
		Dialog dialog;
		ProgressDialog pgDialog;
		
		/**
		 * At this point the dialog and pgDialog fields are still null.
		 */
		public GUIEventHandler(Activity parent, Dialog dialog, ProgressDialog pgDialog) {
			super(parent, dialog, pgDialog);
			this.parent = parent;
			this.dialog = dialog;
			this.pgDialog = pgDialog;
		}

		@Override
		public void handleMessage(Message msg) {
			// Adds nothing; all message handling, including SHOW_TOAST, happens in the template.
			super.handleMessage(msg);
		}
		
	}
	
	/**
	 * Opens the settings page on a long enough horizontal swipe
	 * and scrolls the slider back otherwise.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Swipe threshold in density-independent pixels.
		 */
		final int distance = 140;
		/**
		 * Converted to pixels once per detector; for example, a density of 1.5 gives 140 * 1.5 =
		 * 210 px.
		 */
		final float dipValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, distance, BatteryBoosterActivity.this.getResources().getDisplayMetrics());

	    @Override
		public void onLongPress(MotionEvent e) {
			returnToOriginalPosition();
	    }
	    
	    @Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			
	    	// Both rules must hold: the finger has moved more than dipValue from its start, and it
	    	// is now within dipValue of the left edge. For example, at 210 px, moving from x 400
	    	// to 150 opens the settings page.
	    	if (Math.abs(e2.getX() - e1.getX()) > dipValue
					&& (e2.getX() < dipValue)) {

				// Stops a single swipe from opening settings more than once; onResume clears the
				// flag.
				if (!isSettingsPageShown){
					isSettingsPageShown = true;
					
					BatteryBoosterActivity.this.startActivity(new Intent(getApplicationContext(),
			    			   SettingsActivity.class));				

					// The sound starts on its own thread, so the gesture callback returns at once.
					Thread trd1 = new Thread() {
		                @Override
		                public void run(){
		            		try {
		            			Mp3Player.getInstance().start();
		            		} catch (IllegalArgumentException e) {
		            			Log.e(TAG, e.toString());
		            		} catch (SecurityException e) {
		            			Log.e(TAG, e.toString());
		            		} catch (IllegalStateException e) {
		            			Log.e(TAG, e.toString());
		            		}
		                }
		            };
		            trd1.start();
					return true;
				}
			}
			return false;
		}
	    
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling scrolls the slider back and consumes the event.
			returnToOriginalPosition();
			return true;
		}
		
		private void returnToOriginalPosition() {
			// Smoothly scrolls to the leftmost position, the overview page.
			gp_slider.smoothScrollTo(0, 0);
		}
	}

	// //////////////////////////////////////////////////////////
	//	Callbacks
	////////////////////////////////////////////////////////////
	
	@Override
	public void onBatteryInfoChanged(final int level, final int voltage, final int status, 
									 final int plugged, final int health, final float temperature) {
		// The update is posted to the handler, so the views change through the handler's queue
		// rather than in the receiver callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				img_battery.setValue(level);
				lcd_level.setText(BatteryUtils.getBatteryLevel(level));
				// Passes null as the first argument to BatteryUtils.getBatteryTemperature; the
				// value comes from temperature alone.
				lcd_temperature.setText(BatteryUtils.getBatteryTemperature(null, temperature));
				lcd_voltage.setText(BatteryUtils.getBatteryVoltage(voltage));				
				img_charging_switch.setImageResource(getIsChargingImage(plugged));
			}
			
			private int getIsChargingImage(int plugged){
	    		// AC or USB power shows charging_yes; any other plugged value, including 0 for
	    		// unplugged, shows charging_no.
	    		switch (plugged) {
				case BatteryManager.BATTERY_PLUGGED_AC:
				case BatteryManager.BATTERY_PLUGGED_USB:
					return R.drawable.charging_yes;
				default:
					return R.drawable.charging_no;
				}				
			}
		});
		
	}
	
	@Override
	public void onWiFiEnabled() {
		// Unlike the other callbacks, this sets the image directly without posting to the handler.
		img_wifi_switch.setImageResource(R.drawable.wifi_yes);
	}
	
	@Override
	public void onWiFiDisabled() {
		img_wifi_switch.setImageResource(R.drawable.wifi_no);
	}
	
	/**
	 * Connection changes do not change any icon; only enabling and disabling Wi-Fi does.
	 */
	@Override
	public void onWiFiConnected(WifiInfo wifiInfo) {
	}
	
	@Override
	public void onWiFiDisconnected() {

	}
	
	@Override
	public void onBluetoothStateChanged(int state) {
		// Only STATE_ON shows bluetooth_yes; turning on, turning off and off all show
		// bluetooth_no.
		final int i = (state == BluetoothAdapter.STATE_ON) ? R.drawable.bluetooth_yes : R.drawable.bluetooth_no;

    	handler.post(new Runnable() {
			@Override
			public void run() {
				img_bluetooth_switch.setImageResource(i);
			}
		});
	}
}
