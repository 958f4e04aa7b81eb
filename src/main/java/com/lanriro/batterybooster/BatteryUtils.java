/*
 * Turns raw battery readings into display strings with a unit suffix, scaling voltage and
 * temperature before handing them to NumberFormatTools.
 */
package com.lanriro.batterybooster;

import android.content.SharedPreferences;

import com.lanriro.batterybooster.number.NumberFormatTools;

public class BatteryUtils
{
	private static final String unitVolt = "V";
	private static final String unitPercentage = "%";
	private static final String unitTempCelsius = "\u00b0C";
	private static final String unitTempFahrenheit = "\u00b0F";

	public static String getBatteryLevel(int batteryLevel)
	{
		return String.valueOf(batteryLevel) + unitPercentage;
	}

	public static String getBatteryVoltage(int batteryVoltage)
	{
		// Float division turns millivolt input such as 4123 into 4.123, where integer division
		// would drop the fraction.
		return NumberFormatTools.getDecimalNumber(((float) batteryVoltage / 1000),
				2) + unitVolt;
	}

	public static String getBatteryTemperature(SharedPreferences prefs,
			float temperatureCelsius)
	{
		// Input is in tenths of a degree, so 285 becomes 28.5 before the Celsius unit is appended.
		return NumberFormatTools.getDecimalNumber((temperatureCelsius / 10),
				2) + unitTempCelsius;
	}
}
