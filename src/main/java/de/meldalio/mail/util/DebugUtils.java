/*
 * Logs database cursors, ContentValues, JSON and Bundles at debug level. Values longer than 20
 * characters are cut to their first 19, while an attachment_meta value that parses as JSON is
 * pretty-printed with two-space indents; JSON and Bundle printing drop any exception silently.
 */
package de.meldalio.mail.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class DebugUtils {

	/**
	 * Moves cur to its first row, losing the caller's position, and logs only that row; a failure
	 * reading one column is logged and the remaining columns still print.
	 */
	static public void debugPrintCursor(String tag, Cursor cur) {
		int columns = cur.getColumnCount();

		Log.d(tag, "------- cursor " + cur.getCount() + " rows " + cur.getColumnCount() + " columns --------");
		if (cur.getCount() == 0) {
			Log.d(tag, "Cursor count = 0");
		} else {
			cur.moveToFirst();
			for (int i = 0; i < columns; i++)
				try {
					String val = cur.getColumnName(i);
					String valu = cur.getString(i);
					if (valu == null) {
						Log.d(tag, val + " = " + "null");
					} else {
						if (val.compareTo("attachment_meta") == 0) {
							try {
								JSONObject jsonObject = new JSONObject(valu);
								valu = jsonObject.toString(2);
							} catch (Exception e) {
								if (valu.length() > 20)
									valu = valu.substring(0, 19);
							}
						} else {
							// A 21-character value keeps 19 characters; one of exactly 20 stays
							// whole.
							if (valu.length() > 20)
								valu = valu.substring(0, 19);
						}
						Log.d(tag, cur.getColumnName(i) + " = " + valu);
					}
				} catch (Exception e) {
					Log.d(tag, e.toString());
				}
		}
		Log.d(tag, "----------------------");
	}
	
	static public void debugPrintContentValues(String tag, ContentValues cv) {
		Log.d(tag, "------ Content Values ----------");
		Iterator<String> iter = cv.keySet().iterator();
		while (iter.hasNext()) {
			String n = iter.next();
			String valu = cv.getAsString(n);
			if (valu == null) {
				valu = "null";
			}

			if (n.compareTo("attachment_meta") == 0) {
				try {
					JSONObject jsonObject = new JSONObject(valu);
					valu = jsonObject.toString(2);
				} catch (JSONException e) {
					if (valu.length() > 20)
						valu = valu.substring(0, 19);
				}
			} else {
				if (valu.length() > 20)
					valu = valu.substring(0, 19);
			}

			// This second check also cuts pretty-printed attachment_meta JSON, so here every value
			// longer than 20 characters ends as 19.
			if (valu.length() > 20) {
				valu = valu.substring(0, 19);
			}
			Log.d(tag, "key " + n + " = " + valu);
		}
		Log.d(tag, "----------------------");
	}

	public static void printJsonStr(String jsonStr, String TAG) {
		try {
			JSONObject obj = new JSONObject(jsonStr);
			Log.d(TAG, obj.toString(2));

		} catch (Exception e) {
		}
	}

	
	public static void printJson(JSONObject obj, String TAG) {
		try {
			Log.d(TAG, obj.toString(2));
		} catch (Exception e) {
		}
	}

	/**
	 * Logs the row at the cursor's current position without moving it, reading each column as a
	 * string.
	 */
	public static void PrintCursor(Cursor cursor, String TAG) {
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			Log.d(TAG, " " + i + ": " + cursor.getColumnName(i) + " " + cursor.getString(i));
		}
	}

	public static void PrintBundle(Bundle bundle, String TAG) {
		Object val;
		for (String key : bundle.keySet()) {
			val = bundle.get(key);
			try {
				Log.d(TAG, "Key " + key + " = " + val);
			} catch (Exception e) {
			}
		}
	}
}
