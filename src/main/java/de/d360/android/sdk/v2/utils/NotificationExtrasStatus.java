package de.d360.android.sdk.v2.utils;

import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class with fields which have information about bigIcon and bigPicture is requested, used and why not used.
 * The status extras can be stored in and loaded from the shared preferences.
 *
 */
public class NotificationExtrasStatus {

    /** Requested big icon */
    public boolean bigIconRequested;
    /** Using big icon */
    public boolean bigIconUsed;
    /** Big icon not used reason */
    public String bigIconNotUsedReason;
    /** Requested big picture */
    public boolean bigPictureRequested;
    /** Using big picture */
    public boolean bigPictureUsed;
    /** Big picture not used reason */
    public String bigPictureNotUsedReason;
    /** Requested vibrate */
    public boolean vibrateRequested;
    /** Possible to vibrate */
    public boolean vibratePossible;
     
    /**
     * Default constructor. Will set some default field value
     */
    public NotificationExtrasStatus() {
        bigIconRequested = false;
        bigIconUsed = false;
        bigIconNotUsedReason = null;
        bigPictureRequested = false;
        bigPictureUsed = false;
        bigPictureNotUsedReason = null;
        vibrateRequested = false;
        vibratePossible = false;
    }
    
    /**
     * Fill the field value to the {@link JSONObject}.
     * 
     * @param deviceEventExtras
     *              the JSONObject where the values will put inside
     */
    public void fillJSONObject(JSONObject deviceEventExtras) {
        try {
            // Big Icon - requested / used
            deviceEventExtras.put("bigIconRequested", bigIconRequested);
            deviceEventExtras.put("bigIconUsed", bigIconUsed);
            // The reason is sent only when the icon is not used; putOpt omits the key entirely
            // when the reason is null.
            if (!bigIconUsed) {
                deviceEventExtras.putOpt("bigIconNotUsedReason", bigIconNotUsedReason);
            }

            // Big Picture - requested / used
            deviceEventExtras.put("bigPictureRequested", bigPictureRequested);
            deviceEventExtras.put("bigPictureUsed", bigPictureUsed);
            // The same rule applies here: the reason appears only when the picture is unused and
            // the reason is non-null.
            if (!bigPictureUsed) {
                deviceEventExtras.putOpt("bigPictureNotUsedReason", bigPictureNotUsedReason);
            }

            // Vibrate - requested / allowed
            deviceEventExtras.put("vibrateRequested", vibrateRequested);
            deviceEventExtras.put("vibratePossible", vibratePossible);
        } catch (JSONException je) {
            D360Logger.i("(NotificationExtrasStatus#fillJSONObject()) Invalid JSON constructed. Message: " + je.getMessage());
        }
    }
    
    /**
     * Save the fields value to the shared preferences.
     */
    public void saveToSharedPref() {
        // Eight keys are written here; loadFromSharedPref and removeFromSharedPref must use the
        // same key strings.
        D360SharedPreferences sharedPref = D360SdkCore.getD360SharedPreferences();
        sharedPref.setBoolean("notificationBigIconRequested", bigIconRequested);
        sharedPref.setBoolean("notificationBigIconUsed", bigIconUsed);
        sharedPref.setString("notificationBigIconNotUsedReason", bigIconNotUsedReason);
        sharedPref.setBoolean("notificationBigPictureRequested", bigPictureRequested);
        sharedPref.setBoolean("notificationBigPictureUsed", bigPictureUsed);
        sharedPref.setString("notificationBigPictureNotUsedReason", bigPictureNotUsedReason);
        sharedPref.setBoolean("notificationVibrateRequested", vibrateRequested);
        // vibratePossible is stored under the key "notificationVibrateUsed", and loading reads it
        // back from the same key.
        sharedPref.setBoolean("notificationVibrateUsed", vibratePossible);
    } 
 
    /**
     * Load the field values from the shared preferences.
     */
    public void loadFromSharedPref() {
        // Keys that were never saved come back as whatever the preference getters return for a
        // missing value.
        D360SharedPreferences sharedPref = D360SdkCore.getD360SharedPreferences();
        bigIconRequested = sharedPref.getBoolean("notificationBigIconRequested");
        bigIconUsed = sharedPref.getBoolean("notificationBigIconUsed");
        bigIconNotUsedReason = sharedPref.getString("notificationBigIconNotUsedReason");
        bigPictureRequested = sharedPref.getBoolean("notificationBigPictureRequested");
        bigPictureUsed = sharedPref.getBoolean("notificationBigPictureUsed");
        bigPictureNotUsedReason = sharedPref.getString("notificationBigPictureNotUsedReason");
        vibrateRequested = sharedPref.getBoolean("notificationVibrateRequested");
        vibratePossible = sharedPref.getBoolean("notificationVibrateUsed");
    }                                                                             
    
    /**
     * Remove all values for notification extras from shared pref
     */
    public static void removeFromSharedPref() {
        // Static, so stored extras can be cleared without an instance; it removes exactly the keys
        // that saveToSharedPref writes.
        D360SharedPreferences sharedPref = D360SdkCore.getD360SharedPreferences();
        sharedPref.removeKey("notificationBigIconRequested");
        sharedPref.removeKey("notificationBigIconUsed");
        sharedPref.removeKey("notificationBigIconNotUsedReason");
        sharedPref.removeKey("notificationBigPictureRequested");
        sharedPref.removeKey("notificationBigPictureUsed");
        sharedPref.removeKey("notificationBigPictureNotUsedReason");
        sharedPref.removeKey("notificationVibrateRequested");
        sharedPref.removeKey("notificationVibrateUsed");
    }
}
