package de.meldalio.mail.emma.content;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.util.Hash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each account gets its own preferences file, named by getName(), so settings never mix between
 * accounts.
 */
public class UserPreferences extends BaseSharedPreferences {

    public static final String DEFAULT_PREFERENCES_NAME = "emma-user-preferences";

    /**
     * These key strings are the stored format. Renaming one leaves values saved under the old name
     * unreadable.
     */
    private static final String KEY_IS_EMAIL_ALLOWED = "key:isEmailAllowed";
    private static final String KEY_REAL_EMAIL_ADDRESS = "key:realEmailAddressFromIdToken";
    private static final String KEY_ALIAS_ADDRESSES_STRING = "key:aliasAddressesString";
    private static final String KEY_FOLDER_DEPTH_STRING = "key:folderDepth";
    private static final String KEY_STORE_TIME_STRING = "key:storeTime";
    private static final String KEY_SHOW_DRAWER = "key:show_drawer";
    private static final String KEY_INCOMING_NOTIFICATION_ID = "key:incomingNotificationId";
    private static final String KEY_ERROR_NOTIFICATION_ID = "key:errorNotificationId";
    private static final String KEY_NOTIFICATION_DELETE_PENDING_INTENT_ID = "key:notificationDeletePendingIntentId";
    private static final String KEY_ADS_ACCOUNT_TYPE = "key:adsAccountType";
    private static final String KEY_DISPLAY_INTERACTIVE_MEDIA_ADS = "display-interactive-media-ads";
    private static final String KEY_NEW_ADS_SESSION = "key:newAdsSession";
    private static final String KEY_TRACKED_ADS_LIST = "key:keytrackedAdsList";
    private static final String KEY_NEWS_AND_ADS_INFO_DIALOG = "key:newsAdsDialog";
    private static final String KEY_SHOW_LOGOUT_CONFIRMATION_DIALOG = "key_show_logout_confirmation__dialog";
    private static final String KEY_CONTACT_SYNC_ENABLED = "key_contact_sync_enabled";

    /**
     * Stored as the "absent" default for the email-feature value.
     */
    public static final int NOT_SET = -1;

    public UserPreferences(final EmmaAccount account) {
        // Account names that differ only in letter case open the same file, because getName()
        // lower-cases before hashing.
        super(EmmaApplication.appContext.getSharedPreferences(getName(account), Context.MODE_PRIVATE));
    }

    // Gets SharedPreferences name consisting of e.g. "emma-user-preferences-<hash of lower-cased account name>"
    public static String getName(final Account account) {
        if (account == null) {
            // report the invalid argument
            LogWrapper.throwOrReport(new IllegalArgumentException("account must not be null"));

            // getName(account) must not return null, therefore return the base name, even if the argument is null
            return UserPreferences.DEFAULT_PREFERENCES_NAME;
        }

        // For example, "User@Mail" and "user@mail" both hash "user@mail" and so share one file.
        return UserPreferences.DEFAULT_PREFERENCES_NAME + "-"
                + Hash.md5OrHashCode(account.name.toLowerCase());
    }

    /**
     * Sets the default values for preferences.
     */
    public static void setDefaults(TelekomAccount account) {
        initializePreferences(EmmaApplication.appContext, account, R.xml.settings_user_specific_spica);
    }

    public static void setDefaults(ThirdPartyAccount third, FragmentActivity activity) {
        // The three writes below come after the XML defaults so they win. They are unconditional,
        // so calling this again resets them.
        initializePreferences(activity, third, R.xml.settings_user_specific_third_party);
        UserPreferences preferences = new UserPreferences(third);
        preferences.setEmigShowFirstTime(false);
        preferences.setShowMoveMailToSpamHint(false);
        preferences.setAdsAccountType(EmmaAccount.AdsAccountType.ADS_LARGE_AMOUNT);
    }

    public String getRingtoneAsString() {
        // Falls back to the system default notification sound URI when no ringtone was chosen.
        return getString(EmmaApplication.appContext.getString(R.string.KEY_RINGTONE), RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
    }

    public boolean getPreloadMail() {
        // Defaults to false, unlike most flags here, which default to true.
        return getBoolean(EmmaApplication.appContext.getString(R.string.KEY_USER_PRELOAD_MAIL).toString(), false);
    }

    public boolean getEmigShowFirstTime() {
        return getBoolean(EmmaApplication.appContext.getString(R.string.KEY_EMIG_SHOW_FIRST_TIME), true);
    }

    public void setEmigShowFirstTime(boolean emigFirstTime) {
        edit().putBoolean(EmmaApplication.appContext.getString(R.string.KEY_EMIG_SHOW_FIRST_TIME), emigFirstTime).apply();
    }

    public boolean getPushNotification() {
        return getBoolean(EmmaApplication.appContext.getString(R.string.KEY_USER_PUSH_NOTIFICATION), true);
    }

    public boolean getSaveInSentFolderSetting() {
        return getBoolean(EmmaApplication.appContext.getString(R.string.KEY_SAVE_SENT_MESSAGE_IN_SENT_FOLDER), true);
    }

    public void setPushNotification(boolean pushNotification) {
        edit().putBoolean(EmmaApplication.appContext.getString(R.string.KEY_USER_PUSH_NOTIFICATION), pushNotification).apply();
    }

    public boolean getShowMoveMailToSpamHint() {
        return getBoolean(EmmaApplication.appContext.getString(R.string.KEY_SHOW_MOVE_MAIL_TO_SPAM_HINT), true);
    }

    public void setShowMoveMailToSpamHint(boolean showSpamHint) {
        edit().putBoolean(EmmaApplication.appContext.getString(R.string.KEY_SHOW_MOVE_MAIL_TO_SPAM_HINT), showSpamHint).apply();
    }

    public boolean getShowSelectAllHint() {
        return getBoolean(EmmaApplication.appContext.getString(R.string.KEY_SHOW_SELECT_ALL_HINT), true);
    }

    public void setShowSelectAllHint(boolean showSelectAllHint) {
        edit().putBoolean(EmmaApplication.appContext.getString(R.string.KEY_SHOW_SELECT_ALL_HINT), showSelectAllHint).apply();
    }

    public boolean getAwarenessFooter() {
        return getBoolean(EmmaApplication.appContext.getString(R.string.KEY_USER_ENABLE_AWARENESS_FOOTER), true);
    }

    public String getPersonalSignature() {
        return getString(EmmaApplication.appContext.getString(R.string.KEY_USER_PERSONAL_SIGNATURE), "");
    }

    public String getPushNotificationTPNSToken() {
        return getString(EmmaApplication.appContext.getString(R.string.KEY_USER_PUSH_NOTIFICATION_TPNS_TOKEN), "");
    }

    public void setPushNotificationTPNSToken(String tpnsToken) {
        edit().putString(EmmaApplication.appContext.getString(R.string.KEY_USER_PUSH_NOTIFICATION_TPNS_TOKEN), tpnsToken).apply();
    }

    public String getPushNotificationEnrId() {
        return getString(EmmaApplication.appContext.getString(R.string.KEY_USER_PUSH_NOTIFICATION_ENR_ID), "");
    }

    public void setPushNotificationEnrId(String enrId) {
        edit().putString(EmmaApplication.appContext.getString(R.string.KEY_USER_PUSH_NOTIFICATION_ENR_ID), enrId).apply();
    }

    public TelekomAccount.EmailFeature getEmailFeatureStatus() {
        // A missing value passes NOT_SET (-1) to fromValue().
        return TelekomAccount.EmailFeature.fromValue(getInt(KEY_IS_EMAIL_ALLOWED, NOT_SET));
    }

    public void setEmailAllowed(int value) {
        edit().putInt(KEY_IS_EMAIL_ALLOWED, value).apply();
    }

    public String getRealEmailAddress() {
        return getString(KEY_REAL_EMAIL_ADDRESS, "");
    }

    /**
     * Returns null when no aliases were ever stored. Otherwise it returns a new, modifiable list.
     */
    public ArrayList<String> getAliasAddresses() {
        String aliasAddressesString = getString(KEY_ALIAS_ADDRESSES_STRING, null);

        if(aliasAddressesString != null) {
            String[] aliasAddresses = aliasAddressesString.split(",");
            return new ArrayList<>(Arrays.asList(aliasAddresses));
        }
        return null;
    }

    public void setStoreTime(int storeTime) {
        SharedPreferences.Editor editor = edit();
        editor.putInt(KEY_STORE_TIME_STRING, storeTime);
        editor.apply();
    }

    public void setFolderDepth(int folderDepth) {
        SharedPreferences.Editor editor = edit();
        editor.putInt(KEY_FOLDER_DEPTH_STRING, folderDepth);
        editor.apply();
    }

    /**
     * Returns 0 when never set.
     */
    public int getFolderDepth() {
        return getInt(KEY_FOLDER_DEPTH_STRING, 0);
    }

    /**
     * Returns 0 when never set.
     */
    public int getStoreTime() {
        return getInt(KEY_STORE_TIME_STRING, 0);
    }

    /**
     * Each alias gets a trailing comma, e.g. ["a@x", "b@x"] becomes "a@x,b@x,". split() drops the
     * trailing empty part on read. A null list writes nothing and keeps the old value. An empty
     * list stores "" and reads back as a list holding one empty string.
     */
    public void setAliasAddresses(ArrayList<String> aliasAddresses) {

        if(aliasAddresses != null) {
            StringBuilder builder = new StringBuilder();

            for(String currentAlias : aliasAddresses) {
                builder.append(currentAlias).append(",");
            }

            SharedPreferences.Editor editor = edit();
            editor.putString(KEY_ALIAS_ADDRESSES_STRING, builder.toString());
            editor.apply();
        }
    }

    /**
     * Sets the real email address taken from the ID token.
     */
    public void setRealEmailAddress(String realEmailAddress) {
        edit().putString(KEY_REAL_EMAIL_ADDRESS, realEmailAddress).apply();
    }

    public boolean getShowDrawer() {
        return getBoolean(KEY_SHOW_DRAWER, true);
    }


    public void setShowDrawer(boolean showDrawer) {
        edit().putBoolean(KEY_SHOW_DRAWER, showDrawer).apply();
    }

    /**
     * Retrieve notification id to identify incoming message group
     *
     * @return the notification id
     */
    public int getIncomingNotificationId() {
        // Returns -1 until an id has been stored.
        return getInt(KEY_INCOMING_NOTIFICATION_ID, -1);
    }

    /**
     * Set a specific notification id to identify incoming message group
     */
    public void setKeyIncomingNotificationId(int id) {
        edit().putInt(KEY_INCOMING_NOTIFICATION_ID, id).apply();
    }

    /**
     * Set a specific notification id to identify error message
     */
    public void setKeyErrorNotificationId(int id) {
        edit().putInt(KEY_ERROR_NOTIFICATION_ID, id).apply();
    }


    /**
     * Retrieve error notification id to identify incoming error message
     * group
     *
     * @return the error notification id
     */
    public int getErrorNotificationId() {
        // Returns -1 until an id has been stored.
        return getInt(KEY_ERROR_NOTIFICATION_ID, -1);
    }

    /**
     * Retrieves the pending intent id which was used to remove the incoming messages stored in a given Notification object
     * on notification deletion.
     */
    public int getNotificationDeletionPendingIntentId() {
        // Returns -1 until an id has been stored.
        return getInt(KEY_NOTIFICATION_DELETE_PENDING_INTENT_ID, -1);
    }

    public void setNotificationDeletionPendingIntentId(int id) {
        edit().putInt(KEY_NOTIFICATION_DELETE_PENDING_INTENT_ID, id).apply();
    }

    /**
     * Only the inbox count is ever stored. Returns 0 until one is written.
     */
    public int getUnreadMessagesCount() {
        return getInt("key:unread_messages_count_key", 0);
    }

    /**
     * The folder id must equal "INBOX" exactly, case included. Other folders and null are ignored
     * without any write.
     */
    public void setUnreadMessagesCount(final String folderId, final int unreadCount) {
        if(folderId != null && folderId.equals("INBOX")) {
            // only the inbox count is stored
            edit().putInt("key:unread_messages_count_key", unreadCount).apply();
        }
    }

    public int getTotalMessagesCount() {
        return getInt("key:total_messages_count_key", 0);
    }

    /**
     * Same rule as setUnreadMessagesCount(): only an exact "INBOX" is written.
     */
    public void setTotalMessagesCount(final String folderId, final int totalCount) {
        if(folderId != null && folderId.equals("INBOX")) {
            // only the inbox count is stored
            edit().putInt("key:total_messages_count_key", totalCount).apply();
        }
    }

    /**
     * Retrieves the ads account type selected for a given user account.
     */
    public EmmaAccount.AdsAccountType getAdsAccountType() {
        // A missing value reads as 0, the first ordinal.
        return EmmaAccount.AdsAccountType.fromValue(getInt(KEY_ADS_ACCOUNT_TYPE, 0));
    }

    /**
     * Sets the ads account type for this user preferences
     */
    public void setAdsAccountType(EmmaAccount.AdsAccountType adsAccountType) {
        // The enum ordinal is what gets stored, so reordering AdsAccountType changes what existing
        // stored values mean.
        edit().putInt(KEY_ADS_ACCOUNT_TYPE, adsAccountType.ordinal()).apply();
    }

    /**
     * Retrieves the value indicating whether interactive media ads are supposed to be shown.
     */
    public boolean getInteractiveMediaAdsDisplayEnabled() {
        return getBoolean(KEY_DISPLAY_INTERACTIVE_MEDIA_ADS, true);
    }

    /**
     * Enables or disables the displaying of interactive media ads.
     */
    public void setInteractiveMediaAdsDisplayEnabled(boolean showInteractiveMediaAds) {
        edit().putBoolean(KEY_DISPLAY_INTERACTIVE_MEDIA_ADS, showInteractiveMediaAds).apply();
    }

    /**
     * Whether a new adssession is active.
     * @return true if a new ads-session has been started, false otherwise.
     */
    public boolean isAdsSessionStarted() {
        return getBoolean(KEY_NEW_ADS_SESSION, false);
    }

    /**
     * Sets whether an ad session has been started.
     * @param start true if new session is started, false when finished
     */
    public void setAdsSessionStarted(boolean start) {
        edit().putBoolean(KEY_NEW_ADS_SESSION, start).apply();
    }

    /**
     * The list is kept as one Gson JSON string, e.g. [3,7] is stored as "[3,7]".
     */
    private void setTrackedAds(final List<Integer> ids) {
        Gson gson = new Gson();
        edit().putString(KEY_TRACKED_ADS_LIST, gson.toJson(ids)).apply();
    }

    /**
     * Reads the whole list, appends, and writes it back. Duplicate ids are kept.
     */
    public void addTrackedAd(int trackedId) {
               List<Integer> ads = getTrackedAds();
        ads.add(trackedId);
        setTrackedAds(ads);
    }

    public void resetTrackedAds() {
        setTrackedAds(new ArrayList<Integer>());
    }

    /**
     * When nothing is stored the default is the JSON of an empty list, so callers get an empty
     * list instead of null.
     */
    public List<Integer> getTrackedAds() {
        Gson gson = new Gson();
        String json = getString(KEY_TRACKED_ADS_LIST, gson.toJson(new ArrayList<Integer>()));
        return gson.fromJson(json, new TypeToken<List<Integer>>(){}.getType());
    }

    public String getDisplayName() {
        // The stored value is trimmed on read as well as on write.
        return getString(EmmaApplication.appContext.getString(R.string.KEY_USER_DISPLAY_NAME), "").trim();
    }

    public void setDisplayName(String displayName) {
        LogWrapper.d(UserPreferences.class.getSimpleName(), "Set display name to prefs: " + displayName);
        // displayName must not be null, since trim() is called on it.
        edit().putString(EmmaApplication.appContext.getString(R.string.KEY_USER_DISPLAY_NAME), displayName.trim()).apply();
    }

    public boolean hasNewsAdInfoDialogBeenShown() {
        return getBoolean(KEY_NEWS_AND_ADS_INFO_DIALOG, false);
    }

    /**
     * This only ever writes true. Nothing here clears the flag again.
     */
    public void setNewsAdsDialogShown() {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean(KEY_NEWS_AND_ADS_INFO_DIALOG, true);
        editor.apply();
    }

    /**
     * @return true if confirmation dialog is supposed to be shown, false otherwise
     */
    public boolean isLogoutConfirmationDialogEnabled() {
        return getBoolean(KEY_SHOW_LOGOUT_CONFIRMATION_DIALOG, true);
    }

    public void setLogoutConfirmationDialogEnabled(boolean isEnabled) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean(KEY_SHOW_LOGOUT_CONFIRMATION_DIALOG, isEnabled);
        editor.apply();
    }


    /**
     * Contact-sync preference setting.
     * @return int -1 = not set, 0 = disabled, 1 = enabled
     */
    public int isContactSyncEnabled() {
        int isSyncContactsEnabled = -1;
        if (!contains(KEY_CONTACT_SYNC_ENABLED)) {
            isSyncContactsEnabled = -1;
        } else if (getBoolean(KEY_CONTACT_SYNC_ENABLED, true)) {
            isSyncContactsEnabled = 1;
        } else {
            isSyncContactsEnabled = 0;
        }
        return isSyncContactsEnabled;
    }

    /**
     * Stores the contact sync setting.
     */
    public void setContactSyncEnabled(boolean isEnabled) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean(KEY_CONTACT_SYNC_ENABLED, isEnabled);
        editor.apply();
    }

    /*
            Option: Test
            Stores the test flag of this account
     */
    private static final String KEY_IS_TEST = "test";

    public boolean isTest() {
        return getBoolean(KEY_IS_TEST,false);
    }

    /*
            Test
            Sets the test flag of this account
     */
    public void setTest(boolean isTest) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean(KEY_IS_TEST, isTest);
        editor.apply();
    }

    // Get Push Notification settings from User Preferences (-1 = not set, 0 = disabled, 1 = enabled)
    public int getPushNotificationUserSetting() {
        int pushNotificationUserSetting;
        if (!contains(EmmaApplication.appContext.getString(R.string.KEY_USER_PUSH_NOTIFICATION_SETTING))) {
            pushNotificationUserSetting = -1;
        } else if (getBoolean(EmmaApplication.appContext.getString(R.string.KEY_USER_PUSH_NOTIFICATION_SETTING), true)) {
            pushNotificationUserSetting = 1;
        } else {
            pushNotificationUserSetting = 0;
        }
        return pushNotificationUserSetting;
    }

    // Set Push Notification settings in User Preferences
    public void setPushNotificationUserSetting(boolean pushNotificationUserSetting) {
        edit().putBoolean(EmmaApplication.appContext.getString(R.string.KEY_USER_PUSH_NOTIFICATION_SETTING), pushNotificationUserSetting).apply();
    }

    /**
     * Initializes the preferences with the defaults values from a PreferenceScreen XML resource. The preference values are
     * assigned to a SharedPreferences named after the account.
     *
     * @param context     the context
     * @param account     the account
     * @param xmlResource the resource ID of a PreferenceScreen XML resource
     */
    private static void initializePreferences(Context context, EmmaAccount account, int xmlResource) {
        String preferencesName = getName(account);

        // only the keys are logged, the values may hold tokens
        Log.d("", context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getAll().keySet().toString());
        // Keys that already hold a value keep it, so running this again does not reset user
        // changes.
        PreferenceManager.setDefaultValues(context, preferencesName, Context.MODE_PRIVATE, xmlResource, true);
        Log.d("", context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getAll().keySet().toString());
    }

    // Get email recall setting from User Preferences
    public boolean getEmailRecall() {
        return getBoolean(EmmaApplication.appContext.getString(R.string.KEY_EMAIL_RECALL), true);
    }

    // Set email recall setting in User Preferences
    public void setEmailRecall(boolean emailRecall) {
        edit().putBoolean(EmmaApplication.appContext.getString(R.string.KEY_EMAIL_RECALL), emailRecall).apply();
    }
}
