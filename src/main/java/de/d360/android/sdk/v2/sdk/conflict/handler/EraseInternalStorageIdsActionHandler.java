package de.d360.android.sdk.v2.sdk.conflict.handler;

import android.content.SharedPreferences;

import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is handling "eraseInternalStorageIds" action. It erases personId and deviceId from the internal
 * storage and, if requested, installId and the CRM registration state as well.
 */
public class EraseInternalStorageIdsActionHandler implements ResolverActionHandlerInterface {
    /**
     * Android shared preferences.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Class constructor.
     *
     * @param sharedPreferences Android shared preferences.
     */
    public EraseInternalStorageIdsActionHandler(final SharedPreferences sharedPreferences) {
        // Both edits in handleAction go through this preferences instance, so the erased keys are
        // read back from the same store.
        mSharedPreferences = sharedPreferences;
    }

    /**
     * Get payload versions this class can operate on.
     *
     * @return List of payload versions
     */
    @Override
    public List<Integer> getPayloadVersions() {
        List<Integer> payloadVersions = new ArrayList<>();
        payloadVersions.add(1);

        return payloadVersions;
    }

    /**
     * Check if action name passed matches the action name handler by this class.
     *
     * @param actionName String with the action name from SDK conflict JSON payload.
     *
     * @return TRUE if the action name passed is matched by this class or FALSE if not.
     */
    @Override
    public boolean isActionNameMatched(String actionName) {
        return actionName.equals("eraseInternalStorageIds");
    }

    /**
     * Handle erase internal storage ids SdkConflict action.
     *
     * @param payloadJsonArgs SdkConflict from json payload.
     *
     * @return TRUE if the action was handled correctly or FALSE if not.
     */
    @Override
    public boolean handleAction(JSONObject payloadJsonArgs) {
        // personId and deviceId are always erased, before params are read, so a malformed or
        // missing params object still clears them.
        D360Logger.i("(EraseInternalStorageIdsActionHandler#handleAction()) Removing personId and deviceId"
                + " from the internal storage");

        mSharedPreferences.edit().remove("personId").remove("deviceId")
                .apply();

        boolean shouldErasePersonId = false;

        // Only a params.registerInCrm of true also erases installId and crmRegistrationState. A
        // missing key, or a value org.json cannot read as a boolean, leaves them in place.
        if (payloadJsonArgs.has("params")) {
            try {
                JSONObject jsonParams = payloadJsonArgs.getJSONObject("params");
                if (jsonParams.has("registerInCrm")) {
                    shouldErasePersonId = jsonParams.getBoolean("registerInCrm");
                }
            } catch (JSONException e) {
                // The parse failure is logged and the flag stays false; the ids already removed
                // stay removed.
                D360Logger.e("(EraseInternalStorageIdsActionHandler#handleAction()) Can't read the JSON Object"
                        + " provided. Object dump: " + payloadJsonArgs.toString() + ". Message: "
                        + e.getMessage());
            }
        }

        if (shouldErasePersonId) {
            mSharedPreferences.edit().remove("installId")
                    .remove("crmRegistrationState").apply();
        }

        // Always reports success, even when params could not be read.
        return true;
    }
}
