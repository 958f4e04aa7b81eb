/*
 * Activity that shows a settings dialog titled by the integer "position" extra of its starting
 * intent. onCreate sets the title first, then builds the dialog through CustomDialog.Builder and
 * shows it, so initParameter must run before initDialog.
 */
package com.lanriro.batterybooster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogPage extends Activity
{
	String title;
	int layout;

	Dialog dialog;
	/**
	 * These codes match the "position" intent extra and run from 0 to 4.
	 */
	final int GENERAL_SETTINGS = 0;
	final int DEVICE_POWER_SETTINGS = 1;
	final int DEVICE_LOCK_SETTINGS = 2;
	final int LOW_RADIO_SIGNAL_SAVER_SETTINGS = 3;
	final int SMART_3G_POWER_SAVER_SETTINGS = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Reads the requested settings page, so the starting intent must hold "position".
		initParameter(savedInstanceState);
		initDialog();
		dialog.show();
	}

	private void initParameter(Bundle savedInstanceState)
	{
		// A missing extra falls back to GENERAL_SETTINGS, while a value outside 0 to 4 matches no
		// case and leaves title null.
		switch (getIntent().getIntExtra("position", GENERAL_SETTINGS))
		{
		case GENERAL_SETTINGS:
			title = "General Setings";
			break;
		case DEVICE_POWER_SETTINGS:
			title = "Device Power Setings";
			break;
		case DEVICE_LOCK_SETTINGS:
			title = "Device Lock Setings";
			break;
		case LOW_RADIO_SIGNAL_SAVER_SETTINGS:
			title = "Low Radio Signal Saver Setings";
			break;
		case SMART_3G_POWER_SAVER_SETTINGS:
			title = "Smart 3G Power Saver Setings";
			break;
		}
	}

	public void initDialog()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.settings_dialog, null);

		CustomDialog.Builder builder = new CustomDialog.Builder(DialogPage.this);
		builder.setTitle(title);
		dialog = builder.create();
	}
}
