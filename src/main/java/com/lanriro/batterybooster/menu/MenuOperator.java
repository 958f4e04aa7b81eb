/*
 * Builds the options menu shared by the app's activities and dispatches its selections.
 * addMenuItems_SubMenu and addMenuItems_Preference add items whose ids are the constants below,
 * and onOptionsItemSelected switches on those same ids to open the About or preferences screen or
 * to show the subscribe or recommend dialog. updateLocale applies the locale chosen in preferences
 * to the context's resources.
 */
package com.lanriro.batterybooster.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;

import com.lanriro.batterybooster.R;
import com.lanriro.batterybooster.about.AboutActivity;
import com.lanriro.batterybooster.log.Logger;
import com.lanriro.batterybooster.preference.BatteryBoosterPreferenceActivity;
import com.lanriro.batterybooster.preference.BatteryBoosterPreferences;
import com.lanriro.batterybooster.recommend.Recommend;
import com.lanriro.batterybooster.subscribe.SubscribeToUpdates;

import java.util.Locale;

public class MenuOperator {
	/**
	 * Copied from Logger once, when this class is initialised.
	 */
	private static boolean debugging = Logger.getEnabled();
	private static final String TAG = "MenuOperator";

	/**
	 * MENU_ITEM_SUBMENU serves as the group id of the submenu entries; the item ids must stay
	 * distinct because onOptionsItemSelected tells items apart by id alone.
	 */
	private static final int MENU_ITEM_SUBMENU = Menu.FIRST;
	private static final int MENU_ITEM_ABOUT = Menu.FIRST + 1;
	private static final int MENU_ITEM_SUBSCRIBE = Menu.FIRST + 2;
	private static final int MENU_ITEM_PREFERENCES = Menu.FIRST + 3;
	private static final int MENU_ITEM_RECOMMEND = Menu.FIRST + 4;

	public static boolean onOptionsItemSelected(MenuItem item, Activity parent) {
		switch (item.getItemId()) {
		case MENU_ITEM_ABOUT:
			parent.startActivity(new Intent(parent.getApplicationContext(), AboutActivity.class));
			break;

		case MENU_ITEM_SUBSCRIBE:
			SubscribeToUpdates.showDialog(parent);
			break;

		case MENU_ITEM_PREFERENCES:
			parent.startActivity(new Intent(parent, BatteryBoosterPreferenceActivity.class));
			break;

		case MENU_ITEM_RECOMMEND:
			Recommend.showDialog(parent);
			break;

		default:
			break;
		}

		// Returns true even for ids not handled above, so every selection is reported as consumed.
		return true;
	}

	// Add menu items - Submenu
	public static boolean addMenuItems_SubMenu(Menu menu, Context context) {

		Menu mnu_More = menu.addSubMenu(context.getString(R.string.MENU_MORE)).setIcon(android.R.drawable.ic_menu_more);
		// Order values 2, 3 and 5 sort items within the submenu, while the settings item's order 4
		// applies in the top-level menu.
		mnu_More.add(MENU_ITEM_SUBMENU, MENU_ITEM_ABOUT, 2, context.getString(R.string.MENU_ABOUT));
		mnu_More.add(MENU_ITEM_SUBMENU, MENU_ITEM_SUBSCRIBE, 3, context.getString(R.string.SUBSCRIBE));
		mnu_More.add(MENU_ITEM_SUBMENU, MENU_ITEM_RECOMMEND, 5, context.getString(R.string.RECOMMEND));
		return true;
	}

	// Add menu items - Preference
	public static boolean addMenuItems_Preference(Menu menu, Context context) {

		menu.add(0, MENU_ITEM_PREFERENCES, 4, context.getString(R.string.MENU_SETTINGS))
				.setIcon(android.R.drawable.ic_menu_preferences);
		return true;
	}

	public static void updateLocale(Context context, SharedPreferences settings) {
		Locale locale = BatteryBoosterPreferences.getAppLocale(settings);

		Configuration config = context.getResources().getConfiguration();
		// The configuration is changed in place and pushed back with updateConfiguration, so only
		// resources loaded afterwards use the new locale; a stored "de_DE" gives Locale.GERMANY.
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

	}

}
