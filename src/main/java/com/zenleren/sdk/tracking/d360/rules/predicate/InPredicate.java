/*
 * Predicate that reads a value by a dot-notation key path and matches when that value equals any
 * element of a JSON array. It scans the array in order and stops at the first hit. A failed lookup
 * is logged and gives false.
 */
package com.zenleren.sdk.tracking.d360.rules.predicate;

import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InPredicate implements Predicate<JSONObject> {
	
	public static final String LOG_PREFIX = InPredicate.class.getSimpleName();
	public final JSONArray mList;
	public final String mValuePath;

	public InPredicate(JSONArray list, String valuePath) {
		mList = list;
		mValuePath = valuePath;
	}

	@Override
	public boolean evaluate(JSONObject jsonObject) {
		Object valueToCompareWith = null;

		try {
			valueToCompareWith = JSONHelper.getWithDotNotation(jsonObject, mValuePath);
		} catch (JSONException je) {
			D360Logger.e("[" + LOG_PREFIX + "#evaluate()] Invalid JSONObject provided or the keypath was not found in the given JSON Object. Message: " + je.getMessage());
		}

		if (valueToCompareWith != null) {
			for (int i = 0; i < mList.length(); i++) {
				try {
					// Uses the array element's equals, so the types must agree: an element Integer
					// 5 equals neither a Long 5 nor the String "5". An element that cannot be read
					// is logged and skipped, and the scan goes on.
					if (mList.get(i).equals(valueToCompareWith)) {
						return true;
					}
				} catch (JSONException je) {
					D360Logger.e("[" + LOG_PREFIX + "#evaluate()] Can't get the correct value to compare from the given JSON. Message: " + je.getMessage());
				}
			}
		}
		return false;
	}
}
