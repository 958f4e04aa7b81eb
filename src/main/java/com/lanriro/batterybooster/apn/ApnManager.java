package com.lanriro.batterybooster.apn;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Switches mobile data by renaming the APN entries of the device's carriers table: disable marks
 * each entry's apn and type with SUFFIX, so that no connection matches them, and enable takes the
 * mark off again.
 */
public class ApnManager {
	public static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
	public static final String SUFFIX = "_bboff";

	private static final String ID = "_id";
	private static final String APN = "apn";
	private static final String TYPE = "type";

	private ContentResolver resolver;

	public ApnManager(ContentResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * True while no entry carries the mark.
	 */
	public boolean isEnabled() {
		Cursor cursor = resolver.query(CARRIERS_URI, new String[] { APN }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				String apn = cursor.getString(0);
				if (apn != null && apn.endsWith(SUFFIX))
					return false;
			}
			return true;
		} finally {
			cursor.close();
		}
	}

	public void enable() {
		rename(false);
	}

	public void disable() {
		rename(true);
	}

	private void rename(boolean mark) {
		Cursor cursor = resolver.query(CARRIERS_URI, new String[] { ID, APN, TYPE }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put(APN, rename(cursor.getString(1), mark));
				values.put(TYPE, rename(cursor.getString(2), mark));
				resolver.update(CARRIERS_URI, values, ID + "=?", new String[] { cursor.getString(0) });
			}
		} finally {
			cursor.close();
		}
	}

	private static String rename(String value, boolean mark) {
		if (value == null)
			value = "";
		boolean marked = value.endsWith(SUFFIX);
		if (mark && !marked)
			return value + SUFFIX;
		if (!mark && marked)
			return value.substring(0, value.length() - SUFFIX.length());
		return value;
	}
}
