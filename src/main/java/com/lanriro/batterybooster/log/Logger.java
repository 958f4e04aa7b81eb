/*
 * Writes memory statistics to the Android debug log, either once on demand or repeatedly from a
 * timer. logHeap reads native heap figures from Debug and Java heap figures from Runtime, converts
 * bytes to megabytes and prints three debug lines tagged with the caller's class name.
 * regularLogHeap schedules logHeap on a Timer, and all output depends on the static isEnabled flag
 * read through getEnabled.
 */
package com.lanriro.batterybooster.log;

import android.os.Debug;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class Logger {
	/*
	 *  Debugging/Logging
	 */
	private static boolean isEnabled = true; // toggle logging/debugging
												// facility

	private static int MEMORY_BUFFER_LIMIT_FOR_RESTART = 16 * 1024 * 1024; // 16
																			// MB

	public static void logHeap(Class clazz) {
		// Bytes become megabytes by dividing by 1048576 (1024 * 1024) in double arithmetic, so
		// 33554432 bytes gives 32.0.
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1024 * 1024));
		Double available = new Double(Debug.getNativeHeapSize() / 1048576.0);
		Double free = new Double(Debug.getNativeHeapFreeSize() / 1048576.0);
		// Fixing both minimum and maximum fraction digits at two prints 32 as "32.00" and 3.14159
		// as "3.14".
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		if (getEnabled()) {
			Log.d(clazz.getName(), "debug. =================================");
		}
		if (getEnabled()) {
			Log.d(clazz.getName(),
					"debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB ("
							+ df.format(free) + "MB free) in [" + clazz.getName().replaceAll("com.myapp.android.", "")
							+ "]");
		}
		if (getEnabled()) {
			Log.d(clazz.getName(),
					"debug.memory: allocated: "
							+ df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576.0)) + "MB of "
							+ df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576.0)) + "MB ("
							+ df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576.0)) + "MB free)");
		}
	}

	public static boolean getEnabled() {
		return isEnabled;
	}

	public static void regularLogHeap() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				logHeap(Logger.class);
			}
		};

		// Each call creates a new Timer with its own thread; the first run is immediate and each
		// later run starts 15000 ms after the previous one ends.
		Timer timer = new Timer();

		// Scheduled to be repeated indefinitely with a fixed delay.

		timer.schedule(task, 0, 15000);// execute every 15 seconds
	}
}
