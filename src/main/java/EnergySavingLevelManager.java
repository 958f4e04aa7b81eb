/*
 * Computes energy saving levels on a scale of 0 to TOTAL_LEVEL. Only the device lock level depends
 * on settings: it counts which screen-off radio toggles are enabled in the default shared
 * preferences. The other getters return 0.
 */
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanriro.batterybooster.preference.BatteryBoosterPreferences;

public class EnergySavingLevelManager
{
	/**
	 * This is the upper bound of every level, and the device lock level reaches it only when all
	 * three toggles are enabled.
	 */
	static final int TOTAL_LEVEL = 5;

	public static int getTotalSavingLevel()
	{
		return 0;
	}

	public static int getDevicePowerEnergySavingLevel()
	{
		return 0;
	}

	public static int getDeviceLockEnergySavingLevel(Context appContext)
	{
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(appContext);
		int level = 0;
		if (BatteryBoosterPreferences.isWiFiOffOnScreenOffEnabled(prefs))
			level++;
		if (BatteryBoosterPreferences.isBlueToothOffOnScreenOffEnabled(prefs))
			level++;
		if (BatteryBoosterPreferences.isRadioOffOnScreenOffEnabled(prefs))
			level++;
		
		// scale the number of enabled options (out of 3) to TOTAL_LEVEL
		level = (int) (TOTAL_LEVEL*(level/3.0f));
		
		// Truncation yields 0, 1, 3 or 5 for zero to three enabled options; for example, two
		// enabled gives 5*0.667=3.33, returned as 3.
		return level;
	}

	public static int getSmart3GPowerSaverSavingLevel()
	{
		return 0;
	}

	public static int getLowRadioSignalSaverSavingLevel(Context appContext)
	{
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(appContext);
		int level = 0;
		return level;
	}

}
