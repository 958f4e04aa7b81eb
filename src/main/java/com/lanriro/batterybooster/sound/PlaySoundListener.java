/*
 * Callbacks through which playback events and errors are reported; Mp3Player uses them for start,
 * resume, finish, reset and error, alongside string tokens and an error code.
 */
package com.lanriro.batterybooster.sound;

public interface PlaySoundListener {

	public static final String TOKEN_STATUS = "TOKEN_STATUS";
	public static final String TOKEN_DURATION = "TOKEN_DURATION";
	public static final String TOKEN_CURRENT_POSITION = "TOKEN_CURRENT_POSITION";
	public static final int ERROR_FILE_NOT_EXISTS = 1;
	
	public void startStreaming();
	public void startPlaying();
	public void playPaused();
	public void playResumed();
	public void playFinished();
	public void playError();
	public void playReset();

	public void setPlaybackTime(int currentPosition, int duration);
	public void setErrorMedia(String errorMedia);

}
