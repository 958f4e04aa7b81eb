/*
 * Wraps MediaPlayer as a process-wide singleton that plays one media URI and reports events
 * through a PlaySoundListener. getInstance creates the shared instance, setup stores the path
 * statically and prepares the player synchronously, and play, pause, stop and finish then act on
 * that shared player. A Timer is started on each play and cancelled on pause, completion or
 * finish. Methods that take a path act only when it matches the stored path.
 */
package com.lanriro.batterybooster.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Mp3Player extends MediaPlayer {

	private static final char zero = '0';
	public static final String TAG = "Mp3Player";

	public PlaySoundListener psListener;

	Timer timer;
	TimerTask updateCurrentPosTask;

	public  static Mp3Player mp3player;
	public  static String Path;

	/**
	 * Lazily creates the shared player. It must run before setup, play and the other instance
	 * methods, which all act on the static mp3player rather than on this.
	 */
	public static Mp3Player getInstance(){
		if(mp3player == null)
			mp3player = new Mp3Player();
		return mp3player;
	}

	public static String getPath() {
		return Path;
	}

	/**
	 * Path is stored before preparing, so later path checks use it even if preparation fails.
	 * prepare() blocks until the source is ready; any failure is logged and swallowed, leaving the
	 * player unprepared.
	 */
	public void setup(Context context, String Path, PlaySoundListener psListener){

		this.psListener = psListener;
		Mp3Player.Path = Path;

		try {
			mp3player.setDataSource(context, Uri.parse(Path));
			mp3player.prepare();
			mp3player.setOnPreparedListener(new OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					
				}
			});
		} catch (IllegalArgumentException e) {
			Log.e(TAG,e.toString());
		} catch (SecurityException e) {
			Log.e(TAG,e.toString());
		} catch (IllegalStateException e) {
			Log.e(TAG,e.toString());
		} catch (IOException e) {
			Log.e(TAG,e.toString());
		}
	}

	public void play(){

		// The completion listener is set again on every play; when playback ends it cancels the
		// timer and reports playFinished.
		mp3player.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(updateCurrentPosTask!=null){
					updateCurrentPosTask.cancel();
					timer.cancel();
					updateCurrentPosTask = null;
				}
				
				psListener.playFinished();
			}
		});
		

		// Position 0 means a fresh start, e.g. after stop's seekTo(0); any other position reports
		// a resume. This is reported before start(), so on failure the listener also receives
		// setErrorMedia and playError.
		if(mp3player.getCurrentPosition()==0)
			psListener.startPlaying();
			
		else
			psListener.playResumed();
				
		
		
		try {
			mp3player.start();

			// A new Timer is built on each start because a cancelled Timer cannot schedule again;
			// the task runs at once and then every 1000 ms.
			timer = new Timer();
			updateCurrentPosTask = new TimerTask(){

				@Override
				public void run() {
				}

			};
			timer.schedule(updateCurrentPosTask, 0, 1000);

		} catch (IllegalStateException e) {
			psListener.setErrorMedia(Path);
			psListener.playError();
			Log.e(TAG, e.toString());
		}
	}

	public void stop(String path){
		// Acts only on the current path and only when not playing, i.e. paused or finished.
		// Rewinding to 0 makes the next play report startPlaying.
		if (Path.equals(path) && !mp3player.isPlaying()) {
			if (mp3player.getDuration() > 0) {
				try {
					mp3player.seekTo(0);
					psListener.playReset();
				} catch (IllegalStateException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	public void pause(String path){
		if (Path.equals(path)) {
			if (mp3player.isPlaying()) {
				try {
					mp3player.pause();

					// Cancelling here stops the timer while paused; play creates a fresh one.
					if(updateCurrentPosTask!=null){
						updateCurrentPosTask.cancel();
						timer.cancel();
						updateCurrentPosTask = null;
					}
					
				} catch (IllegalStateException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	/**
	 * Blocks the calling thread for time milliseconds; an interruption is logged and ends the wait
	 * early.
	 */
	public static void pauseForRefreshScreen(int time){
		//sleep play thread
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * Formats milliseconds as m:ss/m:ss, with seconds padded to two digits and minutes unpadded,
	 * e.g. 65000 and 185000 give "1:05/3:05".
	 */
	public static String getPlaybackTime(int currentPosition, int duration) {

		String txt_current_pos_min = String.valueOf(currentPosition / 1000 / 60);
		
		String txt_current_pos_sec=null;
		
		if(((currentPosition / 1000) % 60) < 10)
			txt_current_pos_sec = 
				"0"+String.valueOf((currentPosition / 1000) % 60);
		else
			txt_current_pos_sec = 
				String.valueOf((currentPosition / 1000) % 60);
		
		
		String txt_duration_min = String.valueOf(duration / 1000 / 60);
		
		String txt_duration_sec=null;
		if (((duration / 1000) % 60) < 10)
			txt_duration_sec = "0" + String.valueOf((duration / 1000) % 60);
		else
			txt_duration_sec = String.valueOf((duration / 1000) % 60);

		String result = txt_current_pos_min + ":" + txt_current_pos_sec + "/"
				+ txt_duration_min + ":" + txt_duration_sec;
		
		return result;
	}
	
	public void setPath(String path) {
		Mp3Player.Path = path;
	}
	
	public void finish() {
		if(mp3player.isPlaying()){
			mp3player.pause();
			if(updateCurrentPosTask!=null){
				updateCurrentPosTask.cancel();
				timer.cancel();
				updateCurrentPosTask = null;
			}
		}
		// After release the static reference is cleared, so the next getInstance builds a new
		// player; Path keeps its last value.
		mp3player.reset();
		mp3player.release();
		mp3player = null;
	}
}
