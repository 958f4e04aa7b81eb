/*
 * Runs the app end to end under Robolectric with native graphics, so the screenshot holds real
 * drawing. The steps keep their order: provider and device settings first, then the launcher
 * activity, then the battery broadcast, then the drawing.
 */
package com.lanriro.batterybooster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import telephony.CarriersProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part. It boots Robolectric, registers the stubs, launches the
 * manifest's launcher activity, delivers a battery-changed broadcast and writes a screenshot.
 * Run: mvn -q test -Dtest=Start [-Dlevel=75 -Dvoltage=3900 -Dtemperature=285 -Dplugged=0]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Registered before the activity starts, so the app's queries on the carriers authority
		// reach the in-memory table.
		Robolectric.setupContentProvider(CarriersProvider.class, CarriersProvider.AUTHORITY);
		// What a device has and Robolectric lacks: its display settings and a playable click sound.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
		// The click sound is given a 200 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
				Uri.parse("android.resource://" + context.getPackageName() + "/raw/air_lock")),
				new ShadowMediaPlayer.MediaInfo(200, 0));

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// The first launcher match within the app's own package is used; get(0) throws when the
		// manifest declares none.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name)
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

		// Sent after setup so the receivers the screen registered while starting get it; voltage
		// is in millivolts, temperature in tenths of a degree Celsius (285 is 28.5 °C), and
		// plugged 0 means on battery.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 75))
				.putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("voltage", 3900))
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temperature", 285))
				.putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", 0)));
		// Runs the receivers the broadcast queued before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// setup() has measured and laid out the decor view, so its size is the screen's;
		// createBitmap throws if either side is 0.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target", "screenshot.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file);
	}
}
