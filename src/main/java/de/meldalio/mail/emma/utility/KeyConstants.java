/*
 * Holds string constants that serve as identifiers: event action names, notification channel ids
 * and many preference and extra keys. The prefixes are mixed: "key:", "global:key:", "prefs:sso:",
 * bare uppercase, snake case and hyphenated strings all appear. Often a value cannot be inferred
 * from its constant's name, so code should always go through the constant. Changing a value means
 * anything already stored under the old string is no longer found.
 */
package de.meldalio.mail.emma.utility;

public class KeyConstants {

    /**
     * Both event actions are plain lowercase snake-case strings with no prefix.
     */
    public static final String EVENT_ACTION_LOGIN = "event_action_login";
    public static final String EVENT_ACTION_LOGOUT = "event_action_logout";

    public static final String DEFAULT_PREFERENCES_NAME = "emma-default-preferences";

    public static final String KEY_IS_TRACKABLE_INTENT = "KEY_IS_TRACKABLE_INTENT";

    public static final String KEY_ACCOUNT = "account";
    /**
     * KEY_ACCOUNT_MD5 and KEY_ACCOUNT_MD5_HASH name two different entries, since one value carries
     * the "global:key:" prefix and a _HASH suffix. Mixing them up reads the wrong entry.
     */
    public static final String KEY_ACCOUNT_MD5 = "KEY_ACCOUNT_MD5";
    public static final String KEY_ACCOUNT_MD5_HASH = "global:key:KEY_ACCOUNT_MD5_HASH";

    public static final String KEY_SHOW_DRAWER = "key:show_drawer";

    /**
     * The value differs from the constant's name; it begins with LOGIN rather than KEY.
     */
    public static final String KEY_IS_SILENT = "LOGIN_IS_SILENT";
    public static final String KEY_IS_EMAIL_ALLOWED = "key:isEmailAllowed";

    public static final String KEY_NOTIFICATION_DELETE_PENDING_INTENT_ID = "key:notificationDeletePendingIntentId";
    public static final String KEY_INCOMING_NOTIFICATION_ID = "key:incomingNotificationId";
    public static final String KEY_ERROR_NOTIFICATION_ID = "key:errorNotificationId";

    public static final String KEY_DISABLER_VISIBILITY = "key:disablerVisibility";
    public static final String KEY_RECALL_RESPONSE = "recall_response";
    public static final String KEY_NEWS_AND_ADS_INFO_DIALOG = "key:newsAdsDialog";
    public static final String KEY_ADVERTISING_ID = "key_advertising_id";
    public static final String KEY_INTEREST_BASED_ENABLED = "key_interest_based_ads";
    public static final String KEY_APTELIGENT_TRACKING_ENABLED = "key_apteligent_tracking_enabled";
    public static final String KEY_DISPLAY_INTERACTIVE_MEDIA_ADS = "display-interactive-media-ads";
    public static final String KEY_IVW_AGOF_ENABLED = "key_ivw_agof";
    public static final String KEY_TEALIUM_TRACKING_ENABLED = "key_tealium_tracking";
    public static final String KEY_APTELIGENT_USER_NAME = "key_apteligent_user_name";
    public final static String KEY_TRACKED_ADS_LIST = "key:keytrackedAdsList";

    public static final String CHANNEL_ID = "service_channel_id";
    /**
     * The value ends in message_id although the constant is named as a channel id; only the
     * constant keeps callers consistent.
     */
    public static final String MESSAGE_HEADER_NOIFICATION_CHANNEL_ID = "message_header_notification_message_id";
    public static final String INFORMATION_NOTIFICATION_CHANNEL_ID = "information_notification_message_id";
    public final static String KEY_ADJUST_ENABLED = "key_adjust";
    public final static String KEY_GMAIL_OAUTH_HINT_SHOWN = "key_gmail_oauth_hint_shown";
    public final static String KEY_REAL_EMAIL_ADDRESS = "key:realEmailAddressFromIdToken";
    public final static String KEY_CONTACT_SYNC_ENABLED = "key_contact_sync_enabled";

    public final static String KEY_ADS_ACCOUNT_TYPE = "key:adsAccountType";
    public static final String KEY_360DIALOG_TRACKING_AND_TARGETED_RECOMMENDATION_ENABLED = "key_360dialog_tracking_targeted_recommendations";

    public static final String KEY_PREF_FOLDERS_LOADED = "KEY_PREF_FOLDERS_LOADED";

    /**
     * The value adds an _ID suffix that the constant's name lacks.
     */
    public static final String KEY_ACTION = "KEY_ACTION_ID";

    //Signature
    public static final String KEY_EMMA_SIGNATURE = "emma-email-signature";

    public static final String KEY_NEW_ADS_SESSION = "key:newAdsSession";

    /**
     * Ends in an underscore, so if it is joined to a suffix, the separator is already included.
     */
    public static final String KEY_RATING_PREFS_BASE = "KEY_RATING_PREFS_BASE_";

    public static final String KEY_ALIAS_ADDRESSES_STRING = "key:aliasAddressesString";

    public static final String KEY_SHOW_LOGOUT_CONFIRMATION_DIALOG = "key_show_logout_confirmation__dialog";

    public static final String KEY_LOGIN_IN_PROGRESS = "key:KEY_LOGIN_IN_PROGRESS";

    public static final String SUBSCRIBER_ID = "SUBSCRIBER_ID";

    public static final String KEY_TEALIUM_FIRST_START = "key:KEY_TEALIUM_FIRST_START";

    //Logout Constants
    public static final String KEY_LOGOUT_IN_PROGRESS = "key:KEY_LOGOUT_IN_PROGRESS";
    /**
     * Despite the similar names, KEY_ACCOUNTS ("LOGOUT_ACCOUNTS") and KEY_ACCOUNT ("account") are
     * unrelated keys.
     */
    public static final String KEY_ACCOUNTS = "LOGOUT_ACCOUNTS";
    public static final String KEY_ACCOUNT_NAME_FOR_LOGIN_PROCESSOR = "KEY_ACCOUNT_NAME_FOR_LOGIN_PROCESSOR";

    //Attachments adapter saved items
    public static final String KEY_ATTACHMENTS_ADAPTER_ITEMS = "key:attachmentsAdapterItems";

    /**
     * The login and logout trigger keys are spelled differently, with mixed case and underscores
     * against all lowercase and hyphens. Neither can be derived from the other by swapping one
     * word.
     */
    public static final String KEY_LOGIN_TRIGGER_TYPE = "LOGIN_TRIGGER_TYPE-type";
    public static final String KEY_LOGOUT_TRIGGER_TYPE = "logout-trigger-type";

    /**
     * These five update keys use their own constant names as values, so a search for a stored key
     * string leads straight to its constant.
     */
    public static final String KEY_PREF_UPDATE_INFORMATION = "KEY_PREF_UPDATE_INFORMATION";
    public static final String KEY_PREF_UPDATE_LAST_SERVER_REQUEST = "KEY_PREF_UPDATE_LAST_SERVER_REQUEST";
    public static final String KEY_PREF_UPDATE_LAST_REMINDME_LATER_REQEUSTED_VERSION = "KEY_PREF_UPDATE_LAST_REMINDME_LATER_REQEUSTED_VERSION";
    public static final String KEY_PREF_UPDATE_LAST_REMINDME_LATER_COUNTS = "KEY_PREF_UPDATE_LAST_REMINDME_LATER_COUNTS";
    public static final String KEY_PREF_UPDATE_LAST_REMINDME_LATER_TIMESTAMP = "KEY_PREF_UPDATE_LAST_REMINDME_LATER_TIMESTAMP";

    //sync service
    public static final String KEY_ACCOUNT_MANAGER_ENCRYPTION_KEY_SALT = "account-manager-encryption-key-salt";
    public static final String KEY_ACCOUNT_MANAGER_ENCRYPTION_KEY_ITERATIONS = "account-manager-encryption-key-iterations";
    public static final String KEY_ACCOUNT_MANAGER_ENCRYPTION_KEY_PASSPHRASE = "account-manager-encryption-key-passphrase";
    /**
     * SYNC_PREFERENCES begins with SYNC_KEY's value "sync_", so any prefix match on "sync_" also
     * matches "sync_pref".
     */
    public static final String SYNC_KEY = "sync_";
    public static final String SYNC_PREFERENCES = "sync_pref";

    /**
     * KEY_LAST_KNOWN_APP_VERSION and KEY_LAST_VERSION_CODE are separate entries with different
     * strings and prefixes.
     */
    public static final String KEY_LAST_KNOWN_APP_VERSION = "key:KEY_LAST_KNOWN_APP_VERSION";
    public static final String KEY_INSTALL_UUID = "installation-uuid";
    public static final String KEY_LAST_VERSION_CODE = "last-version-code";
    public static final String KEY_VERSION_CODE = "version-code";
    public static final String KEY_VERSION_NAME = "version-name";
    //Single Account
    public final static String KEY_SINGLE_ACC_ACTIVE_ACCOUNT = "prefs:sso:KEY_ACTIVE_ACCOUNT";
    public final static String KEY_RECENTLY_USED_ACCOUNT = "key:KEY_RECENTLY_USED_ACCOUNT";
    public final static String KEY_TPNS_PUSH_FILTER = "key:KEY_TPNS_PUSH_FILTER";
    public static final String KEY_STOP_INTERACTIVE_MEDIA_ADS_SESSION = "key:KEY_STOP_INTERACTIVE_MEDIA_ADS_SESSION";
    public static final String CLAIMS_UPDATE_CHANNEL_ID = "claims_update_channel_id";
    public static final String KEY_DATA_PRIVACY = "key:KEY_DATA_PRIVACY";
    /**
     * These three logout values are identical to their constant names.
     */
    public static final String LOGOUT_ACTION = "LOGOUT_ACTION";
    public static final String LOGOUT_END = "LOGOUT_END";
    public static final String LOGOUT_TRACE = "LOGOUT_TRACE";
    /**
     * Although the names start with EXTRA_, both values carry the "key:" prefix used by the
     * preference keys above.
     */
    public static final String EXTRA_UNREAD_MESSAGES_COUNT_KEY = "key:unread_messages_count_key";
    public static final String EXTRA_TOTAL_MESSAGES_COUNT_KEY = "key:total_messages_count_key";
}
