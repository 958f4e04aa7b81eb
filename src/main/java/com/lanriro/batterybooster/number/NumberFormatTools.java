package com.lanriro.batterybooster.number;

import java.text.DecimalFormat;

public class NumberFormatTools {

	private static final String FORMAT_UNIT = "#";

	public static String getDecimalNumber(double num, int dp) {

		// dp = 2 gives "0.##", so 3.14159 formats as "3.14", 3.0 as "3" and 0.5 as "0.5".
		String mask = dp > 0 ? "0." : "0";
		for (int i = 0; i < dp; i++) {
			mask = mask.concat(FORMAT_UNIT);
		}

		// coarse formatting- set number of decimal places
		DecimalFormat df = new DecimalFormat(mask);
		return df.format(num);
	}

}
