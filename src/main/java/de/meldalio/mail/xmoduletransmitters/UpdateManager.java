package de.meldalio.mail.xmoduletransmitters;

import android.content.Context;

import com.google.gson.Gson;

import mail.telekom.de.util.Logger;

import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.model.update.UpdateInformation;

/**
 * Verwaltet den Updatehinweis; auf Wunsch des Benutzers wird die Erinnerung um eine Wartezeit verschoben.
 *
 *@see UpdateInformation
 * */
public class UpdateManager {

    public final static String TAG = UpdateManager.class.getSimpleName();

    public final Context context;
    public final EmmaPreferences emmaPreferences;
    public final Gson gson = new Gson();


    public UpdateManager(Context context, EmmaPreferences emmaPreferences) {
        this.context = context;
        this.emmaPreferences = emmaPreferences;
    }

    /**Hole aktuelle Update-Information from local Preferences */
    public UpdateInformation getUpdateInformation() {
        // Written as JSON by setUpdateInformation; isUpdateNeeded treats a null result as no
        // update.
        String data = emmaPreferences.getString("KEY_PREF_UPDATE_INFORMATION", "");
        return UpdateInformation.fromJson2(data);
    }

    /**Bestimmt zusätzlich der nutzerseitigen Wartezeit des Updatehinweises ob ein Hinweis nötig ist*/
    public boolean isUpdateNeeded(){
        UpdateInformation updateInformation = getUpdateInformation();
        return updateInformation != null
                && updateInformation.isEmmaUpdateAvailable(context)
                && !isUpdateSuppressedByUser();
    }

    /**
     * Verschiebt den Updatehinweis nach nutzerseitigen Wartezeit um einen Eintrag.*/
    public void remindMeLater()
    {
        //(Pkt_2): Re-set timestamp for next period of suppressCount
        emmaPreferences.edit()
        .putLong("KEY_PREF_UPDATE_LAST_REMINDME_LATER_TIMESTAMP", System.currentTimeMillis())
        .apply();
        //(Pkt_3):  Re-set requested version for next period of suppressCount
        emmaPreferences.edit()
                .putInt("KEY_PREF_UPDATE_LAST_REMINDME_LATER_REQEUSTED_VERSION", getUpdateInformation().getEmmaPlaystoreVersion().getVersionCode())
                .apply();
        //(Pkt_1): Increment suppressCount for current period
        int suppressCount = emmaPreferences.getInt("KEY_PREF_UPDATE_LAST_REMINDME_LATER_COUNTS", 0);
        // The count is never capped; from five postponements on, the wait becomes four weeks.
        emmaPreferences.edit().putInt("KEY_PREF_UPDATE_LAST_REMINDME_LATER_COUNTS", suppressCount + 1).apply();
    }

    /**
     * Overwrite current UpdateInformation
     * @param att UpdateInformation to overwrite
     */
    public void setUpdateInformation(UpdateInformation att) {

        if(att == null)
            return;
        // Stored before the version check, because resetByVersionChange reads the new version back
        // from preferences.
        String data = gson.toJson(att);
        emmaPreferences.edit().putString("KEY_PREF_UPDATE_INFORMATION", data).apply();

        //Version changed, reset initial update timeout and counter
        if((att.getEmmaPlaystoreVersion().getVersionCode() > getCurrentEmmaIntVersionPlayStore())  ) {
            resetByVersionChange();
        }
        //Reset Timer for next Update
        setUpdateServerSuccessfully();
    }

    public boolean updateFromServerIfNeeded(){
        // A missing timestamp defaults to 0, so the first call returns true; 7*24*60*60*1000 =
        // 604,800,000 fits in an int before it is added to the long.
        long lastUpdateTime = emmaPreferences.getLong("KEY_PREF_UPDATE_LAST_SERVER_REQUEST", 0);
        //Re-Update every Week
        return (System.currentTimeMillis() > (lastUpdateTime + 7 * 24*60*60*1000));
    }

    private void setUpdateServerSuccessfully(){
        emmaPreferences.edit()
                .putLong("KEY_PREF_UPDATE_LAST_SERVER_REQUEST", System.currentTimeMillis())
                .apply();
    }

    private void resetByVersionChange(){

        emmaPreferences.edit().putLong("KEY_PREF_UPDATE_LAST_REMINDME_LATER_TIMESTAMP", 0).apply();
        emmaPreferences.edit().putInt("KEY_PREF_UPDATE_LAST_REMINDME_LATER_COUNTS", 0).apply();
        emmaPreferences.edit().putInt("KEY_PREF_UPDATE_LAST_REMINDME_LATER_REQEUSTED_VERSION", getUpdateInformation().getEmmaPlaystoreVersion().getVersionCode()).apply();
    }


    /**Version, fuer die der Updatehinweis zuletzt verschoben wurde */
    private int getCurrentEmmaIntVersionPlayStore(){
        return emmaPreferences.getInt("KEY_PREF_UPDATE_LAST_REMINDME_LATER_REQEUSTED_VERSION", 0);
    }

    /**@return count of the 'remind me later'... by user requests.*/
    private int getSuppressCount() {
        int suppressCount = emmaPreferences.getInt("KEY_PREF_UPDATE_LAST_REMINDME_LATER_COUNTS", 0);
        Logger.debug(TAG, "KEY_PREF_UPDATE_LAST_REMINDME_LATER_COUNTS: " + suppressCount);
        return suppressCount;
    }

    //@return wait time after the last 'remind me later' before the reminder is shown again
    private long getCurrentUserWaitTime() {

        // Counts 0 to 4 wait 7 days, 5 and above 28 days; since the count is read after the
        // increment, the first four postponements wait a week each. 2,419,200,000 exceeds the int
        // range, hence the long literal.
        long suprressTime = (getSuppressCount() <= 4) ? (604800000L/*=7Tage*/) : (2419200000L/*=4Wochen*/);
        return suprressTime;
    }


    /**
     * @return true while the waiting time after the last 'remind me later' has not yet passed
     * */
    private boolean isUpdateSuppressedByUser(){

        //Pkt_2: Sub-intervall-Timestamp
        long lastSupressTimeStamp = emmaPreferences.getLong("KEY_PREF_UPDATE_LAST_REMINDME_LATER_TIMESTAMP", 0);

        // A zero timestamp, never set or reset by a version change, lies far in the past, so
        // nothing is suppressed.
        boolean result = (System.currentTimeMillis() < lastSupressTimeStamp + getCurrentUserWaitTime());

        return result;
    }
}
