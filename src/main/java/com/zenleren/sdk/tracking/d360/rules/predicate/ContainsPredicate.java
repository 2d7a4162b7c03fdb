/*
 * Predicate that reads a value from a JSON object by a dot-notation key path and matches when that
 * value is a String containing the pattern. A path that is missing, or a failed lookup, is logged
 * and counts as no match.
 */
package com.zenleren.sdk.tracking.d360.rules.predicate;

import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ContainsPredicate implements Predicate<JSONObject> {

	public static final String LOG_PREFIX = ContainsPredicate.class.getSimpleName();
	public final String mPattern;
	public final String mValuePath;	

	public ContainsPredicate(String pattern, String valuePath) {
		this.mPattern = pattern;
		this.mValuePath = valuePath;
	}

	@Override
	public boolean evaluate(JSONObject jsonObject) {
		Object valueToCompareWith = null;

		try {
			valueToCompareWith = JSONHelper.getWithDotNotation(jsonObject, mValuePath);
		} catch (JSONException je) {
			D360Logger.e("[" + LOG_PREFIX + "#evaluate()] Invalid JSONObject provided or the keypath was not found in the given JSON Object. Message: " + je.getMessage());
		}

		// Numbers and other non-String values never match, even when their text would contain the
		// pattern. An empty pattern matches any String value.
		if (valueToCompareWith != null && valueToCompareWith instanceof String) {
			return ((String) valueToCompareWith).contains(mPattern);
		}	
		return false; 
	}
}
