/*
 * Keeps the app's own settings in the private preferences file "emma-default-preferences", with a
 * typed getter and setter over a fixed key for each setting. Every setter opens a new editor and
 * calls apply, so each value is written on its own. Getters fall back to hard-coded defaults that
 * differ per setting, so changing a default changes what a fresh install reports. Per-user sync
 * times use keys built from the user name. The key for external-data loading is looked up from a
 * string resource through the stored Context.
 */
package mail.telekom.de.model.preferences;

import android.content.Context;

import emma.app.core.content.ResourceKeys;
import mail.telekom.de.util.Logger;

public class EmmaPreferences extends BaseSharedPreferences {

    /**
     * Paired with the next key: this one holds the last recorded version and the other the version
     * before an upgrade; both read 0 when unset.
     */
    private static final String _KEY_LAST_KNOWN_APP_VERSION = "key:KEY_LAST_KNOWN_APP_VERSION";

    private static final String _KEY_OLD_KNOWN_APP_VERSION = "key:KEY_OLD_KNOWN_APP_VERSION";

    private static final String _KEY_RECENTLY_USED_ACCOUNT = "key:KEY_RECENTLY_USED_ACCOUNT";

    private static final String _KEY_TPNS_PUSH_FILTER = "key:KEY_TPNS_PUSH_FILTER";

    private static final String _KEY_USE_APP_AS_PREMIUM = "key:KEY_USE_APP_AS_PREMIUM";

    private static final String _KEY_DATA_PRIVACY = "key:KEY_DATA_PRIVACY";

    private static final String _KEY_TCF_CONSENT_WAS_DISPLAYED = "key:KEY_TCF_CONSENT_WAS_DISPLAYED";

    private static final String _KEY_IS_TCF_REJECTED = "key:KEY_IS_TCF_REJECTED";

    private static final String _KEY_STOP_INTERACTIVE_MEDIA_ADS_SESSION = "key:KEY_STOP_INTERACTIVE_MEDIA_ADS_SESSION";

    private static final String _KEY_TEALIUM_FIRST_START = "key:KEY_TEALIUM_FIRST_START";

    private static final String _KEY_LOGOUT_IN_PROGRESS = "key:KEY_LOGOUT_IN_PROGRESS";

    private static final String _KEY_LOGIN_IN_PROGRESS = "key:KEY_LOGIN_IN_PROGRESS";

    private static final String _KEY_TEALIUM_TRACKING_ENABLED = "key:KEY_TEALIUM_TRACKING_ENABLED";

    private static final String _KEY_IVW_AGOF_TRACKING_ENABLED = "key:KEY_IVW_AGOF_TRACKING_ENABLED";

    public Context context;


    public EmmaPreferences(final Context context) {
        // MODE_PRIVATE limits the file to this app; every instance built from a Context opens the
        // same named file.
        super(context.getSharedPreferences("emma-default-preferences", Context.MODE_PRIVATE));

        this.context = context;
    }

    public void setRecentlyUsedAccount(final String accountId) {
        edit().putString(_KEY_RECENTLY_USED_ACCOUNT, accountId).apply();
    }

    public String getRecentlyUsedAccount() {
        // Returns an empty string, not null, when no account id has been stored.
        return getString(_KEY_RECENTLY_USED_ACCOUNT, "");
    }

    public boolean isTealiumFirstStart() {
        // Defaults to true, so a missing key reads as a first start until false is stored.
        return getBoolean(_KEY_TEALIUM_FIRST_START, true);
    }

    public void setTealiumFirstStart(boolean state) {
        edit().putBoolean(_KEY_TEALIUM_FIRST_START, state).apply();
    }

    public void setTcfConsentWasDisplayed(boolean state) {
        Logger.debug("UPDATE_RECEIVER", "#setTCFConsentWasDisplayed()");
        edit().putBoolean(_KEY_TCF_CONSENT_WAS_DISPLAYED, state).apply();
    }

    public boolean isTcfConsentWasDisplayed() {
        return getBoolean(_KEY_TCF_CONSENT_WAS_DISPLAYED, false);
    }

    public void setTcfRejected(boolean rejected) {
        edit().putBoolean(_KEY_IS_TCF_REJECTED, rejected).apply();
    }

    public boolean isTcfRejected() {
        // Defaults to true, so consent counts as rejected until false is stored.
        return getBoolean(_KEY_IS_TCF_REJECTED, true);
    }

    public void setStopInteractiveMediaAdsSession(boolean state) {
        edit().putBoolean(_KEY_STOP_INTERACTIVE_MEDIA_ADS_SESSION, state).apply();
    }

    public boolean isStopInteractiveMediaAdsSession() {
        return getBoolean(_KEY_STOP_INTERACTIVE_MEDIA_ADS_SESSION, true);
    }

    public void setDataPrivacy(String dataPrivacy) {
        edit().putString(_KEY_DATA_PRIVACY, dataPrivacy).apply();
    }

    /**
     * Whether the user allows the Tealium and Webtrekk tracking; off until the user allows it.
     */
    public boolean isTealiumTrackingEnabled() {
        return getBoolean(_KEY_TEALIUM_TRACKING_ENABLED, false);
    }

    /**
     * Whether the user allows the IVW and AGOF measurement; off until the user allows it.
     */
    public boolean isIVWAGOFTrackingEnabled() {
        return getBoolean(_KEY_IVW_AGOF_TRACKING_ENABLED, false);
    }

    public void setLogoutInProgress(boolean state) {
        edit().putBoolean(_KEY_LOGOUT_IN_PROGRESS, state).apply();
    }

    /**
     * The login and logout flags both default to false, so a fresh install reports neither as in
     * progress.
     */
    public boolean isLogoutInProgress() {
        return getBoolean(_KEY_LOGOUT_IN_PROGRESS, false);
    }

    public void setLoginInProgress(boolean state) {
        edit().putBoolean(_KEY_LOGIN_IN_PROGRESS, state).apply();
    }

    public boolean isLoginInProgress() {
        return getBoolean(_KEY_LOGIN_IN_PROGRESS, false);
    }

    /**
     * Returns the last known app version.
     */
    public int getKnownVersion2() {
        Logger.debug("UPDATE_RECEIVER", "#getKnownVersion()");
        // Returns 0 when the key is absent; after resetKnownVersion it returns 209.
        return getInt(_KEY_LAST_KNOWN_APP_VERSION, 0);
    }

    /**
     * Stores the current app version code as the last known app version.
     */
    public void resetKnownVersion() {
        Logger.debug("UPDATE_RECEIVER", "#updateKnownVersion()");
        // Stores the literal 209, not a value read at runtime, so getKnownVersion2 then returns
        // 209.
        edit().putInt(_KEY_LAST_KNOWN_APP_VERSION, 209).apply();
    }

    public void setTpnsPushFilter(String filter) {
        edit().putString(_KEY_TPNS_PUSH_FILTER, filter).apply();
    }

    /**
     * Returns the app version before it was upgraded.
     */
    public int getOldKnownVersion() {
        Logger.debug("UPDATE_RECEIVER", "#getKnownVersion()");
        return getInt(_KEY_OLD_KNOWN_APP_VERSION, 0);
    }

    /**
     * Sets the old app version.
     */
    public void setOldKnownVersion(int version) {
        Logger.debug("UPDATE_RECEIVER", "#updateKnownVersion()");
        edit().putInt(_KEY_OLD_KNOWN_APP_VERSION, version).apply();
    }

    public void setUseAppAsPremium(boolean value) {
        edit().putBoolean(_KEY_USE_APP_AS_PREMIUM, value).apply();
    }

    public boolean isUseAppAsPremium() {
        return getBoolean(_KEY_USE_APP_AS_PREMIUM, false);
    }

    public long getSyncTime(String userName) {
        // The key is "sync_" followed by the user name: "alice" gives "sync_alice", and a null
        // name gives "sync_null".
        String userNameHash = String.valueOf("sync_" + userName);
        return getLong(userNameHash, 0L);
    }

    public void setSyncTime(final long syncTime, String userName) {
        String userNameHash = String.valueOf("sync_" + userName);
        final Editor editor = edit();
        // Uses the same key rule as getSyncTime, so the value is read back under the same user
        // name.
        editor.putLong(userNameHash, syncTime);
        editor.apply();
    }

    public void removeSyncTime(String userName) {
        String userNameHash = String.valueOf("sync_" + userName);
        final Editor editor = edit();
        // Once the key is removed, getSyncTime returns 0 again for this user.
        editor.remove(userNameHash);
        editor.apply();
    }

    public void setUserEnableLoadExternalData(boolean value) {
        // The key string comes from a ResourceKeys entry resolved through the Context, not from a
        // constant in this class.
        edit().putBoolean(context.getString(ResourceKeys.KEY_USER_ENABLE_LOAD_EXTERNAL_DATA), value).apply();
    }

    public boolean isUserEnableLoadExternalData() {
        // Defaults to true, so loading external data is allowed until the user turns it off.
        return getBoolean(context.getString(ResourceKeys.KEY_USER_ENABLE_LOAD_EXTERNAL_DATA), true);
    }

    public void setGmailOauthHintShown(boolean value) {
        // Stored as int 1 or 0 rather than as a boolean, so it must be read back with getInt.
        edit().putInt("key_gmail_oauth_hint_shown", value ? 1 : 0).apply();
    }
}
