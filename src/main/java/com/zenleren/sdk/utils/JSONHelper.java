package com.zenleren.sdk.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

    /**
     * @param json - JSON which fields values will be put into the resulting Map
     * @return Map composed from pairs of key-values extracted from the given JSON
     * @throws JSONException - if the subvalue can't be retrieved from json
     */
    public static Map<String, Object> convertToMap(JSONObject json) throws JSONException {
        // This is a shallow copy. Nested values stay as JSONObject or JSONArray, and JSON null
        // appears as JSONObject.NULL.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                map.put(key, json.get(key));
            } catch (JSONException ex) {
                // The exception is rethrown with the key for context. The original exception is
                // not attached as the cause.
                throw new JSONException("Unable to get value for \"" + key + "\" key. Message: " + ex.getMessage());
            }
        }

        return map;
    }

    /**
     * @param dao The dao object
     * @param key - the key with value to extract e.g. "key.subkey"
     * @return Returns extracted subobject
     * @throws JSONException - If key path doesn't exist in the json or the NULL object was found in key path
     */
    public static Object getWithDotNotation(JSONObject dao, String key) throws JSONException {
        // Splits at the first dot and recurses, so "a.b.c" reads "a" and then looks up "b.c"
        // inside it. A key that itself contains a dot cannot be reached.
        if (key.contains(".")) {
            int dotPosition = key.indexOf(".");
            String currentKey = key.substring(0, dotPosition);
            Object subobject = dao.get(currentKey);
            // Every segment before the last must hold a JSONObject. An array or primitive along
            // the path throws.
            if (subobject != null && !(subobject instanceof JSONObject)) {
                throw new JSONException("The value under the \"" + currentKey + "\" is not valid JSONObject");
            }
            JSONObject subJson = (JSONObject) subobject;
            if (subJson == null) {
                throw new JSONException(currentKey + " is null");
            }
            try {
                return getWithDotNotation(subJson, key.substring(dotPosition + 1));
            } catch (JSONException exception) {
                // Each level adds its own prefix, so a failure under "a.b.c" reads 'Error in
                // subkey: "a": Error in subkey: "b": ...'.
                throw new JSONException("Error in subkey: \"" + currentKey + "\": " + exception.getMessage());
            }
        }

        return dao.get(key);
    }
}
