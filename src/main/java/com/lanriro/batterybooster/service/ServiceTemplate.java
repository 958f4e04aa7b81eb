/*
 * Keeps a static handle to the most recently created instance. On each start command it loads the
 * default SharedPreferences and calls two empty hooks, then asks to be restarted if killed.
 */
package com.lanriro.batterybooster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class ServiceTemplate extends Service {
	private SharedPreferences settings;
	public static final String ACTION_NAME = "com.sample.tools.service.ServiceTemplate";
	/**
	 * Set in onCreate, so getInstance returns null until the first instance has been created.
	 */
	private static ServiceTemplate _service;
	private Context context;
	private String TAG = this.getClass().getName();
	
	public static ServiceTemplate getInstance() {
		return _service;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate() {
		_service = this; 
	}
	@Override  
	public void onStart(Intent intent, int startId) {
		context=getApplicationContext();
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		getPreferences();
		getInitialState(); 
	}  
	
	/**
	 * Delegates to onStart so both entry points share one setup path, which therefore repeats on
	 * every start command.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		return Service.START_STICKY;
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	 
	private void getPreferences() {
		
	}
	
	private void getInitialState() {
		
	}
	
	public void printABC() {
		Log.v(TAG, "ABC");
	}
	
}
