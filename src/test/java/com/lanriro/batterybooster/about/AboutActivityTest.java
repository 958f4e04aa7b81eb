/*
 * Opens the about screen, checks its name and version texts, then clicks its two buttons and reads
 * the intents they started.
 */
package com.lanriro.batterybooster.about;

import android.content.Intent;
import android.widget.TextView;

import com.lanriro.batterybooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsNameAndVersionAndOffersMailAndDownload() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Battery Booster", ((TextView) activity.findViewById(R.id.abt_app_name)).getText().toString());
		assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.abt_app_version)).getText().toString());

		activity.findViewById(R.id.btn_abt_contact).performClick();
		// The started intent wraps the mail in its EXTRA_INTENT extra, as a chooser does; action,
		// recipient, subject and version line are read from that inner intent.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Battery Booster support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 1.0"));

		activity.findViewById(R.id.btn_abt_download).performClick();
		// Each getNextStartedActivity call removes what it returns, so this is the download
		// button's intent.
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://www.example.com/apps", download.getDataString());
	}
}
