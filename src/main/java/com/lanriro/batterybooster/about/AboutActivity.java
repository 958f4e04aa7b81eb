/*
 * Fills the about screen with the app label and version name from the package manager, and wires
 * two buttons. One opens a chooser for a prefilled support mail, and the other views the download
 * URL kept in string resources. sendSupportMail reads appName and appVersion, so it relies on
 * onCreate having set them first.
 */
package com.lanriro.batterybooster.about;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanriro.batterybooster.R;

/**
 * About screen: the app's name and version, a support mail and the download page.
 */
public class AboutActivity extends Activity {
	private final String TAG = "AboutActivity";

	String appName;
	/**
	 * Starts empty so that a failed version lookup leaves just the label, rather than the text
	 * null, on screen and in the mail.
	 */
	String appVersion = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutmainscreen);

		appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup of its own package is only logged, and the screen still opens.
			Log.e(TAG, e.toString());
		}

		((TextView) findViewById(R.id.abt_app_name)).setText(appName);
		((TextView) findViewById(R.id.abt_app_version)).setText(getString(R.string.ABOUTSCREEN_VERSION)
				+ " " + appVersion);

		findViewById(R.id.btn_abt_contact).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendSupportMail();
			}
		});
		findViewById(R.id.btn_abt_download).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.ABOUTSCREEN_DOWNLOAD_URL))));
			}
		});
	}

	private void sendSupportMail() {
		// After an intro line, each line pairs a label from resources with a value: app name,
		// version, device model and OS release.
		String content = getString(R.string.ABOUTSCREEN_MESSAGE_CONTENT_INTRO)
				+ "\n" + getString(R.string.ABOUTSCREEN_MESSAGE_CONTENT_APPNAME) + appName
				+ "\n" + getString(R.string.ABOUTSCREEN_MESSAGE_CONTENT_APPVERSION) + appVersion
				+ "\n" + getString(R.string.ABOUTSCREEN_MESSAGE_CONTENT_DEVNAME) + Build.MODEL
				+ "\n" + getString(R.string.ABOUTSCREEN_MESSAGE_CONTENT_DEVPLATFORM) + Build.VERSION.RELEASE;

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { getString(R.string.ABOUTSCREEN_MESSAGE_EMAIL_ADDRESS) });
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ABOUTSCREEN_MESSAGE_SUBJECT));
		sendIntent.putExtra(Intent.EXTRA_TEXT, content);
		sendIntent.setType("text/plain");
		// The chooser makes the system ask which app sends the text/plain mail.
		startActivity(Intent.createChooser(sendIntent, getString(R.string.ABOUTSCREEN_CONTACT)));
	}
}
