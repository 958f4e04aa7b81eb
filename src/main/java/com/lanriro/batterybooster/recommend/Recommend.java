package com.lanriro.batterybooster.recommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.lanriro.batterybooster.R;
import com.lanriro.batterybooster.SettingsActivity;
import com.lanriro.batterybooster.androidmarket.MarketManager;

import java.io.UnsupportedEncodingException;

public class Recommend {

	public static final String TAG = "Recommend";

	// Template tokens
	public static final String TOKEN_APPLICATION_NAME = "[TOKEN_APPLICATION_NAME]";	
	private static final String TOKEN_APPLICATION_LINK = "[TOKEN_APPLICATION_LINK]";
	private static final String TOKEN_APPSTORE_NAME = "[TOKEN_APPSTORE_NAME]";
	private static final String TOKEN_COLON_FOOTSTOP = "[TOKEN_COLON_FOOTSTOP]";
	
	//Encodings
	private static final String ENCODING_RESOURCE = "UTF-8";
	private static final String ENCODING_EMAIL = "UTF-8";

	/**
	 * Shows a dialog window to app recommendation.
	 * 
	 * @param parent Parent activity for the current window
	 */
	public static void showDialog(Activity parent) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(parent);
		dialog
			.setTitle(parent.getString(R.string.RECOMMEND))
			.setMessage(
					parent
							.getString(R.string.RECOMMEND_MESSAGE_DO_YOU_WANT_TO_RECOMMEND))
			.setPositiveButton(
					parent.getString(R.string.MESSAGE_YES),
					new recommendDialogListener(parent))
			.setNegativeButton(
					parent.getString(R.string.MESSAGE_NO),
					new recommendDialogListener(parent)).show();
	}

	/**
	 * Listener to application recommendation dialogs. Listen to user interactions for several dialogs.
	 * 
	 *
	 */
	public static class recommendDialogListener implements
			DialogInterface.OnClickListener {
		Activity parent;

		public recommendDialogListener(Activity parent) {
			super();
			this.parent = parent;
		}

		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Yes
					recommend(parent);
					break;
	
				// The dialog is left as is; only the parent's result is marked as cancelled.
				case DialogInterface.BUTTON_NEGATIVE:
					// No
					parent.setResult(Activity.RESULT_CANCELED);
	
					break;
			}
		}
	}

	/**
	 * Builds the mail to recommend the application to friends
	 * Uses predefined templates to construct a dynamic message 
	 * that includes name and link for the app as well as the name of the store 
	 * (e. g. Google Play, ...).
	 * 	
	 * @param parent Parent activity for the current window
	 */
	public static void recommend(Activity parent) {
		// Get Friend message subject, mime plain/text
		String applicationName = parent.getPackageManager().getApplicationLabel(parent.getApplicationInfo()).toString();

		// Only the app name token is replaced in the subject, so any other token there stays as
		// literal text.
		String message_subject = parent.getString(
				R.string.RECOMMEND_MESSAGE_SUBJECT).replace(
				TOKEN_APPLICATION_NAME, applicationName);

		// Get Friend message content, mime plain/text
		String message_content = parent.getString(
				R.string.RECOMMEND_MESSAGE_CONTENT).replace(
				TOKEN_APPLICATION_NAME, applicationName);
		// replace() substitutes every occurrence and leaves the text unchanged when the token is
		// absent.
		message_content = message_content.replace(
				TOKEN_APPLICATION_LINK,
				MarketManager.getHTTPLink(parent));
		message_content = message_content.replace(TOKEN_APPSTORE_NAME,
				MarketManager.getAppMarketName());
		message_content = message_content.replace(TOKEN_COLON_FOOTSTOP,
				MarketManager.getRecommendEnd());

		
		try {
			// The mail text is UTF-8 like the resources, so every character passes through
			// unchanged.
			message_subject = new String(message_subject.getBytes(ENCODING_RESOURCE), ENCODING_EMAIL);
			message_content = new String(message_content.getBytes(ENCODING_RESOURCE), ENCODING_EMAIL);								

		} catch (UnsupportedEncodingException e) {
			// On failure the toast is shown and the unconverted subject and content are still sent
			// below.
			Toast.makeText(parent, "Exception 1: " + e.toString(),
					Toast.LENGTH_SHORT).show();
		}

		// Send Friend message through system intents
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, message_subject);
			sendIntent.putExtra(Intent.EXTRA_TEXT, message_content);
			sendIntent.setType("text/plain");
			// The request code identifies this chooser's result in the parent's onActivityResult.
			parent.startActivityForResult(
					Intent.createChooser(sendIntent,
							parent.getString(R.string.RECOMMEND)),
					SettingsActivity.ACT_RESULT_RECOMMEND);
		} catch (Exception e) {
			Toast.makeText(parent, "Exception 2: " + e.toString(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
