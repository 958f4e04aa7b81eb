package com.lanriro.batterybooster.check;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.util.List;

public class CheckTools {
	private static final String TAG = "CheckTools";

	/**
	 * Pause the current thread so that the screen can refresh.
	 * 
	 * @param time milliseconds (ex. 3000 is 3 seconds)
	 */
	public static void pauseForRefreshScreen(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			Log.e(TAG, "Exception: " + e.toString());
		}

	}

	/**
	 * Check if the SD card is mounted or not.
	 * 
	 * @param parent
	 * @return boolean
	 */
	public static boolean SDcardExists(Activity parent) {

		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean checkAppInstalled(Context context, String pkgname) {

		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);

		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			if (p.packageName.equals(pkgname)) {
				return true;
			}
		}

		return false;
	}
}
