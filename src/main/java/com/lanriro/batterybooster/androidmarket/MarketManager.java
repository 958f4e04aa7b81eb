package com.lanriro.batterybooster.androidmarket;

import android.app.Activity;

/**
 * The store this build is published in: Android Market. Its short name picks the bundled
 * packages (raw/..._android), and its links point to the details page of a package.
 */
public class MarketManager {

	private static final String MARKET_NAME_SHORT = "android";
	private static final String MARKET_NAME = "Android Market";
	private static final String LINK_HTTP = "https://market.example.com/details?id=";
	private static final String LINK_INVOCATION = "market://details?id=";
	private static final String RECOMMEND_END = ":";

	public static String getMarketNameShort() {
		return MARKET_NAME_SHORT;
	}

	public static String getAppMarketName() {
		return MARKET_NAME;
	}

	public static String getHTTPLink(Activity parent) {
		return LINK_HTTP + parent.getPackageName();
	}

	/**
	 * This store needs neither the MobiHand ID nor the Verizon key word.
	 */
	public static String getAppInvocationLink(Activity parent, String packageName,
			String mobihandID, String verizonKeyWord) {
		return LINK_INVOCATION + packageName;
	}

	public static String getRecommendEnd() {
		return RECOMMEND_END;
	}
}
