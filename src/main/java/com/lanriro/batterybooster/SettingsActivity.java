/*
 * Shows a settings screen inside a horizontal slider: the device model and build ID on LCD-style
 * boards, an overall saving-level image, and a list of five saver options, each with a level bar
 * image. onCreate builds the layout, the handler and the gesture detector. Each onResume rebuilds
 * the list and reapplies locale, text, size, font and skin colour from the default shared
 * preferences. A long enough horizontal drag finishes the activity and starts background music on
 * a separate thread, while long presses and flings scroll the slider back. A static handler,
 * context and activity let refreshSavingLevel update the image from outside, and onDestroy clears
 * them.
 */
package com.lanriro.batterybooster;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanriro.batterybooster.appinstall.AppInstaller;
import com.lanriro.batterybooster.check.CheckTools;
import com.lanriro.batterybooster.file.FileManager;
import com.lanriro.batterybooster.handler.GUIEventHandlerTemplate;
import com.lanriro.batterybooster.menu.MenuOperator;
import com.lanriro.batterybooster.preference.BatteryBoosterPreferenceActivity;
import com.lanriro.batterybooster.preference.BatteryBoosterPreferences;
import com.lanriro.batterybooster.recommend.Recommend;
import com.lanriro.batterybooster.sound.Mp3Player;
import com.lanriro.batterybooster.text.TextMeasureTools;
import com.lanriro.batterybooster.ui.LCDBoard;
import com.lanriro.batterybooster.userreply.UserAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own SimpleAdapter.ViewBinder, so setViewValue fills every list row, and as the
 * list's item click listener.
 */
public class SettingsActivity extends Activity implements SimpleAdapter.ViewBinder, AdapterView.OnItemClickListener{
	
	/* Class Variables */
	private final String TAG ="SettingsPage";
	
	/**
	 * Keys of each row map; refreshList passes them in this order to the adapter, bound to
	 * txt_title, txt_summary and img_level.
	 */
	private static final String TOKEN_TITLE = "TITLE";
	private static final String TOKEN_SUMMARY = "SUMMARY";
	/**
	 * The level key holds the option's ID as a decimal string, which setViewValue parses back to
	 * pick the level bar image.
	 */
	private static final String TOKEN_LEVEL = "LEVEL";
	
    /* Return Result of intent from preference UI */
	public static final int ACT_RESULT_SEND_SUBSCRIBE = 0;
	/**
	 * Request codes that onActivityResult switches on; code 1 has no case there and falls to the
	 * default branch, which does nothing.
	 */
	public static final int ACT_RESULT_PREFERENCES = 1;
	public static final int ACT_RESULT_RECOMMEND = 2;
	public static final int ACT_RESULT_USER_REPLY = 3;
	public static final int ACT_RESULT_GLOBAL_INSTALLER = 4;
	
	/* GUI objects */
	ListView lst_option;
	/**
	 * LCD-style boards filled once in initGUI from Build.ID and Build.MODEL.
	 */
	LCDBoard lcd_device_serial;
	LCDBoard lcd_device_name;
	/**
	 * Holds both pages; its touch events are routed to gestureDetector, and it is scrolled to x =
	 * 300 px to show this page.
	 */
	HorizontalScrollView gp_slider;
	
	/* Handler objects */
	static Handler handler;

	/**
	 * Both dialog fields are still null when initGUI hands them to the handler, since nothing here
	 * assigns them before that.
	 */
	Dialog dialog;
	ProgressDialog pgDialog;
	
	/* List navigation */
	SimpleAdapter dataAdapter;
	/**
	 * Rebuilt by each refreshList; getTextWidth walks it while rows are bound, so it must be set
	 * before the adapter is attached.
	 */
	ArrayList<HashMap<String, String>> dataList;
	
	/* Static value */
	static Context context;
	/**
	 * Set in initGUI and read by the runnable in refreshSavingLevel; onDestroy sets both to null.
	 */
	static Activity mainActivity;
	
	/* Texts that setTextContent fills */
	private static final int[] TEXT_IDS = { R.id.txt_saving_level, R.id.txt_device_name,
			R.id.txt_device_serial, R.id.txt_overview, R.id.txt_swipe_to_settings,
			R.id.txt_swipe_to_overview };
	
	/* Status indicator */
	boolean isSettingsPageShown = false;
	
	/* GestureDetector */
	GestureDetector gestureDetector;
	
	/**
	 * Builds the option rows in a fixed order, each with a fresh map of title, summary and option
	 * ID. onItemClick compares the clicked position, not this stored ID, with ID_SMART_WIFI, so
	 * reordering the rows changes which row acts as the Wi-Fi row.
	 */
	private ArrayList<HashMap<String, String>> DataList(){
        
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        
        HashMap<String, String> map = new HashMap<String, String>();
        
        map.put(TOKEN_TITLE, getString(R.string.OPTIONS_DEVICE_LOCK));
        map.put(TOKEN_SUMMARY, getString(R.string.OPTIONS_DEVICE_LOCK_SUMMARY));
        map.put(TOKEN_LEVEL, String.valueOf(BatteryBoosterPreferences.ID_DEVICE_LOCK_SETTINGS));
        data.add(map);
        
        // A new map per row is needed because the list keeps references; reusing one map would
        // make every row show the last values put.
        map = new HashMap<String, String>();
        
        map.put(TOKEN_TITLE, getString(R.string.OPTIONS_DEVICE_POWER));
        map.put(TOKEN_SUMMARY, getString(R.string.OPTIONS_DEVICE_POWER_SUMMARY));
        map.put(TOKEN_LEVEL, String.valueOf(BatteryBoosterPreferences.ID_DEVICE_POWER_SETTINGS));
        data.add(map);
        
        map = new HashMap<String, String>();
        
        map.put(TOKEN_TITLE, getString(R.string.OPTIONS_SMART_3G_POWER_SAVER));
        map.put(TOKEN_SUMMARY, getString(R.string.OPTIONS_SMART_3G_POWER_SAVER_SUMMARY));
        map.put(TOKEN_LEVEL, String.valueOf(BatteryBoosterPreferences.ID_SMART_3G_POWER_SAVER_SETTINGS));
        data.add(map);
        
        map = new HashMap<String, String>();
        
        map.put(TOKEN_TITLE, getString(R.string.OPTIONS_SMART_WIFI));
        map.put(TOKEN_SUMMARY, getString(R.string.OPTIONS_SMART_WIFI_SUMMARY));
        map.put(TOKEN_LEVEL, String.valueOf(BatteryBoosterPreferences.ID_SMART_WIFI));
        data.add(map);
        
        map = new HashMap<String, String>();
        
        map.put(TOKEN_TITLE, getString(R.string.OPTIONS_LOW_RADIO_SIGNAL));
        map.put(TOKEN_SUMMARY, getString(R.string.OPTIONS_LOW_RADIO_SIGNAL_SUMMARY));
        map.put(TOKEN_LEVEL, String.valueOf(BatteryBoosterPreferences.ID_LOW_RADIO_SIGNAL_SAVER_SETTINGS));
        data.add(map);

        return data;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // initGUI must run before initSliderPosition, which posts through the handler that initGUI
        // creates.
        super.onCreate(savedInstanceState);
        
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC); /* Set Hardware key links to Music Stream */
        
		/*********************
		 * Initialize GUI 	 *
		 *********************/
        initGUI();
        
        /*************************
		 * Set slider position 	 *
		 *************************/
        initSliderPosition();
	}

	@Override
	public void onStart(){
		super.onStart();
	}
	
	/**
	 * Runs after creation and whenever the user comes back, for example from a sub-preference
	 * page, so texts, colours and level bars reflect any changed preferences.
	 */
	@Override
    public void onResume(){
    	super.onResume();
       
    	/**************************
    	 * Refresh GUI components *
    	 **************************/
    	refreshGUI();
    	// Creates a new adapter each time, so the notifyDataSetChanged that follows acts on that
    	// new adapter.
    	refreshList();
    	
    	dataAdapter.notifyDataSetChanged();
    	
    	// Clearing the flag lets a later swipe in onScroll finish the page again.
    	isSettingsPageShown = false; /* Set Settings page not shown */
    }
    
	@Override
    public void onPause(){
		// Sets the left-to-right transition used as this page leaves.
		this.overridePendingTransition(R.anim.translate_left_to_right_left, R.anim.translate_left_to_right_right);
    	super.onPause();
	}

	@Override
	public void onRestart(){
		super.onRestart();
	}
	
	@Override
	public void onStop(){
	
		super.onStop();
	}
	
	@Override
	public void onDestroy(){
		// Clears the statics and pending handler work before the activity is torn down.
		deReferenceResources();
		super.onDestroy();
	}
	
	/*****************
	 * Initial GUI 	 *
	 *****************/
	private void initGUI(){
		/**************************
    	 * Initialize Static Varibles *
    	 **************************/
        mainActivity = this;
		// These statics let the static refreshSavingLevel reach this activity's views and
		// preferences.
		context = this;

		/** Set up handler **/
		handler = new GUIEventHandler(this, dialog, pgDialog);
		
		/**************************
    	 * Initialize GUI 		  *
    	 **************************/
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Created before the touch listener at the end of this method, which forwards every slider
        // event to it.
        gestureDetector = new GestureDetector(new MyGestureDetector());
        
        // Sets the right-to-left transition used as this page enters.
        overridePendingTransition(R.anim.translate_right_to_left_right, R.anim.translate_right_to_left_left);
        
        // Comes after requestFeature(FEATURE_NO_TITLE), which Android requires to be called before
        // content is set.
        setContentView(R.layout.settings);
        
        // Starting font only; setTextFont in onResume swaps in a locale-dependent one.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "boston_traffic.ttf");
        ((TextView)findViewById(R.id.txt_device_name)).setTypeface(font);
        ((TextView)findViewById(R.id.txt_device_serial)).setTypeface(font);
        ((TextView)findViewById(R.id.txt_overview)).setTypeface(font);
        ((TextView)findViewById(R.id.txt_saving_level)).setTypeface(font);
        ((TextView)findViewById(R.id.txt_swipe_to_settings)).setTypeface(font);
        ((TextView)findViewById(R.id.txt_swipe_to_overview)).setTypeface(font);
        
        lcd_device_serial = (LCDBoard)findViewById(R.id.lcd_device_serial);
        // Board length is one more than the build ID's length; for example, a 6-character ID gives
        // length 7.
        lcd_device_serial.setLength(Build.ID.length() + 1);
        lcd_device_serial.setMinimumLength(12);
        lcd_device_serial.setPadding(0, 0, 2, 0);
        lcd_device_serial.setText(Build.ID);
        
        lcd_device_name = (LCDBoard)findViewById(R.id.lcd_device_name);
        lcd_device_name.setLength(-1);
        lcd_device_name.setPadding(0, 0, 10, 0);
        lcd_device_name.setText(Build.MODEL);
        
        ImageView img_saving_level = (ImageView)findViewById(R.id.img_saving_level);
        // The level picks a drawable by name, for example level 3 gives "saving_level_3", which
        // FileManager resolves to a resource ID.
        int level = BatteryBoosterPreferences.getOverallSavingLevel(PreferenceManager.getDefaultSharedPreferences(this));
	    String filename = "saving_level_" + level;
	    int imageID = FileManager.getResourcesId(this, filename, FileManager.DIRECTORY_DRAWABLE);
    	img_saving_level.setImageResource(imageID);
    	
    	gp_slider = (HorizontalScrollView)findViewById(R.id.gp_slider);
    	gp_slider.setHorizontalScrollBarEnabled(false);
    	gp_slider.setSmoothScrollingEnabled(true);
    	// Returning the detector's result consumes only the events it handles; otherwise the
    	// scroll view still scrolls on its own.
    	gp_slider.setOnTouchListener( new View.OnTouchListener(){
    		public boolean onTouch(View v, MotionEvent event){
    			return gestureDetector.onTouchEvent(event);
    		}
    	});
	}
	
	/*****************
	 * Refresh List	 *
	 *****************/
	private void refreshList(){
		lst_option = (ListView)findViewById(R.id.lst_option);
        
        dataList = DataList();
        
        String[] from = new String[]{ TOKEN_TITLE, TOKEN_SUMMARY, TOKEN_LEVEL };
        // Each key in from is bound to the view ID at the same index, and the ViewBinder set next
        // takes over the binding.
        dataAdapter = new SimpleAdapter(this, dataList, R.layout.lst_settings_option, from, new int[]{R.id.txt_title, R.id.txt_summary, R.id.img_level});
        dataAdapter.setViewBinder(this);
        lst_option.setAdapter(dataAdapter);
        lst_option.setOnItemClickListener(this);
	}
	
	/*******************************
	 * Refresh GUI of settings	 *
	 *******************************/
	private void refreshGUI(){
		/*************************
		 * Change Language 	 *
		 *************************/
		MenuOperator.updateLocale(this.getApplicationContext(), PreferenceManager.getDefaultSharedPreferences(this));

		/*************************
		 * Change Text Content 	 *
		 *************************/
		setTextContent(); /* Set text content */
	
		/*************************
		 * Change Text Size 	 *
		 *************************/
		setTextViewSize(); /* Set text size */
		
		/*************************
		 * Change Image Content  *
		 *************************/
		setImageContent();
		
		/*************************
		 * Change Text Font 	 *
		 *************************/
		setTextFont(); /* Set text font */

		/*************************
		 * Change Skin Color 	 *
		 *************************/
		changeSkinColor();
	}
	
	/*************************
	 * Set text font 	 *
	 *************************/
	private void setTextFont(){
		((TextView)findViewById(R.id.txt_device_name)).setTypeface(getFont());
        ((TextView)findViewById(R.id.txt_device_serial)).setTypeface(getFont());
        ((TextView)findViewById(R.id.txt_overview)).setTypeface(getFont());
        ((TextView)findViewById(R.id.txt_saving_level)).setTypeface(getFont());
        ((TextView)findViewById(R.id.txt_swipe_to_settings)).setTypeface(getFont());
        ((TextView)findViewById(R.id.txt_swipe_to_overview)).setTypeface(getFont());
	}
	
	/*************************
	 * Set Slider Position 	 *
	 *************************/
	private void initSliderPosition(){
		// The 30 ms delay lets the jump to x = 300 px wait until after creation, when the slider
		// has been laid out; onDestroy removes this runnable if it is still pending.
		handler.postDelayed( new Runnable(){
			public void run() {
				gp_slider.scrollTo(300, 0);
			}
		}, 30);
	}
	
	/*************************
	 * Change Skin Color 	 *
	 *************************/
	private void changeSkinColor(){
		// Starts from the default colours, so a skin value matching none of the four branches,
		// like black, keeps them unchanged.
		int colorBG = BatteryBoosterPreferences.COLOR_BG;
		int colorText = BatteryBoosterPreferences.COLOR_TEXT;

		if(BatteryBoosterPreferences.getSkinColor(PreferenceManager.getDefaultSharedPreferences(this)) == BatteryBoosterPreferences.BG_COLOR_BLACK){
			colorBG = BatteryBoosterPreferences.COLOR_BG;
			colorText = BatteryBoosterPreferences.COLOR_TEXT;
		}

		else if(BatteryBoosterPreferences.getSkinColor(PreferenceManager.getDefaultSharedPreferences(this)) == BatteryBoosterPreferences.BG_COLOR_RED){
			// Each tinted skin adds 192 to one channel modulo 256: a red channel of 32 becomes
			// 224, and one of 100 becomes 292 % 256 = 36.
			colorBG = Color.rgb( ( Color.red(colorBG) + 192 ) % 256, Color.green(colorBG), Color.blue(colorBG));
			colorText = Color.rgb( ( Color.red(colorText) + 192 ) % 256, Color.green(colorText), Color.blue(colorText));
		}

		else if(BatteryBoosterPreferences.getSkinColor(PreferenceManager.getDefaultSharedPreferences(this)) == BatteryBoosterPreferences.BG_COLOR_GREEN){
			colorBG = Color.rgb( Color.red(colorBG), ( Color.green(colorBG) + 192 ) % 256, Color.blue(colorBG));
			colorText = Color.rgb( Color.red(colorText), ( Color.green(colorText) + 192 ) % 256, Color.blue(colorText));
		}

		else if(BatteryBoosterPreferences.getSkinColor(PreferenceManager.getDefaultSharedPreferences(this)) == BatteryBoosterPreferences.BG_COLOR_BLUE){
			colorBG = Color.rgb( Color.red(colorBG), Color.green(colorBG), ( Color.blue(colorBG) + 192 ) % 256);
			colorText = Color.rgb( Color.red(colorText), Color.green(colorText), ( Color.blue(colorText) + 192 ) % 256);
		}

		// The background goes only on the slider, and the text colour only on the six views in
		// TEXT_IDS.
		this.changeBackgroundColor(colorBG);
		this.changeTextColor(colorText);
	}
	
	
	/*************************
	 * Change Background Color 	 *
	 *************************/
	private void changeBackgroundColor(int color){
		gp_slider.setBackgroundColor(color);
	}
	
	/*************************
	 * Change Text Color 	 *
	 *************************/
	private void changeTextColor(int color){
		for(int id : TEXT_IDS){
			((TextView)findViewById(id)).setTextColor(color);
		}
	}
	
	/*************************
	 * Set text size 	 *
	 *************************/
	private void setTextViewSize(){
		// TextView.setTextSize(float) reads the stored size as scaled pixels, so it follows the
		// user's font scale.
		int size = BatteryBoosterPreferences.getFontSize(PreferenceManager.getDefaultSharedPreferences(this));
		for(int id : TEXT_IDS){
			((TextView)findViewById(id)).setTextSize(size);
		}
	}
	
	/*************************
	 * Set image content 	 *
	 *************************/
	private void setImageContent(){
		
	}
	
	/*************************
	 * Set text content	 *
	 *************************/
	private void setTextContent(){
		((TextView)findViewById(R.id.txt_saving_level)).setText(getString(R.string.SAVING_LEVEL));
		((TextView)findViewById(R.id.txt_device_name)).setText(getString(R.string.DEVICE_NAME));
		((TextView)findViewById(R.id.txt_device_serial)).setText(getString(R.string.DEVICE_SERIAL));
		((TextView)findViewById(R.id.txt_overview)).setText(getString(R.string.OVERVIEW));
		((TextView)findViewById(R.id.txt_swipe_to_settings)).setText(getString(R.string.SWIPE_TO_SETTINGS));
		((TextView)findViewById(R.id.txt_swipe_to_overview)).setText(getString(R.string.SWIPE_TO_OVERVIEW));
	}

	/***********************************************
	 * Remove any objects and Dereference stuff	 *
	 ***********************************************/
	private void deReferenceResources(){
		/**************************
    	 * Dereference Resource  *
    	 **************************/
		mainActivity = null;
		context = null;

		/* Dereference handler object, dropping a refresh posted before */
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		// With the handler set to null, refreshSavingLevel does nothing after this activity is
		// destroyed.
		handler = null;
		dialog = null;
		pgDialog = null;
	}

    /**************************
     * Event Handler 		  *
     **************************/
	private class GUIEventHandler extends GUIEventHandlerTemplate {
		/**
		 * Adds no handling of its own; every message, including SHOW_TOAST from onActivityResult,
		 * is processed by the template's handleMessage.
		 */
		Activity parent;
		Dialog dialog;
		ProgressDialog pgDialog;

		public GUIEventHandler(Activity parent, Dialog dialog, ProgressDialog pgDialog){
			/***************************
	    	 * Initialize local values *
	    	 ***************************/
			super(parent, dialog, pgDialog);
			this.parent = parent;
			this.dialog = dialog;
			this.pgDialog = pgDialog;
		}

		/**
		 * The switch has only a default case, so each message ends in super.handleMessage.
		 */
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			
			/***********************
			 * Handle message	   *
			 ***********************/
			switch(msg.what){
			default:
				break;
			}
		}	
	}

	/**
	 * Short-circuits: if adding the submenu reports false, the preference items are not added and
	 * the menu is rejected.
	 */
	private boolean addMenuItems(Menu menu){
		boolean accept = true;
		accept = accept && MenuOperator.addMenuItems_SubMenu(menu, this);
		accept = accept && MenuOperator.addMenuItems_Preference(menu, this);
		
		return accept;
	}
	
	/**************************
	 * Refresh Saving Level	 *
	 **************************/
	public static void refreshSavingLevel(){
		// Posts the update to the handler's thread, which is the thread that ran onCreate, and
		// skips the update entirely while no activity is live.
		if(handler != null){
			handler.post(new Runnable(){
				public void run() {
					ImageView img_saving_level = (ImageView)mainActivity.findViewById(R.id.img_saving_level);
					// Same naming as initGUI: level n loads the drawable "saving_level_n".
					int level = BatteryBoosterPreferences.getOverallSavingLevel(PreferenceManager.getDefaultSharedPreferences(context));
				    String filename = "saving_level_" + level;
				    int imageID = FileManager.getResourcesId(mainActivity, filename, FileManager.DIRECTORY_DRAWABLE);
			    	img_saving_level.setImageResource(imageID);
				}
			});
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		boolean accept = super.onPrepareOptionsMenu(menu);
		// Clearing first keeps the items added in onCreateOptionsMenu from being added twice; the
		// menu is rebuilt each time it is shown.
		menu.clear();
		accept = accept && addMenuItems(menu);
		return accept;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		boolean accept = super.onCreateOptionsMenu(menu);
		accept = accept && addMenuItems(menu);
		return accept;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// The superclass result is ignored; MenuOperator decides whether the item was handled.
		super.onOptionsItemSelected(item);
		return MenuOperator.onOptionsItemSelected(item, this);
	}
	
	/**
	 * Only a cancelled subscribe or recommend result shows a toast. Recommend, user reply and
	 * installer results mark the user as answered for every result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		/* Initial variables being used */
		Bundle bundle;
		Message mesg;
		
		/* Act depends on results */
	    switch(requestCode){
	    /* Results of SUBSCRIBE preferences */
	    case ACT_RESULT_SEND_SUBSCRIBE:{

	    	/* Act depends on results */
	    	switch(resultCode){

	    	case RESULT_CANCELED:
	    		/* Display subscribe result message */
	    		bundle = new Bundle();
	    		// The toast text goes in the bundle under the key content, and the message is
	    		// delivered through this activity's handler.
	    		bundle.putString("content", getString(R.string.SUBSCRIBE_MESSAGE_REMINDER));
	    		
	    		/* show common message */
	    		mesg = Message.obtain(handler, GUIEventHandlerTemplate.SHOW_TOAST);
	    		mesg.setData(bundle);
	    		mesg.sendToTarget();
	    		
	    		break;
	    	
	    	default:
	    		break;
	    	}
	    	
	    	break;
	    }
	    
	    /* Results of RECOMMEND-to-FRIEND preferences */
	    case ACT_RESULT_RECOMMEND:{
	    	
	    	/* Act depends on result */
	    	switch(resultCode){
	    	
	    	// Only a cancelled result shows the reminder before falling through.
	    	case RESULT_CANCELED:
	    		/* Display recommend result message */
	    		String appName = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
	    		// The [TOKEN_APPLICATION_NAME] placeholder is replaced with this app's label from the
	    		// package manager.
	    		String message_content = getString(R.string.RECOMMEND_MESSAGE_REMINDER).replace(Recommend.TOKEN_APPLICATION_NAME, appName);

	    		// The text is the reminder string with the placeholder replaced; for example, an
	    		// app label of "Booster" goes where [TOKEN_APPLICATION_NAME] stood.
	    		bundle = new Bundle();
	    		bundle.putString("content", message_content);
	    		
	    		/* show common message */
	    		mesg = Message.obtain(handler, GUIEventHandlerTemplate.SHOW_TOAST);
	    		mesg.setData(bundle);
	    		mesg.sendToTarget();
	    		
	    		/* Falls through: mark as answered in every case */
	    	default:
	    		
	    		// Reached both by the cancelled case, after its toast, and directly by any other
	    		// result code.
	    		UserAction.setAnswered(true);
	    		break;
	    	}
	    	
	    	break;
	    }
		
	    /* Results of USER's REPLY */
	    case ACT_RESULT_USER_REPLY:{
	    	
	    	/* Change ANSWERED state */
	    	UserAction.setAnswered(true);
	    	
	    	break;
	    }
	    
	    /* Results of GLOBAL_INSTALLER */
	    case ACT_RESULT_GLOBAL_INSTALLER:{
	    	
	    	/* Change ANSWERED state */
	    	UserAction.setAnswered(true);
	    	
	    	break;
	    }
	    
	    /* Results of Undefined intend */
	    default:{
	    	break;
	    	}
	    }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Reapplies the saved language when the configuration changes, so the system locale does
	    // not replace the chosen one.
	    MenuOperator.updateLocale(this, PreferenceManager.getDefaultSharedPreferences(this));
	}

	/**
	 * The Wi-Fi row launches the separate app or starts its install. Any other row opens
	 * BatteryBoosterPreferenceActivity with the row position in the extra named position, started
	 * without a request code.
	 */
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id){
		
		if(position == BatteryBoosterPreferences.ID_SMART_WIFI){
			if(isSmartWiFiInstalled()){ startSmartWiFi(); }
			else{ installSmartWiFi(); }
		}
		
		/* Call Sub-preference page */
		else{
			Intent intent = new Intent(this, BatteryBoosterPreferenceActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}
	
	/*********************************
	 * Start Smart WiFi Application	 *
	 *********************************/
	private void startSmartWiFi(){
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.lanriro.smartwifi", "com.lanriro.smartwifi.SplashActivity"));
		// Checking that the explicit component resolves means startActivity is tried only when the
		// target activity exists; otherwise the call just logs.
		List<ResolveInfo> activityList = this.getPackageManager().queryIntentActivities(intent, 0);
		
		if(activityList.size() > 0){
			Log.i(TAG, "Have application: " + activityList.size());
			startActivity(intent);
		}
		else{
			Log.i(TAG, "None application: ");
			
		}
	}
	
	/*********************************
	 * Install Smart WiFi 			 *
	 *********************************/
	private void installSmartWiFi(){
		// Hands the target package name to AppInstaller, which carries out the install step.
		AppInstaller installer = new AppInstaller(this, "com.lanriro.smartwifi");
		installer.install();
	}
	
	/*********************************
	 * Check Smart WiFi Installation *
	 *********************************/
	private boolean isSmartWiFiInstalled(){
		return CheckTools.checkAppInstalled(this, "com.lanriro.smartwifi");
	}
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * 140 dp is converted to pixels once, with the display metrics in use when the detector is
		 * built; at density 1.5 that gives 210 px.
		 */
		final int distance = 140;
	    final float dipValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
	        distance, getResources().getDisplayMetrics());
	  
	    
	    @Override
	    public void onLongPress(MotionEvent e) {
	    	// A long press snaps the slider back to its resting offset.
	    	returnToOriginalPosition();
	    }
	    
	    @Override
	    public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
	    	// A swipe counts only when the finger has travelled more than the threshold
	    	// horizontally in either direction and also ends more than the threshold from the left
	    	// edge. At density 2.0 the threshold is 280 px. A swipe that starts on the list gives
	    	// no down event (e1 is null) and does not count.
	    	if (e1 != null && Math.abs(e2.getX() - e1.getX()) > dipValue && e2.getX() > dipValue) {
		        /* Enter Overview page from Settings page */
		    	if (!isSettingsPageShown) {
		    		isSettingsPageShown = true; /* Set settings page shown */
		    		
		    		// The flag set above keeps the further onScroll calls of the same drag from
		    		// starting music or finishing again. Music starts off the UI thread; only the
		    		// three listed exceptions are caught and logged there.
		    		new Thread(){
		    			public void run(){
		    				/**************************** 
		    				 * Start the background music *
		    				 ****************************/
		    				try{
		    					Mp3Player.getInstance().start();
		    				}
		    				/**********************************************
		    				 * Handle background music starting exception *
		    				 **********************************************/
		    			 	catch(IllegalArgumentException e){
		    					Log.e(TAG, e.toString());
		    				}
		    			 	catch (SecurityException e){
		    			 		Log.e(TAG, e.toString());
		    			 	}
		    				catch (IllegalStateException e){
		    					Log.e(TAG, e.toString());
		    				}
		    			}
		    		}.start();
		        	// Finishes right away, without waiting for the music thread; onPause then sets
		        	// the left-to-right exit transition.
		        	finish();
		        	
		        	return true;
		    	}
		    }
	    	
	    	return false;
	    }
	    
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	        // Every fling snaps back to x = 300 px and reports the event as consumed.
	        returnToOriginalPosition();
	        return true;
	    }
	    
	    private void returnToOriginalPosition(){
	        // Same 300 px offset as initSliderPosition, so both put the slider in the same resting
	        // place.
	        gp_slider.smoothScrollTo(300,0);
	        
	        return;
	    }
	}

	/**
	 * Called for each bound view of a row; returning true marks it as handled here, and false
	 * leaves the adapter's default binding.
	 */
	@Override
	public boolean setViewValue(View view, Object data, String text) {
		if(view.getId() == R.id.txt_title){
			int width = 0;
			// getTextSize is in pixels, so 2 px are added before measuring.
			float textSize = ((TextView)view).getTextSize() + 2;
			
			// Every title gets the width of the widest title in dataList measured in the current
			// font; titles measuring 180 and 240 px both become 240 px wide.
			width = getTextWidth(textSize, getFont());
			((TextView)view).setWidth(width);
			((TextView)view).setTypeface(getFont());
			((TextView)view).setText(text);
			
			return true;
		}
		
		else if(view.getId() == R.id.txt_summary){
			((TextView)view).setText(text);
			
			return true;
		}
		
		else if(view.getId() == R.id.img_level){
			// The text is the stored option ID, not the row position; for example, a saver level
			// of 2 loads "energy_saver_bar_2".
			int position = Integer.parseInt(text);
			int level = getSaveBatteryLevel(position);
			String filename = "energy_saver_bar_" + level;
			int imageID = FileManager.getResourcesId(this, filename, FileManager.DIRECTORY_DRAWABLE);
			((ImageView)view).setImageResource(imageID);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the widest title width from TextMeasureTools, or 0 when dataList is empty; a new
	 * Paint is set up on each call.
	 */
	private int getTextWidth(float textSize, Typeface typeface){
		int greatestWidth = 0, width;
		Paint paint = new Paint();
		
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		
		for(HashMap<String, String> map : dataList){			
			width = TextMeasureTools.getWidth(map.get(TOKEN_TITLE), paint);
			if(width > greatestWidth){
				greatestWidth = width;
			}
		}
		
		return greatestWidth;
	}
	
	private Typeface getFont(){
		// Matches the full locale, so zh_TW and zh_CN get their own fonts while zh_HK or a bare
		// "de" falls to the default. A new Typeface is created from assets on every call.
		return (this.getResources().getConfiguration().locale.equals(Locale.TAIWAN)
				? Typeface.createFromAsset(this.getAssets(), "microsoft_trad.ttf")
				: (this.getResources().getConfiguration().locale.equals(Locale.CHINA)
					? Typeface.createFromAsset(this.getAssets(), "microsoft_sim.ttf")
					: (this.getResources().getConfiguration().locale.equals(Locale.GERMANY)
						? Typeface.createFromAsset(this.getAssets(), "bender.otf")
						: Typeface.createFromAsset(this.getAssets(), "boston_traffic.ttf"))));
	}
	
	/**
	 * Receives an option ID and returns that option's saver level from the preferences; an unknown
	 * ID or null preferences give 0.
	 */
	private int getSaveBatteryLevel(int position){
		int level = 0;
		
		if(PreferenceManager.getDefaultSharedPreferences(this) != null){

			switch(position){
				case BatteryBoosterPreferences.ID_DEVICE_LOCK_SETTINGS:{
					level = BatteryBoosterPreferences.getSaverLevel_DeviceLock(PreferenceManager.getDefaultSharedPreferences(this));
					break;
				}
				
				case BatteryBoosterPreferences.ID_DEVICE_POWER_SETTINGS:{
					level = BatteryBoosterPreferences.getSaverLevel_DevicePower(PreferenceManager.getDefaultSharedPreferences(this));
					break;
				}
				
				case BatteryBoosterPreferences.ID_SMART_3G_POWER_SAVER_SETTINGS:{
					level = BatteryBoosterPreferences.getSaverLevel_Smart3GPowerSaver(PreferenceManager.getDefaultSharedPreferences(this));
					break;
				}
				
				case BatteryBoosterPreferences.ID_SMART_WIFI:{
					level = BatteryBoosterPreferences.getSaverLevel_SmartWiFi(PreferenceManager.getDefaultSharedPreferences(this));
					break;
				}
				
				case BatteryBoosterPreferences.ID_LOW_RADIO_SIGNAL_SAVER_SETTINGS:{
					level = BatteryBoosterPreferences.getSaverLevel_LowRadioSignalSaver(PreferenceManager.getDefaultSharedPreferences(this));
					break;
				}
				
				default:{
					break;
				}
			}
		}
		
		return level;
	}
}
