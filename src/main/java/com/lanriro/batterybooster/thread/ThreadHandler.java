/*
 * Blocks the calling thread for the given milliseconds; an interrupt ends the wait early and is
 * only logged.
 */
package com.lanriro.batterybooster.thread;

import android.util.Log;

public class ThreadHandler {
	final static String TAG = "ThreadHandler";
	
	public static void pause(int time)
	{
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			Log.e(TAG, e.toString());
		}
	}
}
