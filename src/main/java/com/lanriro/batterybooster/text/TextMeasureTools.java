/*
 * Measures strings in pixels with Paint.getTextBounds, which gives the tight box around the glyphs
 * as the given paint would draw them, and returns that box's height or width.
 */
package com.lanriro.batterybooster.text;

import android.graphics.Paint;
import android.graphics.Rect;

public class TextMeasureTools {
	private static final String msg = "glL1y";
	private static String TAG = TextMeasureTools.class.getSimpleName();
	
	public static int getHeight(String msg, Paint paint){
		Rect bounds = new Rect();
		paint.getTextBounds(msg, 0, msg.length(), bounds);
		return bounds.height();
	}
	/**
	 * Measures the fixed sample string in the msg field, not caller text, so the result depends
	 * only on the paint.
	 */
	public static int getHeight(Paint paint){
		Rect bounds = new Rect();
		paint.getTextBounds(msg, 0, msg.length(), bounds);
		return bounds.height();
	}
	public static int getWidth(String msg, Paint paint){
		Rect bounds = new Rect();
		paint.getTextBounds(msg, 0, msg.length(), bounds);
		return bounds.width();
	}
}
