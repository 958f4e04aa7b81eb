package com.lanriro.batterybooster;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanriro.batterybooster.service.BoostService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryBoosterActivityTest {

	@Test
	public void launchOpensOverviewAndStartsService() {
		BatteryBoosterActivity activity = Robolectric.buildActivity(BatteryBoosterActivity.class).setup().get();

		assertEquals("Battery details", ((TextView) activity.findViewById(R.id.txt_battery_details)).getText().toString());
		assertEquals("Saving level", ((TextView) activity.findViewById(R.id.txt_saving_level)).getText().toString());
		// defaults 3, 3, 5, 4 and 0 give an overall level of 3
		assertEquals(R.drawable.saving_level_3,
				shadowOf(((ImageView) activity.findViewById(R.id.img_saving_level)).getDrawable()).getCreatedFromResId());
		LinearLayout cells = (LinearLayout) activity.findViewById(R.id.lcd_level).findViewById(R.id.gp_front);
		assertEquals(5, cells.getChildCount());

		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(BoostService.class.getName(), service.getComponent().getClassName());
	}
}
