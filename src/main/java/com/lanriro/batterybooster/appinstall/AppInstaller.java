/*
 * Installs an app either from an APK bundled as a raw resource or by opening a market link. The
 * two-argument constructor fills filename, so install() copies that raw resource into app-private
 * storage and hands the copy to the package installer. The four-argument constructor leaves
 * filename null, so install() opens the market invocation link instead. delete() removes the
 * copied APK afterwards.
 */
package com.lanriro.batterybooster.appinstall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.lanriro.batterybooster.SettingsActivity;
import com.lanriro.batterybooster.androidmarket.MarketManager;
import com.lanriro.batterybooster.file.FileManager;
import com.lanriro.batterybooster.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppInstaller {
	/*
	 * Debugging Section
	 */
	private final String TAG = "AppInstaller";
	/**
	 * Evaluates to Logger.getEnabled(), since true & x equals x.
	 */
	private final boolean debugging = true & Logger.getEnabled();

	private Activity parent;
	private String packageName;
	private String filename; // a filename without extension
	/**
	 * Used only by the market path, and set only by the four-argument constructor.
	 */
	private String mobihandID;
	private String verizonKeyWord;
	/**
	 * Assigned only on the raw-file path of install(); delete() works on this copy.
	 */
	private File outputInstallFile;

	private final String INSTALL_FILE_TYPE = "application/vnd.android.package-archive";
	private final String SUFFIX_APK = ".apk";

	/**
	 * Fills filename, which install() checks to pick the raw path and copyInstallFileFromRaw()
	 * looks up as the raw resource name.
	 */
	public AppInstaller(Activity parent, String packageName) {
		this.parent = parent;
		this.packageName = packageName;
		filename = FileManager.processToUnderlinedName(packageName)
				+ "_" + MarketManager.getMarketNameShort();
	}

	/**
	 * Leaves filename null, so install() opens the market link instead.
	 */
	public AppInstaller(Activity parent, String packageName, String mobihandID,
			String verizonKeyWord) {
		this.parent = parent;
		this.packageName = packageName;
		this.mobihandID = mobihandID;
		this.verizonKeyWord = verizonKeyWord;
	}

	public void install() {
		if (filename != null) {
			// depending on the SD card exists or not, set different saving
			// locations of target application file respectively, both in the
			// app's own storage
			if (isSDCardExists()) {
				outputInstallFile = new File(
						parent.getFilesDir()
								+ File.separator
								+ FileManager.processToUnderlinedName(packageName)
								+ "_" + MarketManager.getMarketNameShort() + SUFFIX_APK);
			} else {
				outputInstallFile = new File(
						parent.getCacheDir()
								+ File.separator
								+ FileManager.processToUnderlinedName(packageName)
								+ "_" + MarketManager.getMarketNameShort() + SUFFIX_APK);
			}

			// The installer is launched only if the copy succeeded; otherwise the failure is only
			// logged.
			if (copyInstallFileFromRaw())
				installOnRawFile();
		} else {
			installOnMarket();
		}
	}

	private boolean isSDCardExists() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// We can read and write the media
			return true;
		} else {
			return false;
		}
	}

	private boolean copyInstallFileFromRaw() {
		try (
			final BufferedOutputStream bufWrite = new BufferedOutputStream(
					new FileOutputStream(outputInstallFile));
			final BufferedInputStream bufRead = new BufferedInputStream(
					parent.getResources().openRawResource(
							FileManager.getResourcesId(parent, filename, FileManager.DIRECTORY_RAW)))) {

			int len = 0;
			byte[] buf = new byte[8192];

			// read returns -1 at end of stream, which ends the loop; each pass copies up to 8192
			// bytes.
			while ((len = bufRead.read(buf)) > 0) {
				bufWrite.write(buf, 0, len);
			}
			bufWrite.flush();
			bufWrite.close();
			// the package installer reads the copy from the app's folder
			outputInstallFile.setReadable(true, false);
			return true;

		} catch (FileNotFoundException e) {
			Log.e(TAG, e.toString());
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
		// Reached only when opening, reading or writing threw.
		return false;
	}

	public boolean delete() {
		return outputInstallFile.delete();
	}

	private void installOnMarket() {
		// a pram of Uri is from deeplink or invocation url
		final Uri uri = Uri.parse(MarketManager.getAppInvocationLink(
				parent, packageName, mobihandID, verizonKeyWord));

		final Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// Uses request code 0, distinct from the code the raw-file path passes.
		parent.startActivityForResult(it, 0);

	}

	private void installOnRawFile() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type together with a file Uri lets the system route this view intent to the
		// package installer.
		intent.setDataAndType(Uri.fromFile(outputInstallFile), INSTALL_FILE_TYPE);
		parent.startActivityForResult(intent, SettingsActivity.ACT_RESULT_GLOBAL_INSTALLER);

	}

}
