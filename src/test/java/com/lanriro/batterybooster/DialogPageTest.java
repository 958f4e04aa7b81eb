/*
 * Starts DialogPage with a position extra and checks that it shows a CustomDialog whose title
 * belongs to that position.
 */
package com.lanriro.batterybooster;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogPageTest {

	@Test
	public void showsTheSettingsDialog() {
		// Position 2 picks the device-lock settings dialog, as the title check below shows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogPage.class).putExtra("position", 2);
		Robolectric.buildActivity(DialogPage.class, intent).setup();

		// getLatestDialog returns the last dialog shown, so setup must have shown it during
		// creation.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog);
		assertTrue(dialog.isShowing());
		assertEquals("Device Lock Setings", shadowOf(dialog).getTitle());
	}
}
