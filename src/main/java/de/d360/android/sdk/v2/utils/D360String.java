package de.d360.android.sdk.v2.utils;

import com.zenleren.sdk.utils.D360Logger;
import android.util.Base64;

import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.infoUtils.NetworkInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The D360String offers several string-related helper
 * methods, especially related to ID conversions
 * and String operations that can be used across multiple
 * SDK modules.
 */
public class D360String {
    
    /** Base 64 flags. */
    private static final int BASE_64_FLAGS = Base64.NO_PADDING
            | Base64.URL_SAFE | Base64.NO_WRAP;
    
    /**
     * Get the MD5 hash of a string.
     * 
     * @param input
     *            - the string
     * @return the hash as a string, null in case of an MD5 error
     */
    public static String md5(String input) {
        String result = null;

        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // getBytes() uses the platform default charset, so the hash depends on it; a null
            // input throws NullPointerException.
            digest.update(input.getBytes());
            byte[] bytes = digest.digest();

            // create the hex encoding
            result = bytesToHexString(bytes);

        } catch (NoSuchAlgorithmException e) {
            D360Logger.e("(D360String#md5()) There is no MD5 algorithm");
        }

        return result;
    }
    
    /**
     * Used to bring a byte input into a hex encoding.
     * 
     * @param bytes
     *            - byte input
     * @return the String encoding
     */
    public static String bytesToHexString(byte[] bytes) {

        // Two hex digits per byte
        StringBuilder hexString = new StringBuilder(bytes.length << 1);

        // Two lowercase hex digits per byte, high nibble first; masking before the shift keeps a
        // negative byte from sign-extending. Example: (byte)0xAB gives 0xA0 >> 4 = 10, then 0x0B,
        // which yields "ab"; a 16-byte MD5 gives 32 characters.
        for (int i = 0; i < bytes.length; i++) {
            hexString.append(Character.forDigit((bytes[i] & 0xF0) >> 4, 16));
            hexString.append(Character.forDigit((bytes[i] & 0x0F), 16));
        }
        
        return hexString.toString();
    }
    
    /**
     * Converts a string into a base64 URL safe encoded string.
     * Used for string as parameter values.
     * @param s the string
     * @return base64 encoded string
     */
    public static String convertToBase64(String s) {
        String base64safe = null;

        // Prevent nulls
        if (null != s) {
            byte[] data = s.getBytes();
            // URL-safe alphabet ('-' and '_'), no '=' padding and no line breaks. Example: "ab"
            // becomes "YWI" instead of "YWI=".
            base64safe = Base64.encodeToString(data, BASE_64_FLAGS);
        }
        return base64safe;
    }
    
    /**
     * Returns the base64 version of the D360SDK (Version 2) device info
     * to describe the devices capabilities.
     *  
     * @return - base 64 string
     */
    public static String getBase64DeviceInfo () {
        DeviceInfo info = new DeviceInfo();
        JSONObject deviceInfoJson = new JSONObject();
        
        try {
            deviceInfoJson.put("width", info.getDisplayWidth());
            deviceInfoJson.put("height", info.getDisplayHeight());
            deviceInfoJson.put("windowWidth", info.getWindowWidth());
            deviceInfoJson.put("windowHeight", info.getWindowHeight());
            // Constant values, sent unchanged on every call.
            deviceInfoJson.put("doubleResolution", false);
            deviceInfoJson.put("skipFrames", true);
            deviceInfoJson.put("deviceName", info.getModel());
            deviceInfoJson.put("language", info.getLanguage());
            deviceInfoJson.put("locale", info.getLocale());
            deviceInfoJson.put("orientation", info.getDeviceCurrentOrientation());
            deviceInfoJson.put("connectionState", NetworkInfo.getNetworkType());
            deviceInfoJson.put("useCase", "cached");
            deviceInfoJson.put("osName", "android");
            deviceInfoJson.put("osVersion", info.getOSVersion());
        } catch (JSONException jsone) {
            D360Logger.e("(D360String#getBase64DeviceInfo()) Invalid JSON");
        }
        
        // After a JSONException the partly filled object is still encoded.
        String deviceInfo = deviceInfoJson.toString();
        return Base64.encodeToString(deviceInfo.getBytes(), BASE_64_FLAGS);
    }
    
    /**
     * Check if the given String is not null, not empty and not the literal "null".
     * @param value - the string
     * @return true if String has a value
     */
    public static boolean isNotNullOrEmpty(String value) {
        // "null" in any letter case counts as empty, while a whitespace-only string counts as a
        // value.
        return (value != null) && (!value.isEmpty()) && (!value.equalsIgnoreCase("null"));
    }
    
    /**
     * Returns a string for the given key in the JSON object.
     * Returns null if the value does not exist or is JSON null,
     * instead of the string "null" that {@link JSONObject#optString(String, String)} would deliver.
     * 
     * @param jsonObject (Object that may contains the String)
     *            JSONObject the object
     * @param key 
     *            the key
     * @return 
     *            the string or null if the value is not available or is null
     */
    public static String optString(JSONObject jsonObject, String key) {
        String result = null;
        // isNull is true both for a missing key and for JSON null. Other values are returned as
        // their string form, so a number 5 yields "5".
        if (!jsonObject.isNull(key)) {
            result = jsonObject.optString(key, null);
        }
        return result;
    }
    
}
