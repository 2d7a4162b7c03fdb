/*
 * Builds analytics names and key-value payloads for the mail app and hands them to one named
 * Tealium instance as view and event calls. The constructor injects EmmaPreferences through the
 * context's object graph; initialize creates the instance, and disableTracking destroys it again.
 * Each send method merges a map from helpers (device fields, account count, account info, error,
 * widget, popup or notification fields), leaves a breadcrumb, checks the tracking preference
 * (trackPopup is the one path that skips this check), calls a debug hook and passes the map to
 * Tealium. The nested classes compose dotted view and event names from constants and folder
 * suffixes, and the name of the last tracked view is kept in a field for later queries.
 */
package de.meldalio.mail.tracking.tealium;

import de.meldalio.mail.EmmaApplication;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tealium.internal.listeners.WebViewCreatedListener;
import com.tealium.library.Tealium;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.dagger.ObjectGraphConsumer;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import mail.telekom.de.model.preferences.EmmaPreferences;
import de.meldalio.mail.emma.fragments.ContentWrappingFragment;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;
import de.meldalio.mail.util.Crypto;
import app.mail.core.util.OrientationUtils;
import de.meldalio.mail.util.DeviceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class TealiumTrackingManager implements ObjectGraphConsumer {
    /**
     * Log tag for the debug and info lines; the per-view log line in trackView uses its own tag
     * instead.
     */
    private static final String TAG = TealiumTrackingManager.class.getSimpleName();

    /**
     * Registry name of the Tealium instance: initialize creates it under this key, and every
     * lookup and the destroy call use the same key, so changing it in one place alone would leave
     * the send methods finding nothing.
     */
    private static final String TEALIUM_MAIN = "tealium_main";

    /**
     * Set by the injector during construction; every send path except trackPopup reads its
     * isTealiumTrackingEnabled flag, and getSessionParameters reads the app version code and name
     * through it.
     */
    @Inject
    EmmaPreferences emmaPreferences;

    /**
     * Must implement ObjectGraphProvider, or the constructor's cast throws ClassCastException; it
     * also supplies the device density, type, resolution and device id fields and the account
     * preferences in resetAllAdsTracked.
     */
    private final Context context;
    /**
     * Monitor taken only by disableTracking, around the destroy call; none of the send methods
     * synchronize on it.
     */
    private final Object lock = new Object();
    /**
     * Name of the view most recently passed through the enabled branch of either trackView
     * overload; null until the first such call, never cleared by disableTracking, and read without
     * synchronization.
     */
    private String lastTrackedView;

    /**
     * Injection runs here, so emmaPreferences is set before any tracking method can be called on
     * the new object.
     */
    public TealiumTrackingManager(Context context) {
        this.context = context;
        ((ObjectGraphProvider) context).injectFromObjectGraph(this);
    }

    public String getLastTrackedView() {
        return lastTrackedView;
    }

    /**
     * Maps a Folder's path to the dotted suffix used in view names. A null folder yields null,
     * which callers that concatenate it render as the text "null". Example: a folder whose path is
     * "INBOX/Sent" gives ".sent", and a path such as "Archive" gives ".custom-folder".
     */
    private static String folderTrackingName(Folder folderPath) {
        String trackingName;
        if (folderPath == null) {
            trackingName = null;
        } else {
            // String switch matching uses equals, so it is exact and case-sensitive: "Inbox" or
            // "INBOX/sent" falls through to the default case.
            switch (folderPath.getFolderPath().getPath()) {
                case "INBOX":
                    trackingName = ".inbox";
                    break;
                case "OUTBOX":
                    trackingName = ".outbox";
                    break;
                case "INBOX/Sent":
                    trackingName = ".sent";
                    break;
                case "INBOX/Trash":
                    trackingName = ".trash";
                    break;
                case "INBOX/Drafts":
                    trackingName = ".drafts";
                    break;
                case "INBOX/SprachBox":
                    trackingName = ".voicemail";
                    break;
                case "INBOX/SPAM":
                    trackingName = ".spam";
                    break;
                default:
                    // there are folders our tracking does not care about...
                    trackingName = ".custom-folder";
                    break;
            }
        }
        return trackingName;
    }

    /**
     * Path-string counterpart of the Folder overload with one extra case for the search key. A
     * null argument makes the string switch throw NullPointerException, so callers must pass a
     * non-null path or key.
     */
    private static String folderTrackingName(String folderPath) {
        String trackingName;
        switch (folderPath) {
            case "INBOX":
                trackingName = ".inbox";
                break;
            case "OUTBOX":
                trackingName = ".outbox";
                break;
            case "INBOX/Sent":
                trackingName = ".sent";
                break;
            case "INBOX/Trash":
                trackingName = ".trash";
                break;
            case "INBOX/Drafts":
                trackingName = ".drafts";
                break;
            case "INBOX/SprachBox":
                trackingName = ".voicemail";
                break;
            case "INBOX/SPAM":
                trackingName = ".spam";
                break;
            // A search view key given in place of a folder path maps to ".search", so
            // getEmailListViewNameByFolderPath("mail-app.mailbox.search") returns
            // "mail-app.mailbox.search" again.
            case "mail-app.mailbox.search":
                trackingName = ".search";
                break;
            default:
                // there are folders our tracking does not care about...
                trackingName = ".custom-folder";
                break;
        }
        return trackingName;
    }

    /**
     * Builds the listener called for each WebView the Tealium library creates; initialize adds it
     * to the config before the instance exists, so it is already registered when the first WebView
     * is set up.
     */
    private static WebViewCreatedListener createCookieEnablerListener() {
        return new WebViewCreatedListener() {
            @Override
            public void onWebViewCreated(final WebView webView) {
                // setAcceptCookie and the static setAcceptFileSchemeCookies are app-wide settings
                // of the CookieManager singleton and so affect every WebView of the app; only the
                // third-party setting is bound to this one webView.
                final CookieManager instance = CookieManager.getInstance();
                // allow cookies for tealium tracking web view
                instance.setAcceptCookie(true);
                // set third party cookies if API is 21 or above
                if (Build.VERSION.SDK_INT >= 21) {
                    // setAcceptThirdPartyCookies exists only from API 21, so the SDK guard keeps
                    // older devices from calling a method they lack.
                    instance.setAcceptThirdPartyCookies(webView, true);
                }
                // allow file scheme cookies for tealium tracking web view if API is 12 or above
                if (Build.VERSION.SDK_INT >= 12) {
                    // Static file-scheme setting, available from API 12; on older devices the step
                    // is skipped and the other settings still apply.
                    CookieManager.setAcceptFileSchemeCookies(true);
                }
                LogWrapper.d(TAG, "WebView " + webView + " created and cookies enabled.");
            }

            @Override
            public String toString() {
                // Readable name for logs or debugging output that print the config's listener set
                // instead of an anonymous class name.
                return "EnableCookieWebViewCreatedListener";
            }
        };
    }


    /**
     * Must run before any tracking: every send method looks the instance up by TEALIUM_MAIN and
     * skips the Tealium call when the lookup returns null.
     */
    public void initialize(Application application) {
        LogWrapper.i(TAG, "initialize(" + application.getClass().getSimpleName() + ")");

        // environment is chosen from the build type
        final String tealiumEnvironment = "release".equals("release") ? "prod" : "release".contains("prod") ? "dev" : "qa";
        // Builds the config from the application with fixed account and profile strings plus the
        // environment value from the line above.
        final Tealium.Config config = Tealium.Config.create(application, "telekom", "mail-app", tealiumEnvironment);

        // Enabling cookies for Android and API versions > 11.
        config.getEventListeners().add(createCookieEnablerListener());

        // Registers the configured instance under TEALIUM_MAIN, the name every later lookup and
        // disableTracking use.
        Tealium.createInstance(TEALIUM_MAIN, config);
    }

    /**
     * No-op hook that receives each outgoing payload just before it is sent; being package-private
     * and non-final, it can be overridden by a subclass in this package.
     */
    void DebugTrackData(Map<String, String> trackingData) {
        // STUB: override with debug code
    }

    /**
     * The view, event and popup hooks all drop the name and forward only the map, so an override
     * of DebugTrackData sees every payload but cannot tell what name it was sent under.
     */
    void DebugTrackView(String viewName, Map<String, String> trackingData) {
        DebugTrackData(trackingData);
    }

    void DebugTrackEvent(String eventName, Map<String, String> trackingData) {
        DebugTrackData(trackingData);
    }

    void DebugTrackPopup(String eventName, Map<String, String> trackingData) {
        DebugTrackData(trackingData);
    }

    /**
     * Track start view and send session data only if Tealium tracking is enabled.
     *
     * @param data non-session data to be tracked.
     */
    public void trackStart(Map<String, String> data) {
        // When tracking is off nothing is built, not even the device fields; when data is given,
        // that caller's map is filled in place and sent.
        if (emmaPreferences.isTealiumTrackingEnabled()) {
            if (data == null) {
                data = new HashMap<String, String>();
            }
            // Adds the eleven device and app fields, then sends the map as view "mail-app.start"
            // through trackView, which checks the flag again and records "mail-app.start" as the
            // last tracked view.
            trackView(General.START, getSessionParameters(data));
        }
    }

    /**
     * Track view and also account info (default does not track account info).
     *
     * @see #trackView(java.lang.String, java.util.Map)
     */
    public void trackView(String viewName, EmmaAccount account, int totalAccounts, Map<String, String> data) {
        if (emmaPreferences.isTealiumTrackingEnabled()) {
            // Set here and again by the inner trackView, so lastTrackedView holds viewName even
            // when no Tealium instance is registered.
            this.lastTrackedView = viewName;
            if (data == null) {
                data = new HashMap<String, String>();
            }

            // This path adds only the account count and, for a non-null account, its type and
            // mailbox id; the device fields are not added. Example: totalAccounts 2 with a
            // TelekomAccount adds user_total_accounts "2" and user_mailbox_account_type "telekom".
            trackView(viewName, getAccountInfoBundle(account, getSessionParametersForAccounts(data, totalAccounts)));
        }
    }

    /**
     * Sends the error as view "mail-app.error" with device, account-count, optional account and
     * error fields; the flag check happens only inside trackView, so the map is built even when
     * tracking is off.
     */
    public void trackErrorView(EmmaAccount account, String errorTitle, String errorMessage, int accountCount, Map<String, String> data) {
        if (data == null) {
            data = new HashMap<String, String>();
        }
        // Keys are merged in this order: caller data, device fields, account count, then account
        // info, so a caller value under the same key as a later step is overwritten.
        Map<String, String> map = getSessionParametersForAccounts(getSessionParameters(data), accountCount);
        if (account != null) {
            map = getAccountInfoBundle(account, map);
        }
        // Underscores in the title become hyphens, e.g. "message_not_sent" becomes
        // "message-not-sent"; a null title throws NullPointerException here, while a null message
        // is stored as a null value.
        map.put(AdditionalFields.Errors.ERROR_ID, errorTitle.replace("_", "-"));
        map.put(AdditionalFields.Errors.ERROR_USER_TEXT, errorMessage);
        trackView(Views.MAIL_ERROR_VIEW, map);
    }

    /**
     * Names the view after a caller key: "mail-app.mailbox.inbox" becomes
     * "mail-app.mailbox.inbox.error", and a null key falls back to "mail-app.error".
     */
    public void trackErrorView(EmmaAccount account, String viewKey, String errorTitle, String errorMessage, int accountCount, Map<String, String> data) {
        if (data == null) {
            data = new HashMap<String, String>();
        }
        String viewName = (viewKey == null) ? Views.MAIL_ERROR_VIEW : viewKey + ".error";
        Map<String, String> map = getSessionParametersForAccounts(getSessionParameters(data), accountCount);
        if (account != null) {
            map = getAccountInfoBundle(account, map);
        }
        // Unlike the other overload, the title is stored exactly as given, without replacing
        // underscores.
        map.put(AdditionalFields.Errors.ERROR_ID, errorTitle);
        map.put(AdditionalFields.Errors.ERROR_USER_TEXT, errorMessage);
        trackView(viewName, map);
    }

    public void trackWidgetSetupEvent(EmmaAccount account, boolean unified, boolean plus) {
        // Either "mail-app.widget.setup-unified" or "mail-app.widget.setup-single"; trackEvent
        // applies the tracking flag, so no separate check is needed here.
        final String eventName = unified ? Events.WIDGET_SETUP_UNIFIED : Events.WIDGET_SETUP_SINGLE;
        Map<String, String> data = getWidgetParameters(account, plus);
        trackEvent(eventName, data);
    }

    /**
     * Puts the account's ads account type enum name under link_track_theme, the key
     * ACCOUNT_ADVERTISING_LEVEL shares; a null account throws NullPointerException, and the
     * application context is used rather than this manager's.
     */
    private static Map<String, String> getAdvertisingInformation(EmmaAccount account) {
        final Map<String, String> data = new HashMap<String, String>();
        data.put(AdditionalFields.ACCOUNT_ADVERTISING_LEVEL, account.getUserPreferences(EmmaApplication.appContext).getAdsAccountType().name());
        return data;
    }


    /**
     * Builds the payload for one inbox ad: advertising level, area "mail-app.mailbox.inbox", id,
     * title, subheadline, position and type. It is only returned, never sent here; type lands on
     * link_track_type and position on link_track_position, the same keys the popup fields use.
     */
    public static Map<String, String> getAdvertisingInformation(EmmaAccount account, final String defaultTitle, String title, final String advertisingId, final String subheadline, String type, final int position) {
        final Map<String, String> data = getAdvertisingInformation(account);

        data.put(AdditionalFields.LINK_TRACK_AREA, Views.MAILBOX + ".inbox");
        data.put(AdditionalFields.AdvertisingFields.ADVERTISING_ID, advertisingId);
        // A null or empty title falls back to defaultTitle, e.g. title "" with defaultTitle
        // "Offer" stores "Offer"; a blank title of spaces is kept as it is.
        final String titleValue = (title == null || title.isEmpty()) ? defaultTitle : title;
        data.put(AdditionalFields.AdvertisingFields.ADVERTISING_LOGO_URL_OR_TITLE, titleValue);
        data.put(AdditionalFields.AdvertisingFields.ADVERTISING_SUBHEADLINE, subheadline);
        // Position is stored as decimal text, e.g. 3 becomes "3" and -1 becomes "-1"; no range
        // check is made.
        data.put(AdditionalFields.AdvertisingFields.ADVERTISING_POSITION, String.valueOf(position));
        data.put(AdditionalFields.AdvertisingFields.ADVERTISING_TYPE, type);

        return data;
    }

    /**
     * Destroys the instance registered under TEALIUM_MAIN while holding the lock. The preference
     * flag is left unchanged, so trackView still records lastTrackedView and breadcrumbs are still
     * left after this call.
     */
    public void disableTracking() {
        synchronized (lock) {
            Tealium.destroyInstance(TEALIUM_MAIN);
        }
    }

    /**
     * Callbacks to be saved to Tealium via {@link com.tealium.library.Tealium#trackView(String, java.util.Map)}.
     *
     * @param viewName The view's name.
     * @param data     Data to be saved in Tealium.
     */
    public void trackView(String viewName, Map<String, String> data) {
        // Logging and the breadcrumb run before the flag check, so they happen on every call,
        // whether tracking is on or off.
        LogWrapper.d("TRACKING_ISSUE", "View: " + viewName);
        ApteligentManager.leaveBreadcrumb("View: " + viewName);
        if (emmaPreferences.isTealiumTrackingEnabled()) {

            // Recorded before the instance lookup, so getCurrentPage reflects this view even when
            // no instance is registered.
            this.lastTrackedView = viewName;
            Tealium instance = Tealium.getInstance(TEALIUM_MAIN);
            // A null map is replaced by an empty one, so the log line's toString and the Tealium
            // call always get a map.
            if (data == null) {
                data = new HashMap<String, String>();
            }

            if (instance != null) {
                LogWrapper.d(TAG, "instance.trackView(" + viewName + ") with data: " + data.toString());

                // Call debug tracking
                DebugTrackView(viewName, data);

                // The debug hook has already received this same map object, so an override that
                // changes it changes what is sent.
                instance.trackView(viewName, data);
            }
        }
    }

    /**
     * Callbacks to be saved to Tealium via {@link com.tealium.library.Tealium#trackEvent(String, java.util.Map)}.
     *
     * @param eventName The event's name.
     * @param data      Data to be saved in Tealium.
     */
    public void trackEvent(String eventName, Map<String, String> data) {
        // The breadcrumb is left for every call, before the flag check; unlike trackView, events
        // never update lastTrackedView.
        ApteligentManager.leaveBreadcrumb("Event: " + eventName);
        if (emmaPreferences.isTealiumTrackingEnabled()) {

            Tealium instance = Tealium.getInstance(TEALIUM_MAIN);
            if (data == null) {
                data = new HashMap<String, String>();
            }
            if (instance != null) {
                LogWrapper.d(TAG, "instance.trackEvent(" + eventName + ") with data: " + data.toString());

                // Call debug tracking
                DebugTrackEvent(eventName, data);

                // The map is sent as the caller built it; no device or account fields are added on
                // this path.
                instance.trackEvent(eventName, data);
            }
        }
    }

    /**
     * Sends a popup as an event carrying area, type, position and theme. It reads no preference
     * flag, so it sends whenever an instance is registered, and it leaves the breadcrumb only in
     * that case.
     */
    public void trackPopup(String eventName, String area, String type, String position, String theme) {

        Tealium instance = Tealium.getInstance(TEALIUM_MAIN);

        // Null arguments are stored as null values, which HashMap accepts.
        Map<String, String> data = getPopupParameters(area, type, position, theme);
        if (instance != null) {
            LogWrapper.d(TAG, "instance.trackEvent(" + eventName + ") with data: " + data.toString());
            ApteligentManager.leaveBreadcrumb("Popup event: " + eventName);
            // Call debug tracking
            DebugTrackPopup(eventName, data);

            instance.trackEvent(eventName, data);
        }
    }

    public void trackDisplayNotificationEvent(EmmaAccount account, boolean singleNotification) {
        // Either "mail-app.single-notification.show" or "mail-app.multiple-notification.show",
        // with the account's notification type; a null account counts as third party.
        final String event = singleNotification ? Events.NOTIFICATION_SINGLE_DISPLAYED : Events.NOTIFICATION_MULTIPLE_DISPLAYED;
        final Map<String, String> data = getNotificationParameters(account);
        trackEvent(event, data);
    }

    /**
     * Adds the device fields into the given map and returns that same map, so the caller's map is
     * changed and any caller value under one of the eleven keys is overwritten.
     */
    private Map<String, String> getSessionParameters(Map<String, String> data) {
        data.putAll(getSessionParameters());
        return data;
    }

    /**
     * Every value is lower-cased with the default locale. Example: manufacturer "Samsung" becomes
     * "samsung" and API level 28 becomes "28"; a default locale without a country gives an empty
     * county_code value.
     */
    private Map<String, String> getSessionParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(SessionFields.APP_VERSION_CODE, DeviceUtils.appVersionCode(emmaPreferences).toLowerCase());
        map.put(SessionFields.APP_VERSION_NAME, DeviceUtils.appVersion(emmaPreferences).toLowerCase());
        map.put(SessionFields.OS_VERSION, Build.VERSION.RELEASE.toLowerCase());
        map.put(SessionFields.OS_API_LEVEL, String.valueOf(Build.VERSION.SDK_INT).toLowerCase());
        map.put(SessionFields.DEVICE_MANUFACTURER, Build.MANUFACTURER.toLowerCase());
        map.put(SessionFields.DEVICE_MODEL, Build.MODEL.toLowerCase());
        map.put(SessionFields.DEVICE_DENSITY, OrientationUtils.getDensityName(context).toLowerCase());
        map.put(SessionFields.DEVICE_TYPE, OrientationUtils.deviceType(context).toLowerCase());
        map.put(SessionFields.DEVICE_RESOLUTION, OrientationUtils.deviceResolution(context).toLowerCase());
        map.put(SessionFields.UNIQUE_ACTIVE_DEVICE, OrientationUtils.uniqueActiveDeviceHashed(context).toLowerCase());
        map.put(SessionFields.COUNTRY_CODE, Locale.getDefault().getCountry().toLowerCase());
        return map;
    }

    /**
     * Same merge-into-caller pattern as getSessionParameters: the count is added to the given map,
     * which is returned.
     */
    private Map<String, String> getSessionParametersForAccounts(Map<String, String> map, int totalAccoutCount) {
        map.putAll(getSessionParametersForAccounts(totalAccoutCount));
        return map;
    }

    /**
     * The count is stored as text, e.g. 0 becomes "0"; the value is not range-checked.
     */
    private Map<String, String> getSessionParametersForAccounts(int totalAccoutCount) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put(AdditionalFields.ACCOUNT_COUNT_TOTAL, String.valueOf(totalAccoutCount));
        return map;
    }


    /**
     * Builds a bracketed three-part label; e.g. (true, false, true) gives "[with-attachment,
     * without-subject, with-body]". The three flags yield one of eight possible strings.
     */
    public static String getSendMailParameters(boolean hasAttachment, boolean hasSubject, boolean hasBody) {
        StringBuilder builder = new StringBuilder();
        if (hasAttachment)
            builder.append("[with-attachment, ");
        else
            builder.append("[without-attachment, ");

        if (hasSubject)
            builder.append("with-subject, ");
        else
            builder.append("without-subject, ");

        if (hasBody)
            builder.append("with-body]");
        else
            builder.append("without-body]");

        return builder.toString();
    }


    /**
     * A fresh map per popup holding only the four link_track fields; nothing of the device or
     * account is added.
     */
    private Map<String, String> getPopupParameters(String area, String type, String position, String theme) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(AdditionalFields.LINK_TRACK_AREA, area);
        map.put(AdditionalFields.LINK_TRACK_TYPE, type);
        map.put(AdditionalFields.LINK_TRACK_POSITION, position);
        map.put(AdditionalFields.LINK_TRACK_THEME, theme);
        return map;
    }

    /**
     * Merges the account fields into the given map and returns it; a null account leaves the map
     * as it was.
     */
    private static Map<String, String> getAccountInfoBundle(EmmaAccount newValue, Map<String, String> map) {
        map.putAll(getAccountInfoBundle(newValue));
        return map;
    }

    private static Map<String, String> getAccountInfoBundle(EmmaAccount newValue) {
        Map<String, String> map = new HashMap<String, String>();
        if (newValue != null) {
            map.put(AdditionalFields.ACCOUNT_TYPE, getAccountType(newValue));
            // The email address, read with the application context, goes through
            // Crypto.CRC32.encrypt before it is stored under user_mailbox_account.
            map.put(AdditionalFields.MAILBOX_ID, Crypto.CRC32.encrypt(newValue.getEmailAddress(EmmaApplication.appContext)));
        }
        return map;
    }

    private static String getAccountType(EmmaAccount account) {
        // Uses instanceof, so subclasses of TelekomAccount also count as "telekom" and every other
        // account type as "thirdparty".
        return account instanceof TelekomAccount ? AdditionalFields.AccountTypes.TELEKOM_ACCOUNT : AdditionalFields.AccountTypes.THIRD_PARTY_ACCOUNT;
    }

    /**
     * A null account gets no link_track_type, but the theme is always set: "widgettype-puls" when
     * plus is true, else "widgettype-standard".
     */
    public static Map<String, String> getWidgetParameters(EmmaAccount account, boolean plus) {
        Map<String, String> map = new HashMap<String, String>();
        if (account != null) {
            if (account instanceof TelekomAccount)
                map.put(AdditionalFields.LINK_TRACK_TYPE, "widget-telekom");
            else
                map.put(AdditionalFields.LINK_TRACK_TYPE, "widget-thirdparty");
        }
        if (plus)
            map.put(AdditionalFields.LINK_TRACK_THEME, AdditionalFields.WidgetTypes.PULS);
        else
            map.put(AdditionalFields.LINK_TRACK_THEME, AdditionalFields.WidgetTypes.STANDARD);
        return map;
    }

    /**
     * No null check is needed: instanceof is false for null, so a null account is reported as
     * "notification-thirdparty".
     */
    public static Map<String, String> getNotificationParameters(EmmaAccount account) {
        Map<String, String> map = new HashMap<String, String>();
        if (account instanceof TelekomAccount)
            map.put(AdditionalFields.LINK_TRACK_TYPE, AdditionalFields.NotificationTypes.TELEKOM);
        else
            map.put(AdditionalFields.LINK_TRACK_TYPE, AdditionalFields.NotificationTypes.THIRD_PARTY);
        return map;
    }

    /**
     * Derives a short area name from the fragment's screen state, or from the fragment manager
     * when the fragment is null. Example: LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW gives
     * "detail-mail" and PORTRAIT_FOLDER_LIST_AND_EMPTY_VIEW gives "mailbox"; a state without a
     * case gives null.
     */
    public static String getTrackArea(ContentWrappingFragment fragment, FragmentManager fragmentManager) {
        String trackArea = null;
        if (fragment != null) {
            ContentWrappingFragment.ScreenState state = fragment.determineScreenState(true);
            switch (state) {
                case PORTRAIT_FOLDER_LIST_AND_GENERIC_FOLDER_SELECTED:
                    trackArea = "custom-folder";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_DRAFTS_FOLDER_SELECTED:
                    trackArea = "drafts";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_TRASH_FOLDER_SELECTED:
                    trackArea = "trash";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_SPAM_FOLDER_SELECTED:
                    trackArea = "spam";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_OUTBOX_FOLDER_SELECTED:
                    trackArea = "outbox";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_SENT_FOLDER_SELECTED:
                    trackArea = "sent";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_EMPTY_VIEW:
                case LANDSCAPE_EMPTY_VIEW_VISIBLE:
                    trackArea = "mailbox";
                    break;
                case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_TRASH_FOLDER_SELECTED:
                    trackArea = "trash";
                    break;
                case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SPAM_FOLDER_SELECTED:
                    trackArea = "spam";
                    break;
                case LANDSCAPE_FOLDER_LIST_VISIBLE_GENERIC:
                    trackArea = "custom-folder";
                    break;
                case PORTRAIT_MESSAGE_DETAIL:
                case LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_OUTBOX_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_SPAM_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_TRASH_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_DRAFTS_MAIL_DETAIL_VIEW:
                    // substring(1) drops the leading dot of ".detail-mail", giving "detail-mail".
                    trackArea = Views.EMAIL_DETAIL.substring(1);
                    break;
                case PORTRAIT_FOLDER_LIST_AND_SEARCH_RESULTS:
                case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SEARCH_RESULT_LIST:
                    // This case returns the constant unchanged, so the area is ".search" with its
                    // leading dot.
                    trackArea = Views.SEARCH_LABEL;
                    break;
                default:
                    break;
            }
        } else {
            // Without a content fragment the name comes from the TealiumView fragments the manager
            // holds, so both arguments null gives null.
            trackArea = getFragmentViewNameForPhone(fragmentManager);
        }
        return trackArea;
    }

    /**
     * Scans every fragment and keeps the name of the last TealiumView found, cut after its final
     * dot: "mail-app.mailbox.inbox" gives "inbox", and a name without a dot is kept whole since
     * lastIndexOf returns -1 and the cut starts at 0. A null manager or no TealiumView gives null.
     */
    private static String getFragmentViewNameForPhone(FragmentManager fragmentManager) {
        String viewNameForPhone = null;

        if (fragmentManager != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                // A null entry in the fragment list fails the instanceof test and is skipped.
                if (fragment instanceof TealiumView) {
                    TealiumView tealiumView = (TealiumView) fragment;
                    // A null view name throws NullPointerException here.
                    viewNameForPhone = tealiumView.getViewName().substring(tealiumView.getViewName().lastIndexOf(".") + 1);
                }
            }
        }
        return viewNameForPhone;
    }


    /**
     * Clears the tracked-ads record in the preferences of each account that has an email, using
     * the manager's context; nothing is sent to Tealium.
     */
    public void resetAllAdsTracked(EmmaAccountManager accountManager) {
        for (EmmaAccount emmaAccount : accountManager.getAccountsWithEmail()) {
            emmaAccount.getUserPreferences(context).clearTrackedAds();
        }
    }

    /**
     * Payload keys and fixed values. Several constants share a key, e.g. ACCOUNT_ADVERTISING_LEVEL
     * with LINK_TRACK_THEME and AdvertisingFields.ADVERTISING_TYPE with LINK_TRACK_TYPE, so
     * putting both into one map keeps only the later value.
     */
    public static class AdditionalFields {
        static final String LINK_TRACK_AREA = "link_track_area";
        static final String LINK_TRACK_POSITION = "link_track_position";
        static final String LINK_TRACK_THEME = "link_track_theme";
        static final String LINK_TRACK_TYPE = "link_track_type";
        static final String MAILBOX_ID = "user_mailbox_account";
        static final String ACCOUNT_COUNT_TOTAL = "user_total_accounts";

        /**
         * Alias of link_track_theme; getAdvertisingInformation writes the ads level under it.
         */
        public final static String ACCOUNT_ADVERTISING_LEVEL = AdditionalFields.LINK_TRACK_THEME;

        public static final class PageTypes {

            /**
             * Values describing how the app was started; the private constructors here and in the
             * sibling classes prevent instances.
             */
            public static final String FIRST_START = "first-start";
            public static final String START_VIA_SHARE = "start-via-share";
            public static final String START_VIA_WIDGET = "start-via-widget";
            public static final String START_VIA_NOTIFICATION = "start-via-notification";
            public static final String START_VIA_APP_SHORTCUT = "start-via-app-shortcut";
            public static final String START_VIA_DEEP_LINK = "start-via-deeplink";
            public static final String START_VIA_MAIL_APP = "start-via-mail-app";

            private PageTypes() {
            }
        }

        /**
         * possible values for field "page_type" and prefix "messagetype".
         */
        public static final class EmailTypes {
            /**
             * Prefix for the values below, e.g. FORWARD is "messagetype-forward" and REPLY is
             * "messagetype-reply".
             */
            private static final String MESSAGE_TYPE = "messagetype";
            public static final String FORWARD = MESSAGE_TYPE + "-forward";
            public static final String NEW = MESSAGE_TYPE + "-new";
            public static final String REPLY = MESSAGE_TYPE + "-reply";

            private EmailTypes() {
            }
        }

        //values for field "user_mailbox_account_type"
        public static final class AccountTypes {
            public static final String TELEKOM_ACCOUNT = "telekom";
            public static final String THIRD_PARTY_ACCOUNT = "thirdparty";

            private AccountTypes() {
            }
        }

        /**
         * Key under which getAccountInfoBundle stores one of the AccountTypes values.
         */
        public static final String ACCOUNT_TYPE = "user_mailbox_account_type";

        /*
         *  Errors
         */

        static class Errors {
            /**
             * Key for the error title; both trackErrorView overloads write it, and ERROR_USER_TEXT
             * carries the message beside it.
             */
            static final String ERROR_ID = "page_error_title";
            static final String ERROR_USER_TEXT = "page_error";

            private Errors() {
            }

        }

        public static final String PAGE_FILTER_SPEC = "page_filter_spec";

        public static final String PAGE_TYPE = "page_type";

        /**
         * Same key as PAGE_TYPE, so an email type and a page type cannot both be stored in one
         * map; the later put wins.
         */
        public static final String EMAIL_TYPE = "page_type";

        /**
         * Theme values getWidgetParameters chooses between by its plus flag.
         */
        static class WidgetTypes {
            static final String PULS = "widgettype-puls";
            static final String STANDARD = "widgettype-standard";

            private WidgetTypes() {
            }
        }

        /**
         * Type values getNotificationParameters chooses between by account class.
         */
        static class NotificationTypes {
            static final String TELEKOM = "notification-telekom";
            static final String THIRD_PARTY = "notification-thirdparty";

            private NotificationTypes() {
            }
        }

        /**
         * Ad payload keys; all are link_track keys, and ADVERTISING_POSITION and ADVERTISING_TYPE
         * are the same strings as LINK_TRACK_POSITION and LINK_TRACK_TYPE.
         */
        static final class AdvertisingFields {
            static final String ADVERTISING_ID = "link_track_target";
            // either the ad's title or the default title
            static final String ADVERTISING_LOGO_URL_OR_TITLE = "link_track_link";
            static final String ADVERTISING_POSITION = "link_track_position";
            static final String ADVERTISING_SUBHEADLINE = "link_track_subtitle";
            static final String ADVERTISING_TYPE = "link_track_type";

            private AdvertisingFields() {
            }
        }

        private AdditionalFields() {
        }
    }


    /**
     * Keys of the eleven device and app fields added by getSessionParameters; the class is
     * private, so only this file uses them.
     */
    private static class SessionFields {
        static final String APP_VERSION_CODE = "app_version_code";
        static final String APP_VERSION_NAME = "app_version";
        static final String OS_VERSION = "os_version";
        static final String OS_API_LEVEL = "os_api_level";
        static final String DEVICE_MANUFACTURER = "device_manufacturer";
        static final String DEVICE_MODEL = "device_model";
        static final String DEVICE_DENSITY = "device_density";
        static final String DEVICE_TYPE = "device_type";
        static final String DEVICE_RESOLUTION = "device_resolution";
        static final String UNIQUE_ACTIVE_DEVICE = "unique_active_device";
        static final String COUNTRY_CODE = "county_code";
    }

    /**
     * Popup type values; trackPopup takes its type as a plain string, so any of these can be
     * passed to it.
     */
    public static class PopupTypes {

        public static final String EMIG_POPUP_TYPE = "info-emig-popup";
        public static final String MOVE_TO_SPAM_POPUP_TYPE = "confirmation-move-to-spam-popup";
        public static final String SAVE_DRAFT_POPUP_TYPE = "confirmation-save-draft-popup";
        public static final String UPDATE_POPUP_TYPE = "update-app-update-popup";
        public static final String FEEDBACK_POPUP_TYPE = "survey-app-feedback-popup";
        public static final String RATE_POPUP_TYPE = "survey-app-rate-popup";
        public static final String DELETE_MESSAGES_POPUP_TYPE = "confirmation-delete-messages-popup";

        private PopupTypes() {
        }
    }

    /**
     * Hyphenated error titles; passed through the first trackErrorView overload they stay
     * unchanged, since they contain no underscores.
     */
    public static class ErrorTitles {
        public static final String ATTACHMENT_ERROR = "attachment-error";
        public static final String DEEP_LINK = "deep-link";
        public static final String INVALID_IMAP_SETTINGS = "invalid-imap-settings";
        public static final String INVALID_SMATP_SETTINGS = "invalid-smtp-settings";
        public static final String MESSAGE_NOT_AVAILABLE = "message-not-available";
        public static final String OUTBOX_FAILED = "message-not-sent";
        public static final String SENDING_STATUS_NOT_CLEAN = "sending-status-not-clean";
        public static final String SHARE_UPSELLING = "share-using-upselling";

        private ErrorTitles() {
        }
    }

    /**
     * A non-static inner class, but its fields are compile-time constants, so they are read
     * without any instance of the manager.
     */
    public class Positions {
        public static final String CENTER = "center";
        public static final String BOTTOM = "bottom";

        private Positions() {
        }
    }

    /**
     * Tracking event names.
     */
    public static class Events {
        /**
         * Building blocks joined into the names below; POPUP, UP and BACK are private, so outside
         * code sees only composed names. Example: DELETE_MESSAGES_FOREVER_LABEL is
         * ".popup-delete-messages-forever".
         */
        private static final String POPUP = ".popup";
        static final String MORE_INFO = ".more-info";
        public static final String TO = ".to";
        public static final String BCC = ".bcc";
        static final String CC = ".cc";
        static final String CANCEL = ".cancel";
        static final String OK = ".ok";
        static final String ATTACHMENT = ".attachment";
        private static final String UP = ".up";
        private static final String BACK = ".back";
        public static final String DELETE_MESSAGES_FOREVER_LABEL = POPUP + "-delete-messages-forever";
        public static final String EMIG_LABEL = POPUP + "-emig";
        public static final String SAVE_DRAFT_LABEL = POPUP + "-save-draft";
        public static final String UPDATE_POPUP = POPUP + "-update";

        public static final String FEEDBACK_POPUP = POPUP + "-feedback";
        public static final String RATE_POPUP = POPUP + "-rate";
        public static final String MOVE_TO_SPAM = POPUP + "-move-to-spam";

        /**
         * Full event names used by trackDisplayNotificationEvent, written out rather than composed
         * from view constants.
         */
        static final String NOTIFICATION_SINGLE_DISPLAYED = "mail-app.single-notification.show";
        static final String NOTIFICATION_MULTIPLE_DISPLAYED = "mail-app.multiple-notification.show";

        public static final String ADJUST_ENABLED = "mail-app.data_privacy.adjust.enabled";
        public static final String ADJUST_DISABLED = "mail-app.data_privacy.adjust.disabled";

        public static final String DATA_PRIVACY_360_ENABLED = "mail-app.data_privacy.360.enabled";
        public static final String DATA_PRIVACY_360_DISABLED = "mail-app.data_privacy.360.disabled";

        public static final String DATA_PRIVACY_IVW_AGOF_ENABLED = "mail-app.data_privacy.ivw-agof.enabled";
        public static final String DATA_PRIVACY_IVW_AGOF_DISABLED = "mail-app.data_privacy.ivw-agof.disabled";

        public static final String DATA_PRIVACY_TEALIUM_WEBTREKK_ENABLED = "mail-app.data_privacy.tealium-webtrekk.enabled";
        public static final String DATA_PRIVACY_TEALIUM_WEBTREKK_DISABLED = "mail-app.data_privacy.tealium-webtrekk.disabled";

        /**
         * Search suffixes, e.g. SEARCH_ICON is ".search-icon"; the public folder variants below
         * prepend the mailbox view, giving "mail-app.mailbox.search-icon".
         */
        private static final String SEARCH_ICON = Views.SEARCH_LABEL + "-icon";
        private static final String SEARCH_CONDUCTED = Views.SEARCH_LABEL + "-conducted";
        private static final String SEARCH_CANCEL = Views.SEARCH_LABEL + "-cancel";

        public static final String SEARCH_FOLDER_ICON = Views.SEARCH + "-icon";
        public static final String SEARCH_FOLDER_CONDUCTED = Views.SEARCH + "-conducted";
        public static final String SEARCH_FOLDER_CANCEL = Views.SEARCH + "-cancel";


        private static final String SINGLE_NOTIFICATION = "mail-app.single-notification";
        /**
         * NOTIFICATION_SINGLE_CLICKED is "mail-app.single-notification.click" and
         * NOTIFICATION_RECEIVED ends in ".receive".
         */
        public static final String NOTIFICATION_SINGLE_CLICKED = SINGLE_NOTIFICATION + ".click";
        public static final String NOTIFICATION_RECEIVED = SINGLE_NOTIFICATION + ".receive";

        private static final String MULTIPLE_NOTIFICATION = "mail-app.multiple-notification";
        public static final String NOTIFICATION_MULTIPLE_CLICKED = MULTIPLE_NOTIFICATION + ".click";

        private static final String WIDGET = "mail-app.widget";
        /**
         * Used by trackWidgetSetupEvent; package-private, unlike the widget click names below.
         */
        static final String WIDGET_SETUP_SINGLE = WIDGET + ".setup-single";
        static final String WIDGET_SETUP_UNIFIED = WIDGET + ".setup-unified";
        public final static String WIDGET_MAIL_ITEM_CLICKED = WIDGET + ".mail-item";
        public final static String WIDGET_MAIL_ICON_CLICKED = WIDGET + ".mail-icon";
        public final static String WIDGET_START_NOW_CLICKED = WIDGET + ".start-now";
        public final static String WIDGET_MORE_MAILS_CLCIKED = WIDGET + ".more-mails-inbox";


        // login
        public static final String LOGIN_3RD_PARTY_SUCCESS = "mail-app.login.3rd-party.success";
        public static final String LOGIN_3RD_PARTY_FAILED = "mail-app.login.3rd-party.failure";
        public static final String LOGIN_3RD_PARTY_INFO_CLICKED = "mail-app.login.3rd-party.info";
        public static final String LOGIN_3RD_PARTY_LOGIN_CLICKED = "mail-app.login.3rd-party.login";
        public static final String LOGIN_3RD_PARTY_MANUAL_SETUP_CLICKED = "mail-app.login.3rd-party.manual-setup";
        public static final String LOGIN_3RD_PARTY_MASK = "mail-app.login.3rd-party.email-password-mask";
        /**
         * Composed from the settings view names, e.g.
         * "mail-app.settings.account.incoming-server-settings.success".
         */
        public static final String LOGIN_3RD_PARTY_MANUAL_INCOMING_SUCCESS = Views.SETTINGS_3RD_PARTY_INCOMING + Actions.SUCCESS;
        public static final String LOGIN_3RD_PARTY_MANUAL_INCOMING_FAILURE = Views.SETTINGS_3RD_PARTY_INCOMING + Actions.FAILURE;
        public static final String LOGIN_3RD_PARTY_MANUAL_OUTGOING_SUCCESS = Views.SETTINGS_3RD_PARTY_OUTGOING + Actions.SUCCESS;
        public static final String LOGIN_3RD_PARTY_MANUAL_OUTGOING_FAILURE = Views.SETTINGS_3RD_PARTY_OUTGOING + Actions.FAILURE;

        public static final String LOGIN_TELEKOM_SUCCESS = "mail-app.login.telekom.success";
        public static final String LOGIN_TELEKOM_FAILURE = "mail-app.login.telekom.failure";
        public static final String RE_AUTHENTICATION_MASK = Views.LOGIN_TELEKOM + ".reauthentication-mask";

        /**
         * Gives "mail-app.login.account-type-picker.account-type-chosed".
         */
        public static final String ACCOUNT_TYPE_CHOSED = Views.ACCOUNT_TYPE_PICKER + ".account-type-chosed";

        // drawer
        public static final String DRAWER_ACCOUNT = Views.DRAWER + ".mailbox";
        public static final String DRAWER_MANAGE_ACCOUNTS = Views.DRAWER + ".manage-accounts";
        public static final String DRAWER_RECOMMANDATIONS = Views.DRAWER + ".recommandations";
        public static final String DRAWER_MANAGE_DATA_PRIVACY = Views.DRAWER + ".privacy";

        public static final String DRAWER_SETTINGS = Views.DRAWER + ".settings";
        /**
         * These four are bare suffixes rather than full names; getDrawerActionEventName joins them
         * to the drawer view.
         */
        public static final String DRAWER_OPEN = ".open";
        public static final String DRAWER_ICON = ".icon";
        public static final String DRAWER_SWIPE = ".swipe";
        public static final String DRAWER_CLOSE = ".close";
        public static final String DRAWER_MANAGE_FEEDBACK = Views.DRAWER + ".feedback";
        public static final String DRAWER_MANAGE_HELP = Views.DRAWER + ".help";
        public static final String DRAWER_MANAGE_IMPRINT = Views.DRAWER + ".imprint";
        public static final String DRAWER_MANAGE_LEGAL = Views.DRAWER + ".legal";


        /**
         * Joins the drawer view, an action and its origin, e.g. (DRAWER_OPEN, DRAWER_SWIPE) gives
         * "mail-app.drawer.open.swipe"; a null part appears as the text "null".
         */
        public static String getDrawerActionEventName(final String drawerAction, final String actionOrigin) {
            return Views.DRAWER + drawerAction + actionOrigin;
        }


        // individual view actions
        // folder list
        public static String getFolderListSelectedFolderEventName(Folder folderPath) {
            // A folder with path "INBOX" gives "mail-app.mailbox.inbox"; a null folder gives
            // "mail-app.mailboxnull", since the suffix is null.
            return Views.MAILBOX + folderTrackingName(folderPath);
        }

        public static String getEmailListRefreshOverFlowEventName(String folderPath) {
            // Each list event is the list view name plus an action, e.g. "INBOX/Sent" gives
            // "mail-app.mailbox.sent.refresh".
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".refresh";
        }

        public static String getEmailListSelectAllEventName(final String folderPath) {
            // Returns the same string as getEmailListSelectAllOverflowEventName for the same path,
            // so the two cannot be told apart in the tracked data.
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".select-all";
        }

        public static String getEmailListMailSelectedEventName(String folderPath) {
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".selected";
        }

        public static String getEmailListMailUnselectedEventName(String folderPath) {
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".unselected";
        }

        public static String getEmailListReplyOverflowEventName(final String folderPath) {
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".reply";
        }

        public static String getEmailListDeleteOverflowEventName(final String folderPath) {
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".delete";
        }

        public static String getEmailListReplyAllOverflowEventName(final String folderPath) {
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".reply-all";
        }

        public static String getEmailListForwardOverflowEventName(final String folderPath) {
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".forward";
        }

        public static String getEmailListMoveOverflowEventName(final String folderPath) {
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".move-email";
        }

        public static String getEmailListReportSpamOverflowEventName(final String folderPath) {
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".report-as-spam";
        }

        public static String getEmailListMarkAsReadOverflowEventName(final String folderPath) {
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".mark-as-read";
        }

        public static String getEmailListMarkAsUnReadOverflowEventName(final String folderPath) {
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".mark-as-unread";
        }

        public static String getEmailListSelectAllOverflowEventName(final String folderPath) {
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".select-all";
        }

        public static String getEmailListAdShowEventName() {
            // The ad events are fixed to the inbox, e.g. "mail-app.mailbox.inbox.ad.show",
            // whatever folder is open.
            return Views.MAILBOX + ".inbox.ad.show";
        }

        public static String getEmailListAdOpenEventName() {
            return Views.MAILBOX + ".inbox.ad.open";
        }

        public static String getEmailListAdRemoveEventName() {
            return Views.MAILBOX + ".inbox.ad.remove";
        }

        public static String getEmailListLoadMoreEventName(final Folder folder) {
            // Takes a Folder rather than a path, so it uses the Folder mapping, which has no
            // search case.
            return Views.getEmailListViewNameByFolder(folder) + ".load-more";
        }

        //email detail
        public static String getEmailDetailReplyOverflowEventName(final String folderPath) {
            // Detail events put ".detail-mail" between the folder and the action, e.g. "INBOX"
            // gives "mail-app.mailbox.inbox.detail-mail.reply".
            return Views.getEmailDetailViewName(folderPath) + ".reply";
        }

        public static String getEmailDetailReplyAllOverflowEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".reply-all";
        }

        public static String getEmailDetailForwardOverflowEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".forward";
        }

        public static String getEmailDetailDeleteOverflowEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".delete";
        }

        public static String getEmailDetailMoveOverflowEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".move-email";
        }

        public static String getEmailDetailReportSpamOverflowEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".report-as-spam";
        }

        public static String getEmailDetailPrintyOverflowEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".print";
        }

        public static String getEmailDetailExpandHeaderEventName(final String folderPath) {
            // Gives, for "INBOX/Drafts", "mail-app.mailbox.drafts.detail-mail.header.expand"; the
            // collapse name differs only in its last part.
            return Views.getEmailDetailViewName(folderPath) + ".header" + Actions.EXPAND;
        }

        public static String getEmailDetailCollapseHeaderEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".header" + Actions.COLLAPSE;
        }

        public static String getEmailDetailJumpAttachmentsEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".jump-attachments";
        }

        public static String getEmailDetailAttachmentClickEventName(final String folderPath) {
            // ATTACHMENT is ".attachment", so "INBOX" gives
            // "mail-app.mailbox.inbox.detail-mail.attachment".
            return Views.getEmailDetailViewName(folderPath) + ATTACHMENT;
        }

        public static String getEmailDetailDownloadAllEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".attachments-download-all";
        }


        public static String getEmailDetailDownloadAttachmentClickedEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".attachments-download";
        }

        public static String getEmailDetailLoadExternalContentsClickedEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".load-external-contents";
        }

        public static String getEmailDetailMailAddressClickedEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + ".new-email-from-address";
        }

        // email list actions
        public static final String EMAIL_LIST_EMPTY_TRASH = Views.MAILBOX + ".trash.empty-trash";


        /**
         * "mail-app.mailbox.refresh", with no folder part, unlike the per-folder refresh names.
         */
        public static final String FOLDER_REFRESH_OVERFLOW = Views.MAILBOX + ".refresh";

        // folder management
        public static final String EVENTS_CREATE_FOLDER = Views.MAILBOX + ".folder.create";
        public static final String EVENTS_RENAME_FOLDER = Views.MAILBOX + ".folder.rename";
        public static final String EVENTS_DELETE_FOLDER = Views.MAILBOX + ".folder.delete";
        public static final String EVENTS_EDIT_FOLDER_LIST = Views.MAILBOX + ".folder.edit-list";
        public static final String EVENTS_CREATE_FOLDER_3RD_PARTY = "mail-app.mail-app.folder.create.3rd-party";
        public static final String EVENTS_RENAME_FOLDER_3RD_PARTY = "mail-app.mail-app.folder.rename.3rd-party";
        public static final String EVENTS_DELETE_FOLDER_3RD_PARTY = "mail-app.mail-app.folder.delete.3rd-party";

        // singles
        public static final String EMIG_MORE_INFO_CLICKED = Views.NEW_MAIL + EMIG_LABEL + MORE_INFO;

        /**
         * EMIG is "mail-app.mailbox.new-mail.popup-emig"; EMIG_MORE_INFO_CLICKED above adds
         * ".more-info" to it.
         */
        public static final String EMIG = Views.NEW_MAIL + EMIG_LABEL;

        /**
         * Header prefix for the compose expand and collapse names, e.g. COMPOSE_EXPAND_HEADER is
         * "mail-app.mailbox.new-mail.header.expand".
         */
        static final String HEADER = Views.NEW_MAIL + ".header";


        public static final String BACK_COMPOSE = Views.NEW_MAIL + BACK;
        public static final String SAVE_DRAFT = Views.NEW_MAIL + SAVE_DRAFT_LABEL;
        /**
         * Gives "mail-app.mailbox.new-mail.popup-save-draft.ok".
         */
        public static final String SAVE_DRAFT_OK_CLICKED = SAVE_DRAFT + OK;
        public static final String SAVE_DRAFT_CANCEL_CLICKED = SAVE_DRAFT + CANCEL;

        // compose
        public static final String COMPOSE_NEW_MAIL = Views.NEW_MAIL;
        public static final String COMPOSE_SEND_MAIL = Views.NEW_MAIL + ".send";
        public static final String COMPOSE_SAVE_AS_DRAFT_CLICKED = Views.NEW_MAIL + ".save";
        public static final String COMPOSE_SWITCH_SENDER = Views.NEW_MAIL + ".sender.switch";
        /**
         * Gives "mail-app.mailbox.new-mail.to.add"; the CC and BCC names follow the same pattern.
         */
        public static final String COMPOSE_ADD_TO_RECIPIENT = Views.NEW_MAIL + TO + Actions.ADD;
        public static final String COMPOSE_ADD_CC_RECIPIENT = Views.NEW_MAIL + CC + Actions.ADD;
        public static final String COMPOSE_ADD_BCC_RECIPIENT = Views.NEW_MAIL + BCC + Actions.ADD;
        public static final String COMPOSE_AUTO_COMPLETION_DISPLAYED = Views.NEW_MAIL + ".auto-completion";
        public static final String COMPOSE_RECICPIENT_FROM_AUTO_COMPLETION_CLICKED = Views.NEW_MAIL + ".from-auto-completion";
        public static final String COMPOSE_EXPAND_HEADER = HEADER + Actions.EXPAND;
        public static final String COMPOSE_COLLAPSE_HEADER = HEADER + Actions.COLLAPSE;
        /**
         * Gives "mail-app.mailbox.new-mail.attachment.add"; the next four replace the action with
         * the source, such as ".gallery".
         */
        public static final String COMPOSE_ADD_ATTACHMENT_CLICKED = Views.NEW_MAIL + ATTACHMENT + Actions.ADD;
        public static final String COMPOSE_FILE_ATTACHMENT_CLICKED = Views.NEW_MAIL + ATTACHMENT + ".file";
        public static final String COMPOSE_GALLERY_ATTACHMENT_CLICKED = Views.NEW_MAIL + ATTACHMENT + ".gallery";
        public static final String COMPOSE_PHOTO_ATTACHMENT_CLICKED = Views.NEW_MAIL + ATTACHMENT + ".photo";
        public static final String COMPOSE_VIDEO_ATTACHMENT_CLICKED = Views.NEW_MAIL + ATTACHMENT + ".video";

        // manage account popups
        public static final String REMOVE_ACCOUNT_OK_CLICKED = Views.REMOVE_ACCOUNT + OK;
        public static final String REMOVE_ACCOUNT_CANCEL_CLICKED = Views.REMOVE_ACCOUNT + CANCEL;


        //general
        public static final String EMIG_OK_BUTTON_CLICKED = EMIG + OK;
        /**
         * Computed by a method call, so unlike most fields here it is not a compile-time constant
         * and is set when Events is initialized:
         * "mail-app.mailbox.trash.popup-delete-messages-forever".
         */
        public static final String DELETE_MESSAGES_FOREVER = Views.getEmailListViewNameByFolderPath("INBOX/Trash") + DELETE_MESSAGES_FOREVER_LABEL;
        /**
         * Also set during class initialization; it relies on DELETE_MESSAGES_FOREVER being
         * declared, and so assigned, before it.
         */
        public static final String DELETE_MESSAGES_FOREVER_OK_CLICKED = Events.DELETE_MESSAGES_FOREVER + OK;
        public static final String DELETE_MESSAGES_FOREVER_CANCEL_CLICKED = Events.DELETE_MESSAGES_FOREVER + CANCEL;

        // account and general settings
        static final String ADS_AND_NEWS = Views.SETTINGS_ACCOUNT + ".ads-and-news";
        /**
         * Package-private bases for the enabled and disabled pairs below, e.g. COPY_CONTACTS plus
         * ".enabled" gives "mail-app.settings.account.copy_contacts.enabled".
         */
        static final String COPY_CONTACTS = Views.SETTINGS_ACCOUNT + ".copy_contacts";
        static final String EMAIL_RECALL = Views.SETTINGS_ACCOUNT + ".email-recall";
        static final String PRELOAD_MAIL = Views.SETTINGS_ACCOUNT + ".preload-mail";
        static final String PUSH_NOTIFICATIONS = Views.SETTINGS_ACCOUNT + ".push-notifications";
        static final String SAVE_COPY_IN_SENT_FOLDER = Views.SETTINGS_ACCOUNT + ".save-copy-in-sent-folder";
        static final String SENT_BY_TELEKOM_MAIL = Views.SETTINGS_ACCOUNT + ".sent-by-telekom-mail";
        /**
         * Sits under the general settings view, not the account one:
         * "mail-app.settings.general.external-content".
         */
        static final String SETTINGS_EXTERNAL_CONTENT = Views.SETTINGS_GENERAL + ".external-content";

        public static final String SETTINGS_ACCOUNT_CLICKED = Views.SETTINGS_ACCOUNT;
        public static final String SETTINGS_PERSONAL_SIGNATURE = Views.SETTINGS_ACCOUNT + ".personal-signature";
        public static final String SETTINGS_COPY_CONTACTS_ENABLED = Events.COPY_CONTACTS + Actions.ENABLED;
        public static final String SETTINGS_COPY_CONTACTS_DISABLED = Events.COPY_CONTACTS + Actions.DISABLED;
        public static final String SETTINGS_INCOMING_SERVER_SETTINGS = Views.SETTINGS_ACCOUNT + ".incoming-server-settings";
        public static final String SETTINGS_OUTGOING_SERVER_SETTINGS = Views.SETTINGS_ACCOUNT + ".outgoing-server-settings";
        public static final String SETTINGS_SAVE_COPY_IN_SENT_FOLDER_ENABLED = Events.SAVE_COPY_IN_SENT_FOLDER + Actions.ENABLED;
        public static final String SETTINGS_SAVE_COPY_IN_SENT_FOLDER_DISABLED = Events.SAVE_COPY_IN_SENT_FOLDER + Actions.DISABLED;
        public static final String SETTINGS_DISABLE_EMAIL_RECALL = Events.EMAIL_RECALL + Actions.DISABLED;
        public static final String SETTINGS_DISABLE_PUSH_NOTIFICATIONS = Events.PUSH_NOTIFICATIONS + Actions.DISABLED;
        public static final String SETTINGS_ENABLE_ADS_AND_NEWS = Events.ADS_AND_NEWS + Actions.ENABLED;
        public static final String SETTINGS_DISABLE_ADS_AND_NEWS = Events.ADS_AND_NEWS + Actions.DISABLED;
        public static final String SETTINGS_PUSH_FREQUENCY = Views.SETTINGS_ACCOUNT + ".frequency-receiving-mails";
        public static final String SETTINGS_PRELOAD_MAIL_ENABLED = Events.PRELOAD_MAIL + Actions.ENABLED;
        public static final String SETTINGS_PRELOAD_MAIL_DISABLED = Events.PRELOAD_MAIL + Actions.DISABLED;
        public static final String SETTINGS_SOUND_FOR_NOTIFICATIONS_CLICKED = Views.SETTINGS_ACCOUNT + ".sound-for-notifications";
        public static final String SETTINGS_SENT_BY_TELEKOM_MAIL_APP_ENABLED = Events.SENT_BY_TELEKOM_MAIL + Actions.ENABLED;
        public static final String SETTINGS_SENT_BY_TELEKOM_MAIL_APP_DISABLED = Events.SENT_BY_TELEKOM_MAIL + Actions.DISABLED;
        public static final String SETTINGS_SENDER_NAME = Views.SETTINGS_ACCOUNT + ".sender-name";
        public static final String SETTINGS_ENABLE_PUSH_NOTIFICATIONS = Events.PUSH_NOTIFICATIONS + Actions.ENABLED;
        public static final String SETTINGS_ENABLE_EMAIL_RECALL = Events.EMAIL_RECALL + Actions.ENABLED;
        public static final String SETTINGS_GENERAL_CLICKED = Views.SETTINGS_GENERAL;
        public static final String SETTINGS_ENABLE_EXTERNAL_CONTENT = SETTINGS_EXTERNAL_CONTENT + Actions.ENABLED;
        public static final String SETTINGS_DISABLE_EXTERNAL_CONTENT = SETTINGS_EXTERNAL_CONTENT + Actions.DISABLED;

        /**
         * Manage-accounts names, e.g. "mail-app.manage-accounts.select".
         */
        public static final String MANAGE_ACCOUNTS_SELECT_ACCOUNT = Views.MANAGE_ACCOUNTS + ".select";
        public static final String MANAGE_ACCOUNTS_DESELECT_ACCOUNT = Views.MANAGE_ACCOUNTS + ".deselect";
        public static final String MANAGE_ACCOUNTS_REMOVE_ACCOUNT = Views.MANAGE_ACCOUNTS + ".remove-account";
        public static final String MANAGE_ACCOUNTS_ADD_ACCOUNT = Views.MANAGE_ACCOUNTS + ".add-account";
        public static final String MANAGE_ACCOUNTS_TELEKOM_ACCOUNT_ADDED = Views.MANAGE_ACCOUNTS + ".telekom-account-added";
        public static final String MANAGE_ACCOUNTS_LOGOUT_CLICKED = Views.MANAGE_ACCOUNTS + ".logout";

        private Events() {
        }

        /**
         * Base of every toast name: the view key plus ".toast-message".
         */
        static String getToast(String viewKey) {
            return viewKey + ".toast-message";
        }

        public static String getToastEmailsDeletedEventName(String viewKey) {
            // Example: "mail-app.mailbox.inbox" gives
            // "mail-app.mailbox.inbox.toast-message.emails-deleted".
            return getToast(viewKey) + ".emails-deleted";
        }

        public static String getToastEmailsMovedEventName(String viewKey) {
            return getToast(viewKey) + ".emails-moved";
        }

        public static String getToastEmailSentEventName(String viewKey) {
            return getToast(viewKey) + ".email-sent";
        }

        public static String getToastEmailsMarkedAsSpamEventName(String viewKey) {
            return getToast(viewKey) + ".emails-marked-as-spam";
        }

        public static String getToastDraftSavedEventName(String viewKey) {
            return getToast(viewKey) + ".draft-saved";
        }

        public static String getToast3rdPartyAccountRemovedEventName(String viewKey) {
            return getToast(viewKey) + ".3rd-party-account-removed";
        }


        public static String getToastEmptyTrashEventName(String viewKey) {
            return getToast(viewKey) + ".empty-trash";
        }

        public static String getToastEmptySpamEventName(String viewKey) {
            return getToast(viewKey) + ".empty-spam";
        }

        // update popup
        public static String getUpdatePopupEventName(String viewKey) {
            // UPDATE_POPUP is ".popup-update", so "mail-app.mailbox.inbox" gives
            // "mail-app.mailbox.inbox.popup-update"; the two methods below add ".update" or
            // ".remind-later".
            return viewKey + UPDATE_POPUP;
        }


        public static String getUpdatePopupUpdateClickedEventName(String viewKey) {
            return getUpdatePopupEventName(viewKey) + ".update";
        }

        public static String getUpdatePopupLaterClickedEventName(String viewKey) {
            return getUpdatePopupEventName(viewKey) + ".remind-later";
        }


        // feedback popup
        public static String getFeedbackPopupEventName(String viewKey) {
            // Gives the view key plus ".popup-feedback"; the submit and cancel names append to it.
            return viewKey + FEEDBACK_POPUP;
        }


        public static String getFeedbackPopupSubmitEventName(String viewKey) {
            return getFeedbackPopupEventName(viewKey) + ".submit";
        }

        public static String getFeedbackPopupCancelEventName(String viewKey) {
            // Events.CANCEL is ".cancel", so the result ends in ".popup-feedback.cancel".
            return getFeedbackPopupEventName(viewKey) + Events.CANCEL;
        }

        // rate popup
        public static String getRatePopupEventName(String viewKey) {
            // Gives the view key plus ".popup-rate"; the three click names below append to it.
            return viewKey + RATE_POPUP;
        }

        public static String getRatePopupRateClickedEventName(String viewKey) {
            return getRatePopupEventName(viewKey) + ".rate";
        }

        public static String getRatePopupLaterClickedEventName(String viewKey) {
            return getRatePopupEventName(viewKey) + ".remind-later";
        }

        public static String getRatePopupDonnotShowClickedEventName(String viewKey) {
            return getRatePopupEventName(viewKey) + ".dont-show-anymore";
        }


        public static String getEmailListSearchIconEventName(String folderPath) {
            // The search suffix follows the folder suffix: "INBOX" gives
            // "mail-app.mailbox.inbox.search-icon", and the search key itself gives
            // "mail-app.mailbox.search.search-icon".
            return Views.MAILBOX + folderTrackingName(folderPath) + SEARCH_ICON;
        }

        public static String getEmailListSearchConductedEventName(String folderPath) {
            return Views.MAILBOX + folderTrackingName(folderPath) + SEARCH_CONDUCTED;
        }

        public static String getEmailListSearchCancelEventName(String folderPath) {
            return Views.MAILBOX + folderTrackingName(folderPath) + SEARCH_CANCEL;
        }

        public static String getUpPressedEventName(final String viewKey) {
            // Gives the view key plus ".up".
            return viewKey + UP;
        }

        // email list back pressed
        public static String getEmailListBackEventName(final String folderPath) {
            // For "INBOX/SPAM" this gives "mail-app.mailbox.spam.back".
            return Views.getEmailListViewNameByFolderPath(folderPath) + BACK;
        }

        // email detail back pressed
        public static String getEmailDetailBackEventName(final String folderPath) {
            return Views.getEmailDetailViewName(folderPath) + BACK;
        }

        // move screen
        public static String getMoveToFolderCloseEventName(String folderPath, final boolean fromMailDetail) {
            // The close name extends the move popup view, e.g. ("INBOX", true) gives
            // "mail-app.mailbox.inbox.detail-mail.popup-move-email.close".
            return getMoveTolFolderViewName(folderPath, fromMailDetail) + ".close";
        }

        // move screen
        public static String getMoveToFolderClickedEventName(String folderPath, String moveToLocationPath, final boolean fromMailDetail) {
            // The target folder is mapped too: ("INBOX", "INBOX/Trash", false) gives
            // "mail-app.mailbox.inbox.popup-move-email.trash"; a null target throws
            // NullPointerException in the string switch.
            return getMoveTolFolderViewName(folderPath, fromMailDetail) + folderTrackingName(moveToLocationPath);
        }

        static String getMoveTolFolderViewName(String folderPath, boolean fromMailDetail) {
            // Builds the same string as Views.getMoveToFolderViewName.
            return ((fromMailDetail) ? Views.getEmailDetailViewName(folderPath) : Views.getEmailListViewNameByFolderPath(folderPath)) + ".popup-move-email";
        }

        // move to spam

        public static String getMoveToSpamViewName(final String folderPath) {
            // Appends the label to the argument as given, without folder mapping:
            // "mail-app.mailbox.inbox" gives "mail-app.mailbox.inbox.popup-move-to-spam", while
            // "INBOX" gives "INBOX.popup-move-to-spam".
            return folderPath + MOVE_TO_SPAM;
        }

        public static String getMoveToSpamDisabledEventName(final String folderPath) {
            // Adds ".disabled" to the popup name; the next three add ".enabled", ".ok" and
            // ".cancel".
            return getMoveToSpamViewName(folderPath) + Actions.DISABLED;
        }

        public static String getMoveToSpamEnabledEventName(final String folderPath) {
            return getMoveToSpamViewName(folderPath) + Actions.ENABLED;
        }

        public static String getMoveToSpamOkClickedEventName(final String folderPath) {
            return getMoveToSpamViewName(folderPath) + OK;
        }

        public static String getMoveToSpamCancelClickedEventName(final String folderPath) {
            return getMoveToSpamViewName(folderPath) + CANCEL;
        }
    }

    /**
     * Tracking view names.
     */
    public static class Views {
        /**
         * Fallback view of both trackErrorView overloads.
         */
        static final String MAIL_ERROR_VIEW = "mail-app.error";

        private final static String LOGIN = "mail-app.login";
        public final static String DRAWER = "mail-app.drawer";
        public final static String REMOVE_ACCOUNT = "mail-app.manage-accounts.remove-account";
        public final static String MANAGE_ACCOUNTS = "mail-app.manage-accounts";
        public final static String MAILBOX = "mail-app.mailbox";
        /**
         * Login views share the private LOGIN prefix, e.g. ACCOUNT_TYPE_PICKER is
         * "mail-app.login.account-type-picker".
         */
        public final static String ACCOUNT_TYPE_PICKER = LOGIN + ".account-type-picker";
        public final static String LOGIN_3RD_PARTY = LOGIN + ".3rd-party";
        public static final String LOGIN_TELEKOM = LOGIN + ".telekom";
        public final static String SETTINGS_ALL = "mail-app.settings";
        public final static String SETTINGS_GENERAL = SETTINGS_ALL + ".general";
        public static final String SETTINGS_ACCOUNT = SETTINGS_ALL + ".account";
        /**
         * Gives "mail-app.settings.account.incoming-server-settings", the base of the manual-setup
         * success and failure events.
         */
        public final static String SETTINGS_3RD_PARTY_INCOMING = SETTINGS_ACCOUNT + ".incoming-server-settings";
        public final static String SETTINGS_3RD_PARTY_OUTGOING = SETTINGS_ACCOUNT + ".outgoing-server-settings";

        /**
         * SEARCH is "mail-app.mailbox.search"; SEARCH_LABEL is private yet visible here, in Events
         * and in getTrackArea, because nested classes of one top-level class share private access.
         */
        public final static String SEARCH = MAILBOX + Views.SEARCH_LABEL;
        /**
         * NEW_MAIL is "mail-app.mailbox.new-mail", the base of the compose events.
         */
        public static final String NEW_MAIL = Views.MAILBOX + General.NEW_MAIL;
        public static final String DATA_PRIVACY = "mail-app.data_privacy";


        /**
         * Its leading dot lets it be appended directly; getTrackArea strips the dot with
         * substring(1).
         */
        static final String EMAIL_DETAIL = ".detail-mail";
        private static final String SEARCH_LABEL = ".search";

        private Views() {
        }

        public static String getEmailListViewNameByFolder(final Folder folderPath) {
            // Both list-name methods prefix the mailbox view to the folder suffix; they differ
            // only in the folderTrackingName overload they call, so only the path version knows
            // the search key.
            return MAILBOX + folderTrackingName(folderPath);
        }

        public static String getEmailListViewNameByFolderPath(final String folderPath) {
            return MAILBOX + folderTrackingName(folderPath);
        }

        public static String getEmailDetailViewName(String folderPath) {
            // Example: "INBOX/Trash" gives "mail-app.mailbox.trash.detail-mail".
            return MAILBOX + folderTrackingName(folderPath) + EMAIL_DETAIL;
        }

        public static String getMoveToFolderViewName(String folderPath, final boolean fromMailDetail) {
            // Example: ("INBOX/Sent", false) gives "mail-app.mailbox.sent.popup-move-email".
            return ((fromMailDetail) ? getEmailDetailViewName(folderPath) : getEmailListViewNameByFolderPath(folderPath)) + ".popup-move-email";
        }

    }

    /**
     * Action suffixes appended to view names; the class is private, so only the names built from
     * them leave this file.
     */
    private class Actions {
        static final String ADD = ".add";
        static final String SUCCESS = ".success";
        static final String FAILURE = ".failure";
        static final String ENABLED = ".enabled";
        static final String DISABLED = ".disabled";
        static final String EXPAND = ".expand";
        static final String COLLAPSE = ".collapse";
    }

    /**
     * The view tracked last, as the list fragments and the inbox ad rows ask for it.
     */
    public String getCurrentPage() {
        // Returns the same field as getLastTrackedView and getCurrentScreenName; null until the
        // first tracked view.
        return lastTrackedView;
    }

    public String getCurrentScreenName() {
        return lastTrackedView;
    }

    /**
     * A page view with account info, as trackView with the account.
     */
    public void trackPage(String viewName, EmmaAccount account, int totalAccounts, Map<String, String> data) {
        // Delegates to the account overload of trackView, as trackPageView and trackScreenView do,
        // so all three set lastTrackedView and respect the flag.
        trackView(viewName, account, totalAccounts, data);
    }

    public void trackPageView(String viewName, EmmaAccount account, int totalAccounts, Map<String, String> data) {
        trackView(viewName, account, totalAccounts, data);
    }
    public void trackScreenView(String viewName, EmmaAccount account, int totalAccounts, Map<String, String> data) {
        trackView(viewName, account, totalAccounts, data);
    }

    /**
     * A popup event, as trackPopup.
     */
    public void trackDialog(String eventName, String area, String type, String position, String theme) {
        // Like trackPopup, it reads no preference flag.
        trackPopup(eventName, area, type, position, theme);
    }

    public void trackPopupEvent(String eventName, String area, String type, String position, String theme) {
        trackPopup(eventName, area, type, position, theme);
    }

    /**
     * Fields for one inbox ad, as getAdvertisingInformation.
     */
    public static Map<String, String> buildAdParameters(EmmaAccount account, final String defaultTitle, String title, final String advertisingId, final String subheadline, String type, final int position) {
        // Same payload as getAdvertisingInformation; it is only returned, not sent.
        return getAdvertisingInformation(account, defaultTitle, title, advertisingId, subheadline, type, position);
    }

    /**
     * Screen names of the mail list screens, as the list fragments and adapters ask for them.
     */
    public static class ScreenNames {

        private ScreenNames() {
        }

        public static String getScreenName(final Folder folder) {
            // Delegates to the Folder-based list name, e.g. a folder at "INBOX/Drafts" gives
            // "mail-app.mailbox.drafts".
            return Views.getEmailListViewNameByFolder(folder);
        }

        public static String forFolder(final String folderPath) {
            // Path version; the search key maps to "mail-app.mailbox.search".
            return Views.getEmailListViewNameByFolderPath(folderPath);
        }

        /**
         * The search screen's name is the view key itself.
         */
        public static String searchScreenName(final String viewKey) {
            return viewKey;
        }
    }

    /**
     * Event names of the mail list screens. Those taking a folder path hand on to Events; those
     * of the search screen take its view key and add their name's words.
     */
    public static class TealiumEvents {
        /**
         * Plain popup labels with no prefix and no dots.
         */
        public static final String DELETE_POPUP = "delete-popup";
        public static final String POPUP_SHOWN = "popup-shown";

        private TealiumEvents() {
        }

        public static String spamEmptied(final String viewKey) {
            // Gives the toast name, e.g. "mail-app.mailbox.spam.toast-message.empty-spam" for view
            // key "mail-app.mailbox.spam".
            return Events.getToastEmptySpamEventName(viewKey);
        }

        public static String trashEmptied(final String viewKey) {
            return Events.getToastEmptyTrashEventName(viewKey);
        }

        public static String messagesDeleted(final String viewKey) {
            return Events.getToastEmailsDeletedEventName(viewKey);
        }

        public static String messagesMoved(final String viewKey) {
            return Events.getToastEmailsMovedEventName(viewKey);
        }

        public static String spamReported(final String viewKey) {
            return Events.getToastEmailsMarkedAsSpamEventName(viewKey);
        }

        public static String refreshed(final String folderPath) {
            // Folder-path methods map the path first, so "INBOX" gives
            // "mail-app.mailbox.inbox.refresh".
            return Events.getEmailListRefreshOverFlowEventName(folderPath);
        }

        public static String checked(final String folderPath) {
            return Events.getEmailListMailSelectedEventName(folderPath);
        }

        public static String unchecked(final String folderPath) {
            return Events.getEmailListMailUnselectedEventName(folderPath);
        }

        public static String itemClicked(final String folderPath) {
            // Built here directly: "INBOX" gives "mail-app.mailbox.inbox.item-clicked".
            return Views.getEmailListViewNameByFolderPath(folderPath) + ".item-clicked";
        }

        public static String searchOpened(final String folderPath) {
            return Events.getEmailListSearchIconEventName(folderPath);
        }

        public static String searchSubmitted(final String folderPath) {
            return Events.getEmailListSearchConductedEventName(folderPath);
        }

        public static String searchClosed(final String folderPath) {
            return Events.getEmailListSearchCancelEventName(folderPath);
        }

        public static String selectAll(final String folderPath) {
            // Same string as Events.getEmailListSelectAllOverflowEventName for the same path.
            return Events.getEmailListSelectAllEventName(folderPath);
        }

        public static String reply(final String folderPath) {
            return Events.getEmailListReplyOverflowEventName(folderPath);
        }

        public static String replyAll(final String folderPath) {
            return Events.getEmailListReplyAllOverflowEventName(folderPath);
        }

        public static String forward(final String folderPath) {
            return Events.getEmailListForwardOverflowEventName(folderPath);
        }

        public static String move(final String folderPath) {
            return Events.getEmailListMoveOverflowEventName(folderPath);
        }

        public static String trash(final String folderPath) {
            return Events.getEmailListDeleteOverflowEventName(folderPath);
        }

        public static String spam(final String folderPath) {
            return Events.getEmailListReportSpamOverflowEventName(folderPath);
        }

        public static String markRead(final String folderPath) {
            return Events.getEmailListMarkAsReadOverflowEventName(folderPath);
        }

        public static String markUnread(final String folderPath) {
            return Events.getEmailListMarkAsUnReadOverflowEventName(folderPath);
        }

        public static String loadMore(final Folder folder) {
            // Takes a Folder, not a path, and uses the Folder mapping.
            return Events.getEmailListLoadMoreEventName(folder);
        }

        public static String adViewed() {
            // The three ad names are fixed to the inbox list and take no argument.
            return Events.getEmailListAdShowEventName();
        }

        public static String adClicked() {
            return Events.getEmailListAdOpenEventName();
        }

        public static String adClosed() {
            return Events.getEmailListAdRemoveEventName();
        }

        public static String listRefresh(final String viewKey) {
            // View-key methods append to the key unchanged, e.g. "mail-app.mailbox.search" gives
            // "mail-app.mailbox.search.list-refresh".
            return viewKey + ".list-refresh";
        }

        public static String itemChecked(final String viewKey) {
            return viewKey + ".item-checked";
        }

        public static String itemUnchecked(final String viewKey) {
            return viewKey + ".item-unchecked";
        }

        public static String itemOpened(final String viewKey) {
            return viewKey + ".item-opened";
        }

        public static String searchCleared(final String viewKey) {
            return viewKey + ".search-cleared";
        }

        public static String spamTapped(final String viewKey) {
            // Gives the view key plus ".spam-tapped"; the tap names below follow the same form.
            return viewKey + ".spam-tapped";
        }

        public static String trashTapped(final String viewKey) {
            return viewKey + ".trash-tapped";
        }

        public static String moveTapped(final String viewKey) {
            return viewKey + ".move-tapped";
        }

        public static String markReadTapped(final String viewKey) {
            return viewKey + ".mark-read-tapped";
        }

        public static String markUnreadTapped(final String viewKey) {
            return viewKey + ".mark-unread-tapped";
        }

        public static String selectAllTapped(final String viewKey) {
            return viewKey + ".select-all-tapped";
        }

        public static String replyTapped(final String viewKey) {
            return viewKey + ".reply-tapped";
        }

        public static String replyAllTapped(final String viewKey) {
            return viewKey + ".reply-all-tapped";
        }

        public static String forwardTapped(final String viewKey) {
            return viewKey + ".forward-tapped";
        }
    }

    public static class General {
        /**
         * Both prefixes are "mail-app."; START joins the event prefix into "mail-app.start", the
         * view trackStart sends.
         */
        static final String VIEW_PREFIX = "mail-app.";
        static final String EVENT_PREFIX = "mail-app.";
        static final String START = EVENT_PREFIX + "start";
        /**
         * Suffix with a leading dot, like the other name parts.
         */
        public static final String APP_SHORTCUT = ".app-shortcut";
        /**
         * Suffix that Views.NEW_MAIL appends to the mailbox view.
         */
        public static final String NEW_MAIL = ".new-mail";

        private General() {
        }
    }
}
