/*
 * Stores one mail account's settings and flags in a private SharedPreferences file of its own. The
 * file name comes from getPreferencesName, which passes the lower-cased account name to Hash.hash.
 * Reads go through the inherited getters with a default for each key, and setters write through
 * edit() and apply(). Some keys are literal strings; others are resource ids from PreferenceKeys,
 * resolved through the context field, so that field must be set before those methods run.
 * setDefaultValues fills an account's file from a preferences XML, and two values, the tracked ads
 * and the alias addresses, are lists kept as a single string each.
 */
package mail.telekom.de.model.preferences;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.core.data.PreferenceKeys;
import app.common.core.data.RawResources;
import de.meldalio.mail.util.Hash;
import mail.telekom.de.util.Logger;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;

public class UserPreferences extends BaseSharedPreferences implements UserPreferenceApi {
    /**
     * Resolves the PreferenceKeys resource ids into key strings and supplies the package name for
     * the default ringtone URI; it is public and can be replaced after construction.
     */
    public Context context;

    public UserPreferences(Context context, EmmaAccount emmaAccount) {
        // The file is chosen per account, and account names that differ only in case share one
        // file because the name is lower-cased before hashing.
        super(context.getSharedPreferences(getPreferencesName(emmaAccount), Context.MODE_PRIVATE));
        this.context = context;
    }

    /**
     * Executes the same as {@link #setDefaultValues(Context, EmmaAccount, int)}.
     */
    public static void applyDefaultValues(Context context, EmmaAccount emmaAccount,
                                          int preferencesResId) {
        setDefaultValues(context, emmaAccount, preferencesResId);
    }

    public static Uri getDefaultRingtoneUri(Context context) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + File.pathSeparator +
                File.separator + File.separator + context.getPackageName()
                + File.separator + RawResources.standard_message_hoch_neue_mail);
    }

    public static String getPreferencesName(Account account) {
        // A null account is logged instead of thrown and maps to a fallback name with no hash
        // suffix, so every such call shares that one file.
        if (account == null) {
            Logger.logException(new IllegalArgumentException("account must not be null"));
            return "emma-user-preferences";
        }
        return "emma-user-preferences-" + Hash.hash(account.name.toLowerCase());
    }

    /**
     * With readAgain true, PreferenceManager writes the XML defaults to this account's file even
     * after another account's file got them. Keys that already hold a value keep it.
     */
    public static void setDefaultValues(Context context, EmmaAccount emmaAccount,
                                        int preferencesResId) {
        String preferencesName = getPreferencesName(emmaAccount);
        // Opened with the same name and mode as the constructor uses, so both reach the same file.
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

        // getAll waits until the file's contents are loaded into the SharedPreferences instance
        // before PreferenceManager writes the defaults.
        preferences.getAll();
        // The mode argument 0 equals Context.MODE_PRIVATE, the mode used everywhere else in this
        // class.
        PreferenceManager.setDefaultValues(context, preferencesName, 0, preferencesResId, true);
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getAll();
    }

    public int getContactSyncState() {
        // Returns one of three states: -1 if the key was never written, otherwise 1 for true and 0
        // for false, so "never set" can be told apart from "off". The default true passed below is
        // never used, because the key is known to exist.
        if (!contains("key_contact_sync_enabled")) {
            return -1;
        }
        return getBoolean("key_contact_sync_enabled", true) ? 1 : 0;
    }

    public void setContactSyncEnabled(boolean enabled) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean("key_contact_sync_enabled", enabled);
        editor.apply();
    }

    public Boolean isAccountPremium() {
        return getBoolean("key:accountIsPremium", false);
    }

    public boolean isAdsDefaultType() {
        return EmmaAccount.AdsAccountType.ADS_DEFAULT == getAdsAccountType();
    }

    public void setAccountIsPremium(Boolean accountIsPremium) {
        edit().putBoolean("key:accountIsPremium", accountIsPremium).apply();
    }

    public EmmaAccount.AdsAccountType getAdsAccountType() {
        // An absent key reads as 0 before fromIdentifier maps it to an enum value.
        return EmmaAccount.AdsAccountType.fromIdentifier(getInt("key:adsAccountType", 0));
    }

    public void setAdsAccountType(EmmaAccount.AdsAccountType adsAccountType) {
        // Writes the enum's ordinal, which getAdsAccountType later passes to fromIdentifier.
        edit().putInt("key:adsAccountType", adsAccountType.ordinal()).apply();
    }

    public TelekomAccount.EmailFeature getEmailFeature() {
        // An absent key reads as -1 before fromIdentifier maps it; the three isEmailFeature checks
        // below compare against the value it returns.
        return TelekomAccount.EmailFeature.fromIdentifier(getInt("key:isEmailAllowed", -1));

    }

    public boolean isEmailFeatureEnabled() {
        return getEmailFeature() == TelekomAccount.EmailFeature.ENABLED;
    }

    public boolean isEmailFeatureDisabled() {
        return getEmailFeature() == TelekomAccount.EmailFeature.DISABLED;
    }

    public boolean isEmailFeatureUndefined() {
        return getEmailFeature() == TelekomAccount.EmailFeature.UNDEFINED;
    }

    public void setEmailFeature(int isEmailAllowed) {
        // Stores the raw int without checking it; what it means is decided only when
        // getEmailFeature maps it.
        edit().putInt("key:isEmailAllowed", isEmailAllowed).apply();
    }

    public void setNewAdsSession(boolean isNewAdsSession) {
        edit().putBoolean("key:newAdsSession", isNewAdsSession).apply();
    }

    public boolean isNewAdsSession() {
        return getBoolean("key:newAdsSession", false);
    }

    public List<Integer> getTrackedAds() {
        Gson gson = new Gson();
        // When nothing is stored, the default is the JSON of an empty list, "[]", so the parse
        // below gives an empty list and not null.
        String stringList = getString("key:keytrackedAdsList", gson.toJson(new ArrayList<String>()));
        Type listType = new TypeToken<List<Integer>>() {
        }.getType();
        // For a List type Gson builds an ArrayList, which is mutable, so addTrackedAd can append
        // to it.
        return gson.fromJson(stringList, listType);
    }

    public final void saveTrackedAds(List<Integer> adsList) {
        Gson gson = new Gson();
        edit().putString("key:keytrackedAdsList", gson.toJson(adsList)).apply();
    }

    public void addTrackedAd(int adHashCode) {
        // Reads, appends, then writes the whole list back; a hash code already in the list is
        // appended again, not merged.
        List<Integer> trackedAds = getTrackedAds();
        trackedAds.add(adHashCode);
        saveTrackedAds(trackedAds);
    }

    public void clearTrackedAds() {
        // Stores "[]" instead of removing the key; getTrackedAds returns an empty list either way.
        saveTrackedAds(new ArrayList<Integer>());
    }

    public boolean isNewsAdsDialogShown() {
        return this.getBoolean("key:newsAdsDialog", false);
    }

    public void markNewsAdsDialogShown() {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean("key:newsAdsDialog", true);
        editor.apply();
    }

    public void setStoreTime(int storeTime) {
        SharedPreferences.Editor editor = edit();
        editor.putInt("key:storeTime", storeTime);
        editor.apply();
    }

    public long getEmailWarningDay() {
        // 0 when no day has been stored.
        return getLong("key:emailWarningDay", 0);
    }

    public void setEmailWarningDay(long emailWarningDay) {
        SharedPreferences.Editor editor = edit();
        editor.putLong("key:emailWarningDay", emailWarningDay);
        editor.apply();
    }

    public boolean isEmailWarning() {
        return getBoolean("key:emailWarning", false);
    }

    public void setEmailWarning(boolean isEmailWarning) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean("key:emailWarning", isEmailWarning);
        editor.apply();
    }

    public String getRealEmailAddressFromIdToken() {
        // An empty string, not null, when no address was stored.
        return getString("key:realEmailAddressFromIdToken", "");
    }

    public void setRealEmailAddressFromIdToken(String realEmailAddress) {
        edit().putString("key:realEmailAddressFromIdToken", realEmailAddress).apply();
    }

    public String getRingtone() {
        Uri defaultRingtoneUri = getDefaultRingtoneUri(context);
        if(defaultRingtoneUri == null) return "";
        // Falls back to the built default URI when no ringtone was chosen.
        String uri = getString(context.getString(PreferenceKeys.KEY_RINGTONE), defaultRingtoneUri.toString());
        Logger.log("Sound", "returning sounduri: " + uri + " default is: " + defaultRingtoneUri.toString() );
        // A stored URI that contains the digit sequence "2131755" and differs from the default,
        // ignoring case, is replaced by the default, both in the returned value and in the stored
        // preference. A URI without that sequence, or one equal to the default, is returned as
        // stored.
        if (uri.contains("2131755") && !uri.equalsIgnoreCase(defaultRingtoneUri.toString())) {
            uri = defaultRingtoneUri.toString();
            // update preference
            edit().putString(context.getString(PreferenceKeys.KEY_RINGTONE), defaultRingtoneUri.toString()).apply();
        }
        return uri;
    }

    public void setUserDisplayName(String displayName) {
        Logger.log(UserPreferences.class.getSimpleName(), "Set display name to prefs: "+displayName);
        // Trimmed before storing, and getUserDisplayName trims again on read. A null name is
        // logged and then throws NullPointerException at trim, so nothing is written.
        edit().putString(context.getString(PreferenceKeys.KEY_USER_DISPLAY_NAME), displayName.trim()).apply();
    }

    public boolean isShowDrawer() {
        return getBoolean("key:show_drawer", true);
    }

    public void setShowDrawer(boolean show) {
        edit().putBoolean("key:show_drawer", show).apply();
    }

    public boolean isShowSelectAllHint() {
        // This hint and the other show-flags below default to true, so they count as shown until a
        // setter turns them off.
        return getBoolean(context.getString(PreferenceKeys.KEY_SHOW_SELECT_ALL_HINT), true);
    }

    public void setShowSelectAllHint(boolean show) {
        edit().putBoolean(context.getString(PreferenceKeys.KEY_SHOW_SELECT_ALL_HINT), show).apply();
    }

    public boolean isShowMoveMailToSpamHint() {
        return getBoolean(context.getString(PreferenceKeys.KEY_SHOW_MOVE_MAIL_TO_SPAM_HINT), true);
    }

    public void setShowMoveMailToSpamHint(boolean show) {
        edit().putBoolean(context.getString(PreferenceKeys.KEY_SHOW_MOVE_MAIL_TO_SPAM_HINT), show).apply();
    }

    public boolean isShowLogoutConfirmation() {
        return getBoolean("key_show_logout_confirmation__dialog", true);
    }

    public void setShowLogoutConfirmation(boolean show) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean("key_show_logout_confirmation__dialog", show);
        editor.apply();
    }

    public String getUserPushNotificationEnrId() {
        return getString(context.getString(PreferenceKeys.KEY_USER_PUSH_NOTIFICATION_ENR_ID), "");
    }

    public void setUserPushNotificationEnrId(String userPushNotificationEnrId) {
        edit().putString(context.getString(PreferenceKeys.KEY_USER_PUSH_NOTIFICATION_ENR_ID),
                userPushNotificationEnrId).apply();
    }

    /**
     * -1 means no id is stored; the other notification-id getters in this class use the same
     * default.
     */
    public int getErrorNotificationId() {
        return getInt("key:errorNotificationId", -1);
    }

    public void setErrorNotificationId(int errorNotificationId) {
        edit().putInt("key:errorNotificationId", errorNotificationId).apply();
    }

    public int getNotificationDeletePendingIntentId() {
        return getInt("key:notificationDeletePendingIntentId", -1);
    }

    public void setNotificationDeletePendingIntentId(int notificationDeletePendingIntentId) {
        edit().putInt("key:notificationDeletePendingIntentId", notificationDeletePendingIntentId).apply();
    }

    public boolean isUserPushNotification() {
        return getBoolean(context.getString(PreferenceKeys.KEY_USER_PUSH_NOTIFICATION), true);
    }

    public void setUserPushNotification(boolean isUserPushNotification) {
        edit().putBoolean(context.getString(PreferenceKeys.KEY_USER_PUSH_NOTIFICATION),
                isUserPushNotification).apply();
    }

    public boolean isUserPreloadMail() {
        return getBoolean(context.getString(PreferenceKeys.KEY_USER_PRELOAD_MAIL), false);
    }

    public boolean isUserEnableAwarenessFooter() {
        return getBoolean(context.getString(PreferenceKeys.KEY_USER_ENABLE_AWARENESS_FOOTER), true);
    }

    public boolean isPlaySounds() {
        return getBoolean(context.getString(PreferenceKeys.KEY_PLAY_SOUNDS), false);
    }

    public void setPlaySounds(boolean playSounds) {
        edit().putBoolean(context.getString(PreferenceKeys.KEY_PLAY_SOUNDS), playSounds).apply();
    }

    public int getSettingsImageResize() {
        // 0 when no resize setting was stored.
        return getInt(context.getString(PreferenceKeys.KEY_SETTINGS_IMAGE_RESIZE), 0);
    }

    public void setSettingsImageResize(int size) {
        edit().putInt(context.getString(PreferenceKeys.KEY_SETTINGS_IMAGE_RESIZE), size).apply();
    }

    public boolean isEmigShowFirstTime() {
        return getBoolean(context.getString(PreferenceKeys.KEY_EMIG_SHOW_FIRST_TIME), true);
    }

    public void setEmigShowFirstTime(boolean showFirstTime) {
        edit().putBoolean(context.getString(PreferenceKeys.KEY_EMIG_SHOW_FIRST_TIME), showFirstTime).apply();
    }

    public boolean isDisplayInteractiveMediaAds() {
        return this.getBoolean("display-interactive-media-ads", true);
    }

    public void setDisplayInteractiveMediaAds(boolean display) {
        edit().putBoolean("display-interactive-media-ads", display).apply();
    }

    public String getPersonalSignature() {
        return getString(context.getString(PreferenceKeys.KEY_USER_PERSONAL_SIGNATURE), "");
    }

    public void setTotalMessagesCount(String folderName, int totalMessagesCount) {
        // Only an exact, case-sensitive "INBOX" is stored. Counts for other folders and for a null
        // name are dropped, so the stored total and unread counts are the inbox's.
        if (folderName != null && folderName.equals("INBOX")) {
            edit().putInt("key:total_messages_count_key", totalMessagesCount).apply();
        }
    }

    public void setUnreadMessagesCount(String folderName, int unreadMessagesCount) {
        // Same inbox-only rule as setTotalMessagesCount.
        if (folderName != null && folderName.equals("INBOX")) {
            edit().putInt("key:unread_messages_count_key", unreadMessagesCount).apply();
        }
    }

    public int getUnreadMessagesCount() {
        return getInt("key:unread_messages_count_key", 0);
    }

    public int getTotalMessagesCount() {
        return getInt("key:total_messages_count_key", 0);
    }

    public String getUserDisplayName() {
        return getString(context.getString(PreferenceKeys.KEY_USER_DISPLAY_NAME), "").trim();
    }

    public long getStartOfDayMillis() {
        // Gives today's local midnight in the default time zone: at 14:35:12.345 the four fields
        // are set to zero, which gives 00:00:00.000 of the same day. It reads no preference.
        Calendar calendarStartOfDay = Calendar.getInstance();
        calendarStartOfDay.set(Calendar.HOUR_OF_DAY, 0);
        calendarStartOfDay.set(Calendar.MINUTE, 0);
        calendarStartOfDay.set(Calendar.SECOND, 0);
        calendarStartOfDay.set(Calendar.MILLISECOND, 0);
        return calendarStartOfDay.getTimeInMillis();
    }

    public boolean isSaveSentMessageInSentFolder() {
        return getBoolean(context.getString(PreferenceKeys.KEY_SAVE_SENT_MESSAGE_IN_SENT_FOLDER), true);
    }

    public int getIncomingNotificationId() {
        return getInt("key:incomingNotificationId", -1);
    }

    public void setIncomingNotificationId(int incomingNotificationId) {
        edit().putInt("key:incomingNotificationId", incomingNotificationId).apply();
    }

    public boolean isDispositionNotification() {
        return getBoolean(context.getString(PreferenceKeys.KEY_DISPOSITION_NOTIFICATION), true);
    }

    public boolean isShowImagePreview() {
        return getBoolean(context.getString(PreferenceKeys.KEY_SHOW_IMAGE_PREVIEW), true);
    }

    public void setShowImagePreview(boolean show) {
        edit().putBoolean(context.getString(PreferenceKeys.KEY_SHOW_IMAGE_PREVIEW), show).apply();
    }

    public int getUserPushNotificationSettingState() {
        // Same three states as getContactSyncState: -1 if never set, otherwise 1 or 0.
        if (!contains(context.getString(PreferenceKeys.KEY_USER_PUSH_NOTIFICATION_SETTING))) {
            return -1;
        }
        return getBoolean(context.getString(PreferenceKeys.KEY_USER_PUSH_NOTIFICATION_SETTING), true)
                ? 1
                : 0;
    }

    public void setUserPushNotificationSetting(boolean isPushSettingEnabled) {
        edit().putBoolean(context.getString(PreferenceKeys.KEY_USER_PUSH_NOTIFICATION_SETTING), isPushSettingEnabled)
                .apply();
    }

    public void setEmailRecall(boolean emailRecall) {
        edit().putBoolean(context.getString(PreferenceKeys.KEY_EMAIL_RECALL), emailRecall).apply();
    }

    public boolean isEmailRecall() {
        return getBoolean(context.getString(PreferenceKeys.KEY_EMAIL_RECALL), true);
    }

    public void setAliasAddresses(ArrayList<String> aliasAddressList) {
        // A null list leaves the stored string as it was.
        if (aliasAddressList == null) {
            return;
        }
        StringBuilder aliasAdressesBuilder = new StringBuilder();

        for (String address : aliasAddressList) {
            aliasAdressesBuilder.append(address).append(",");
        }

        SharedPreferences.Editor editor = edit();
        editor.putString("key:aliasAddressesString", aliasAdressesBuilder.toString());
        editor.apply();
    }

    public ArrayList<String> getAliasAddresses() {
        String aliasAddresses = getString("key:aliasAddressesString", null);
        // null means no list was ever stored, which is different from an empty list.
        if (aliasAddresses == null) {
            return null;
        }
        String[] addressesParts = aliasAddresses.split(",");
        return new ArrayList<String>(Arrays.asList(addressesParts));
    }

    public void setFolderDepth(int folderDepth) {
        SharedPreferences.Editor editor = edit();
        editor.putInt("key:folderDepth", folderDepth);
        editor.apply();
    }

    public int getFolderDepth() {
        // 0 when no depth was stored.
        return getInt("key:folderDepth", 0);
    }

    /**
     * The account mode, status code, REST flag and ads flag that the sign-in's ID token carries,
     * stored for this account.
     */
    public void setAccountMode(int accountMode) {
        edit().putInt("key:accountMode", accountMode).apply();
    }

    public void setStatusCode(int statusCode) {
        edit().putInt("key:statusCode", statusCode).apply();
    }

    public void setRestEnabled(boolean restEnabled) {
        edit().putBoolean("key:restEnabled", restEnabled).apply();
    }

    public void setAdsEnabled(boolean adsEnabled) {
        edit().putBoolean("key:adsEnabled", adsEnabled).apply();
    }

    /** Whether the account has the mail feature. */
    public boolean hasEmail() {
        // Both UNDEFINED and DISABLED give false here.
        return isEmailFeatureEnabled();
    }

    public boolean isPremium() {
        // Boolean.TRUE.equals gives false for a null value as well as for false.
        return Boolean.TRUE.equals(isAccountPremium());
    }

    /** The push registration's token: the enrolment id stored for the account. */
    public String getPushToken() {
        return getUserPushNotificationEnrId();
    }

    /** Whether the account keeps the notification setting of an account logged in before. */
    public void setPreviousNotificationsEnabled(boolean enabled) {
        edit().putBoolean("key:previousNotificationsEnabled", enabled).apply();
    }

    public int getGoogleGcmReceivedNotificationId() {
        return getInt("key:googleGcmReceivedNotificationId", -1);
    }

    public void setGoogleGcmReceivedNotificationId(int notificationId) {
        edit().putInt("key:googleGcmReceivedNotificationId", notificationId).apply();
    }

    public int getGoogleGcmDisplayedNotificationId() {
        return getInt("key:googleGcmDisplayedNotificationId", -1);
    }

    public void setGoogleGcmDisplayedNotificationId(int notificationId) {
        edit().putInt("key:googleGcmDisplayedNotificationId", notificationId).apply();
    }

    public int getNeuerMessagesNotificationId() {
        return getInt("key:neuerMessagesNotificationId", -1);
    }

    public void setNeuerMessagesNotificationId(int notificationId) {
        edit().putInt("key:neuerMessagesNotificationId", notificationId).apply();
    }

    /** The most custom folders the account may have; 0 or less for no limit. */
    public int getMaxFolders() {
        return getInt("key:maxFolders", 0);
    }

    /** Whether the account's mails are not to be loaded (blocked account). */
    public boolean isBlocked() {
        return getBoolean("key:blocked", false);
    }

    /** Whether the personal signature is added to new mails. */
    public boolean isSignatureEnabled() {
        // Not trimmed, so a signature made only of whitespace counts as enabled.
        return !getPersonalSignature().isEmpty();
    }

    /** Whether the app's own signature is added to new mails. */
    public boolean isEmmaSignatureEnabled() {
        return getBoolean("emma-email-signature", true);
    }

    /** Whether the account finished its registration (the widget shows its mails only then). */
    public boolean isAccountRegistered() {
        return getBoolean("key:accountRegistered", true);
    }

    /** Whether an upgrade offer waits for the account. */
    public boolean isUpsellingPending() {
        return getBoolean("key:upsellingPending", false);
    }

    /** Whether the account is enabled for loading its folders. */
    public boolean isEnabled() {
        return getBoolean("key:enabled", true);
    }

    /** Writes the pending changes of the account's preferences. */
    public void save() {
        edit().apply();
    }
}
