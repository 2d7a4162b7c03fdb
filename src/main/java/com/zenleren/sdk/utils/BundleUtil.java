package com.zenleren.sdk.utils;

import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleUtil {

    /**
     * @param intent   The intent to forward the 360dialog private bundle info to
     * @param bundle   A 360dialog data bundle that contains the private information required for sending BI data
     * @return Returns an intent with attached 360dialog private bundle info
     */
    public static Intent forward360dialogBundle(Intent intent, Bundle bundle) {
        final String D360_KEY = "d360";

        // If either argument is null, the intent is returned unchanged.
        if (bundle != null && intent != null) {
            if (bundle.containsKey(D360_KEY)) {
                // Only the d360 entry is copied. getString gives null if that entry is not a
                // String.
                intent.putExtra(D360_KEY, bundle.getString(D360_KEY));
            }
        }

        return intent;
    }

    /**
     * @param bundle The passed bundle object
     * @return Returns the parsed bundle in the form of a JSON object
     */
    public static JSONObject getBundleAsJSONObject(Bundle bundle) {
        JSONObject bundleAsJSON = new JSONObject();

        if (bundle != null) {
            Set<String> bundleKeys = bundle.keySet();

            for (String objectKey : bundleKeys) {
                Object objectValue = bundle.get(objectKey);

                // convert values containing JSON strings into their own JSON objects to suppress extra escape characters in raw JSON string output
                boolean rawString = true;
                // Both parses are tried, and at most one can succeed. "{\"a\":1}" becomes a nested
                // object, "[1]" becomes an array, and "abc" stays a plain string.
                if (objectValue instanceof String) {
                    try {
                        bundleAsJSON.put(objectKey, new JSONObject((String) objectValue));
                        rawString = false;
                    } catch (JSONException ignored) {}
                    try {
                        bundleAsJSON.put(objectKey, new JSONArray((String) objectValue));
                        rawString = false;
                    } catch (JSONException ignored) {}
                }

                if (rawString) {
                    try {
                        // Null is stored as JSONObject.NULL because putting a plain null would
                        // drop the key.
                        bundleAsJSON.put(objectKey, ((objectValue == null) ? JSONObject.NULL : objectValue));
                    } catch (JSONException ex) {
                        D360Logger.e("[BundleUtil#getBundleAsJSONObject()] Unable to produce valid JSONObject! Message: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        }

        return bundleAsJSON;
    }
}
