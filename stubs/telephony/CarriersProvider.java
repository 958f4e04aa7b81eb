/*
 * Insert and delete throw here, unlike the device's carriers provider, which adds and removes APN
 * rows.
 */
package telephony;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's telephony carriers provider (content://telephony/carriers), which the
 * host lacks here: an in-memory table seeded with one APN row. It answers query and update, with
 * a selection of the form "column=?" or none. The start and the tests register it under the
 * authority "telephony".
 */
public class CarriersProvider extends ContentProvider {
	public static final String AUTHORITY = "telephony";
	private static final String[] COLUMNS = { "_id", "name", "apn", "type" };

	private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

	@Override
	public boolean onCreate() {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("_id", "1");
		row.put("name", "Example Mobile");
		row.put("apn", "internet.example.com");
		row.put("type", "default,supl");
		rows.add(row);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String[] columns = projection != null ? projection : COLUMNS;
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Map<String, String> row : matching(selection, selectionArgs)) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++)
				values[i] = row.get(columns[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<Map<String, String>> matched = matching(selection, selectionArgs);
		for (Map<String, String> row : matched)
			for (String key : values.keySet())
				row.put(key, values.getAsString(key));
		return matched.size();
	}

	private List<Map<String, String>> matching(String selection, String[] selectionArgs) {
		if (selection == null)
			return rows;
		String column = selection.substring(0, selection.indexOf('=')).trim();
		List<Map<String, String>> matched = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows)
			if (selectionArgs[0].equals(row.get(column)))
				matched.add(row);
		return matched;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
