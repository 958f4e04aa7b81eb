/*
 * Asks the user in a yes/no dialog whether to subscribe to updates, and on yes builds a
 * subscription email and hands it to a chooser of apps able to send it. The message carries the
 * device model, the app's label and a name, which comes from the first Google account's user data
 * when the account name allows it and is a default otherwise. A No answer sets the parent
 * activity's result to cancelled.
 */
package com.lanriro.batterybooster.subscribe;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.lanriro.batterybooster.R;
import com.lanriro.batterybooster.SettingsActivity;

public class SubscribeToUpdates {

	public static final String TAG = "SubscribeToUpdates";

	private static final String ENCODING_RESOURCE = "UTF-8";
	private static final String ENCODING_EMAIL = "UTF-8";

	public static void showDialog(Activity parent) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parent);
		builder.setTitle(parent.getString(R.string.SUBSCRIBE))
				.setMessage(
						parent.getString(R.string.SUBSCRIBE_MESSAGE_DO_YOU_WANT_TO_SUBSCRIBE))
				.setPositiveButton(parent.getString(R.string.MESSAGE_YES),
						new subscribeDialogListener(parent))
				.setNegativeButton(parent.getString(R.string.MESSAGE_NO),
						new subscribeDialogListener(parent)).show();
	}

	/**
	 * Shared by both dialog buttons; the which code picks the action, and any other code does
	 * nothing.
	 */
	public static class subscribeDialogListener implements DialogInterface.OnClickListener {
		Activity parent;

		public subscribeDialogListener(Activity parent) {
			this.parent = parent;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				sendSubscribe(parent);
				break;
			case DialogInterface.BUTTON_NEGATIVE: {
				// Only records the result the parent returns when it finishes; the parent stays
				// open.
				parent.setResult(Activity.RESULT_CANCELED);
				break;
			}
			default:
				break;
			}
		}
	}

	public static void sendSubscribe(Activity parent) {
		String sendAddress[] = { parent
				.getString(R.string.SUBSCRIBE_MESSAGE_ADDRESS) };
		// Only the first Google account is looked at; with none, the default name is kept.
		Account[] accounts = AccountManager.get(parent.getApplicationContext())
				.getAccountsByType("com.google");
		Account account = null;
		if (accounts.length > 0) {
			account = accounts[0];
		}
		String name = "Android_User";
		// The account's "userdata" value replaces the default only when the name is non-empty and
		// either has no '@' or starts with one, since indexOf then gives -1 or 0.
		if (null != account && null != account.name && account.name.length() > 0
				&& account.name.indexOf("@") < 1) {
			name = AccountManager.get(parent.getApplicationContext()).getUserData(
					account, "userdata");
		}
		String message_subject = parent.getString(R.string.SUBSCRIBE_MESSAGE_SUBJECT);
		String message_content = parent
				.getString(R.string.SUBSCRIBE_MESSAGE_CONTENT)
				+ "\nDevice Name: "
				+ Build.MODEL
				+ "\nApplication Name: "
				+ parent.getPackageManager().getApplicationLabel(
						parent.getApplicationInfo())
				+ "\nAd Tracking: In-Program" + "\nName: " + name;

		// The text is read back in the charset declared on the intent type, UTF-8 like the
		// resources, so every character passes through unchanged. On failure the unconverted text
		// is kept.
		try {
			message_subject = new String(message_subject.getBytes(ENCODING_RESOURCE),
					ENCODING_EMAIL);
			message_content = new String(message_content.getBytes(ENCODING_RESOURCE),
					ENCODING_EMAIL);
		} catch (Exception e) {
			Log.e(TAG, "Exception 1: " + e.toString());
		}

		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);

			sendIntent.putExtra(Intent.EXTRA_EMAIL, sendAddress);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, message_subject);
			sendIntent.putExtra(Intent.EXTRA_TEXT, message_content);
			sendIntent.setType("text/plain; charset=" + ENCODING_EMAIL);

			// The chooser is started with SettingsActivity's request code, so the outcome comes
			// back to the parent's onActivityResult.
			parent.startActivityForResult(Intent.createChooser(sendIntent,
					parent.getString(R.string.SUBSCRIBE)), SettingsActivity.ACT_RESULT_SEND_SUBSCRIBE);

			// The completion message is shown right after the chooser opens, without waiting for
			// the result of the send.
			AlertDialog.Builder builder = new AlertDialog.Builder(parent);
			builder.setMessage(
					parent.getString(R.string.SUBSCRIBE_MESSAGE_COMPLETED)).show();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(parent,
					"There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e(TAG, "Exception 2: " + e.toString());
		}
	}
}
