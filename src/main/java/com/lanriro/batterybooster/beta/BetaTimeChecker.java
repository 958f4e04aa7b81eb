package com.lanriro.batterybooster.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanriro.batterybooster.R;

import java.util.Calendar;
import java.util.ResourceBundle;

public class BetaTimeChecker {
	// Date of expiration for Beta Use
	private static int day = 06;
	private static int month = 01;
	private static int year = 2009;

	public ResourceBundle resources;

	/**
	 * Check if the current date of the device is earlier than the settings of this class. This is for Beta use only.
	 * 
	 * @return boolean
	 */
	public static boolean isInBetaTime() {
		boolean isInBetaTime = false;
		Calendar betacal = Calendar.getInstance();

		betacal.set(Calendar.DATE, day);
		betacal.set(Calendar.MONTH, month - 1);
		betacal.set(Calendar.YEAR, year);
		if (System.currentTimeMillis() < betacal.getTime().getTime()) {
			isInBetaTime = true;
		}
		return isInBetaTime;
	}

	/**
	 * Show a msg dialog according to the current date of the device if it is in the beta time or not
	 * 
	 * @param parent
	 */
	public static void checkBeta(Activity parent) {
		//load the message regarding beta use
		String[] ExpiryMsg = parent.getResources().getStringArray(R.array.BETA_EXPIRED);
		
		if (!isInBetaTime()) {
			String s_month = Integer.toString(month);
			String s_day = Integer.toString(day);
			if (month < 10) {
				s_month = "0".concat(s_month);
			}
			if (day < 10) {
				s_day = "0".concat(s_day);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(parent);
			builder.setTitle(parent.getString(R.string.BETA_EXPIRED_TITLE))
					.setMessage(
							ExpiryMsg[0]
									+ year // Year
									+ "-" + s_month // Month
									+ "-" + s_day // Day
									+ ".\n" + ExpiryMsg[1])
					.setNeutralButton("OK", new betaTimeCheckerDialogListener(parent)).show();
		}
	}

	/**
	 * Class implements listener for dialog
	 * 
	 */
	public static class betaTimeCheckerDialogListener implements DialogInterface.OnClickListener {
		Activity parent;

		public betaTimeCheckerDialogListener(Activity parent) {
			this.parent = parent;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_NEUTRAL:
					parent.finish();
					break;
			}
		}

	}
}
