/*
 * Builds tracking names and parameter maps for mail app screens and actions, and sends them as
 * Webtrekk page requests. Public track methods assemble a map from session fields, account fields
 * and caller values, then go through trackView or trackEvent, which return early unless
 * emmaPreferences.isTealiumTrackingEnabled() is true. They end in trackWithWebtrekk, which also
 * needs initialize(Application) to have run and the stored per-device decision from
 * trackDeviceToday to be true. Across calls the instance shares lastTrackedView, the Webtrekk
 * instance and one SharedPreferences entry, and the constructor needs a context that is an
 * ObjectGraphProvider so that emmaPreferences is filled first. The nested classes hold parameter
 * keys, fixed values and helpers that compose dotted view and event names, mostly through
 * folderTrackingName.
 */
package de.meldalio.mail.tracking.tealium;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.webtrekk.webtrekksdk.TrackingParameter;
import com.webtrekk.webtrekksdk.Webtrekk;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.fragments.ContentWrappingFragment;
import de.meldalio.mail.util.DeviceUtils;

import f.a.a.c.c.h_2;
import f.a.a.f.c.a_2;
import f.a.a.g.e_2;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import f.a.a.g.k;
import f.a.a.g.u;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * A webtrekk based implementation of the tracking manager.
 */
public class WebtrekkTrackingManager implements Injectable {

    /**
     * Log tag passed to u.a and u.c in this class; the two-argument trackView also logs once under
     * a separate tag.
     */
    public static final String TAG = "WebtrekkTrackingManager";

    public static final String TEALIUM_MAIN = "tealium_main";

    /**
     * Used twice: as the SharedPreferences file name, and as the key inside that file under which
     * trackDeviceToday stores its millis:boolean decision.
     */
    public static final String WEBTREKK_PREFERENCES = "webtrekk_preference";

    /**
     * Kept for SharedPreferences access, account user preferences, the account info bundle and the
     * k.* session lookups, all of which receive this context.
     */
    public final Context context;
    /**
     * Monitor taken only by disableTracking in this class.
     */
    public final Object lock = new Object();
    /**
     * Updated only by the trackView overloads, and only after the emmaPreferences.isTealiumTrackingEnabled() check
     * passes, so a skipped view leaves the previous name in place.
     */
    public String lastTrackedView;

    /**
     * Null until initialize(Application) assigns Webtrekk.getInstance(). trackWithWebtrekk checks
     * it and sends nothing while it is null, but disableTracking dereferences it directly and
     * throws NullPointerException if it is called first.
     */
    public Webtrekk mWebtrekk;

    /**
     * Filled by WebtrekkTrackingManager$$InjectAdapter.injectMembers during the constructor; every
     * track* method reaches isTealiumTrackingEnabled() through it, and getSessionParameters()
     * hands it to DeviceUtils.
     */
    @Inject
    public EmmaPreferences emmaPreferences;

    public SimpleDateFormat mSimpleDateFormat;

    /**
     * Create a WebtrekkTrackingManager that uses a context to retrieve user settings
     * related to its trackability.
     *
     * @param context
     *         The {@link Context}.
     */
    public WebtrekkTrackingManager(Context context) {
        // The context must also be an ObjectGraphProvider, or the cast throws ClassCastException. Injection has to
        // finish here because every public tracking method dereferences emmaPreferences.
        this.context = context;
        ((ObjectGraphProvider) context).injectFromObjectGraph(this);
    }

    /**
     * Map the page parameters of the map to webtrekk parameters.
     */
    private TrackingParameter convertToTrackingParameter(String screenName, Map<String, String> parameters) {
        TrackingParameter trackingParameters = new TrackingParameter();
        for(Map.Entry<String, String> parameter : parameters.entrySet()) {
            trackingParameters.add(TrackingParameter.Parameter.PAGE,
                    screenName,
                    parameter.getValue());
        }
        return trackingParameters;
    }

    /**
     * Builds the folder name that is used for tracking. I.e. instead of "INBOX/SPAM" ".spam" is used.
     *
     * @param folder
     *         The folder.
     * @return An adapted folder name that makes more sense in the user facing tracking realm.
     */
    public static String folderTrackingName(h_2 folder) {
        // A null folder returns null, which Views.getEmailListViewNameByFolder and
        // Events.getFolderListSelectedFolderEventName then concatenate as the text "null", giving
        // "mail-app.mailboxnull".
        if (folder == null) {
            return null;
        }
        // Switches on the string from folder.d().b(). The cases match folderTrackingName(String)
        // except that this overload has no search case, so Views.SEARCH falls to ".custom-folder"
        // here. Example: a folder whose string is "INBOX/SPAM" yields ".spam", one with
        // "INBOX/Archive" yields ".custom-folder".
        switch (folder.d().b()) {
            case "INBOX":
                return ".inbox";
            case "INBOX/Drafts":
                return ".drafts";
            case "OUTBOX":
                return ".outbox";
            case "INBOX/Sent":
                return ".sent";
            case "INBOX/SprachBox":
                return ".voicemail";
            case "INBOX/SPAM":
                return ".spam";
            case "INBOX/Trash":
                return ".trash";
            default:
                return ".custom-folder";
        }
    }


    /**
     * Map folder path name to tracking name.
     */
    public static String folderTrackingName(String folderName){
        // Switching on a null String throws NullPointerException, so callers must pass a non-null
        // path. Matching is exact and case-sensitive: "INBOX" gives ".inbox", while "inbox" and
        // any unlisted path give ".custom-folder"; the view name Views.SEARCH
        // ("mail-app.mailbox.search") maps to Views.SEARCH_LABEL (".search").
        switch (folderName) {
            case "INBOX":
                return ".inbox";
            case "INBOX/Drafts":
                return ".drafts";
            case "OUTBOX":
                return ".outbox";
            case "INBOX/Sent":
                return ".sent";
            case "INBOX/SprachBox":
                return ".voicemail";
            case "INBOX/SPAM":
                return ".spam";
            case "INBOX/Trash":
                return ".trash";
            case Views.SEARCH:
                return Views.SEARCH_LABEL;
            default:
                return ".custom-folder";
        }
    }

    /**
     * Builds additional account data for the tracking.
     * <ul>
     * <li>{@link AdditionalFields#ACCOUNT_TYPE}</li>
     * <li>{@link AdditionalFields#MAILBOX_ID}</li>
     * </ul>
     *
     * @param context
     *         The {@link Context}.
     * @param emmaAccount
     *         The {@link EmmaAccount} that should be used as data source.
     * @return A {@link Map} containing the data.
     */
    public static Map<String, String> getAccountInfoBundle(Context context, EmmaAccount emmaAccount) {
        // A fresh map is created on every call, so the three-argument overload merges a new map
        // each time; a null account returns it empty.
        Map<String, String> accountParameters = new HashMap<>();
        if (emmaAccount == null) {
            return accountParameters;
        }
        accountParameters.put(AdditionalFields.ACCOUNT_TYPE, getAccountType(emmaAccount));
        // The stored mailbox id is the result of e_2.a_2.a for the email address that the account
        // returns for this context.
        accountParameters.put(AdditionalFields.MAILBOX_ID, e_2.a_2.a(emmaAccount.getEmailAddress(context)));

        return accountParameters;
    }


    /**
     * Add account info to param bundle for tracking
     */
    public static Map<String, String> getAccountInfoBundle(Context context, EmmaAccount emmaAccount, Map<String,String> sessionParameters) {
        // Merges into and returns the caller's own map, so sessionParameters must be non-null and
        // is changed in place. ACCOUNT_TYPE and MAILBOX_ID overwrite any existing values, and a
        // null account adds nothing.
        sessionParameters.putAll(getAccountInfoBundle(context, emmaAccount));
        return sessionParameters;
    }

    /**
     * Only TelekomAccount instances, subclasses included, count as AccountTypes.TELEKOM_ACCOUNT;
     * every other account and null give THIRD_PARTY_ACCOUNT.
     */
    public static String getAccountType(EmmaAccount emmaAccount) {
        return emmaAccount instanceof TelekomAccount
                ? AdditionalFields.AccountTypes.TELEKOM_ACCOUNT
                : AdditionalFields.AccountTypes.THIRD_PARTY_ACCOUNT;
    }

    /**
     * Puts the name() of the account's ads account type under ACCOUNT_ADVERTISING_LEVEL, whose key
     * text is link_track_theme. The account must be non-null, since its user preferences are read
     * with this context.
     */
    private Map<String, String> getAdvertisingInformation(EmmaAccount emmaAccount) {
        Map<String, String> advertisingParameters = new HashMap<>();
        advertisingParameters.put(AdditionalFields.ACCOUNT_ADVERTISING_LEVEL,
                emmaAccount.getUserPreferences(context).getAdsAccountType().name());
        return advertisingParameters;
    }

    /**
     * @return The last part of the view name of the last tracked fragment, or null if none is found.
     */
    public static String getFragmentViewNameForPhone(FragmentManager fragmentManager) {
        // Stays null when the manager is null or when no fragment implements
        // BackNavigationListener.
        String viewName = null;
        if (fragmentManager != null) {
            // Every fragment is visited and a later match overwrites an earlier one, so the result
            // comes from the last BackNavigationListener in getFragments() order.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof mail.telekom.de.ui.navigation.BackNavigationListener) {
                    mail.telekom.de.ui.navigation.BackNavigationListener trackedFragment = (mail.telekom.de.ui.navigation.BackNavigationListener) fragment;
                    // Keeps the text after the last dot: "mail-app.mailbox.inbox" becomes "inbox".
                    // A name with no dot gives lastIndexOf -1, so substring(0) returns it whole.
                    viewName = trackedFragment.getViewName()
                            .substring(trackedFragment.getViewName().lastIndexOf(".") + 1);
                }
            }
        }
        return viewName;
    }

    /**
     * Picks link_track_type from the account class alone: a TelekomAccount gives
     * NotificationTypes.TELEKOM, and anything else, null included, gives
     * NotificationTypes.THIRD_PARTY.
     */
    public static Map<String, String> getNotificationParameters(EmmaAccount emmaAccount) {
        Map<String, String> notificationParameters = new HashMap<>();
        if (emmaAccount instanceof TelekomAccount) {
            notificationParameters.put(AdditionalFields.LINK_TRACK_TYPE, AdditionalFields.NotificationTypes.TELEKOM);
        } else {
            notificationParameters.put(AdditionalFields.LINK_TRACK_TYPE, AdditionalFields.NotificationTypes.THIRD_PARTY);
        }
        return notificationParameters;
    }

    /**
     * Builds the four link_track_* entries for trackPopup; null arguments are stored as null
     * values, which HashMap permits.
     */
    private Map<String, String> getPopupParameters(String area, String type, String position, String theme) {
        Map<String, String> popupParameters = new HashMap<>();
        popupParameters.put(AdditionalFields.LINK_TRACK_AREA, area);
        popupParameters.put(AdditionalFields.LINK_TRACK_TYPE, type);
        popupParameters.put(AdditionalFields.LINK_TRACK_POSITION, position);
        popupParameters.put(AdditionalFields.LINK_TRACK_THEME, theme);
        return popupParameters;
    }

    /**
     * Always produces three comma-separated flags in brackets, in the order attachment, subject,
     * body; for example (true, false, true) gives "[with-attachment, without-subject, with-body]".
     */
    public static String getSendMailParameters(boolean hasAttachment, boolean hasSubject, boolean hasBody) {
        StringBuilder sendMailParameters = new StringBuilder();
        if (hasAttachment) {
            sendMailParameters.append("[with-attachment, ");
        } else {
            sendMailParameters.append("[without-attachment, ");
        }
        if (hasSubject) {
            sendMailParameters.append("with-subject, ");
        } else {
            sendMailParameters.append("without-subject, ");
        }
        if (hasBody) {
            sendMailParameters.append("with-body]");
        } else {
            sendMailParameters.append("without-body]");
        }
        return sendMailParameters.toString();
    }

    /**
     * Adds the device and app session fields to the caller's map and returns that same map;
     * because of putAll, a caller value under a session key such as os_version is replaced by the
     * computed one.
     */
    private Map<String, String> getSessionParameters(Map<String, String> parameters) {
        parameters.putAll(getSessionParameters());
        return parameters;
    }

    /**
     * Adds user_total_accounts to the caller's map in place as the decimal text of accountCount,
     * replacing any earlier value; 0 becomes "0" and negative counts are written as given.
     */
    private Map<String, String> getSessionParametersForAccounts(Map<String, String> parameters, int accountCount) {
        parameters.putAll(getSessionParametersForAccounts(accountCount));
        return parameters;
    }

    /**
     * Determines the area name of the current screen for tracking.
     */
    public static String getTrackArea(ContentWrappingFragment contentWrappingFragment, FragmentManager fragmentManager) {
        String trackArea;
        // With a content-wrapping fragment the area comes from its screen state; without one, the
        // phone path derives it from the fragment manager instead.
        if (contentWrappingFragment != null) {
            ContentWrappingFragment.ScreenState screenState = contentWrappingFragment.determineScreenState(true);
            // Folder-list and detail states collapse to one area each: every mail-detail state,
            // portrait or landscape, gives "detail-mail", and both search states give
            // Views.SEARCH_LABEL, which, unlike the other areas, begins with a dot (".search").
            switch (screenState) {
                case PORTRAIT_FOLDER_LIST_AND_EMPTY_VIEW:
                case LANDSCAPE_EMPTY_VIEW_VISIBLE:
                    trackArea = "mailbox";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_GENERIC_FOLDER_SELECTED:
                case LANDSCAPE_FOLDER_LIST_VISIBLE_GENERIC:
                    trackArea = "custom-folder";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_DRAFTS_FOLDER_SELECTED:
                    trackArea = "drafts";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_OUTBOX_FOLDER_SELECTED:
                    trackArea = "outbox";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_SENT_FOLDER_SELECTED:
                    trackArea = "sent";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_SPAM_FOLDER_SELECTED:
                case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SPAM_FOLDER_SELECTED:
                    trackArea = "spam";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_TRASH_FOLDER_SELECTED:
                case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_TRASH_FOLDER_SELECTED:
                    trackArea = "trash";
                    break;
                case PORTRAIT_MESSAGE_DETAIL:
                case LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_OUTBOX_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_SPAM_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_TRASH_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_DRAFTS_MAIL_DETAIL_VIEW:
                    trackArea = "detail-mail";
                    break;
                case PORTRAIT_FOLDER_LIST_AND_SEARCH_RESULTS:
                case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SEARCH_RESULT_LIST:
                    trackArea = Views.SEARCH_LABEL;
                    break;
                // Any screen state not listed above gives null.
                default:
                    trackArea = null;
                    break;
            }
        } else {
            // The phone path returns only the final dotted segment of the last matching fragment's
            // view name, or null.
            trackArea = getFragmentViewNameForPhone(fragmentManager);
        }
        return trackArea;
    }

    public static Map<String, String> getWidgetParameters(EmmaAccount emmaAccount, boolean isPuls) {
        Map<String, String> widgetParameters = new HashMap<>();
        // With a null account no link_track_type entry is added, so the map then holds only
        // link_track_theme.
        if (emmaAccount != null) {
            if (emmaAccount instanceof TelekomAccount) {
                widgetParameters.put(AdditionalFields.LINK_TRACK_TYPE, "widget-telekom");
            } else {
                widgetParameters.put(AdditionalFields.LINK_TRACK_TYPE, "widget-thirdparty");
            }
        }
        // isPuls picks the theme: true gives WidgetTypes.PULS and false gives
        // WidgetTypes.STANDARD. For example, a non-Telekom account with isPuls false yields
        // link_track_type "widget-thirdparty" and link_track_theme "widgettype-standard".
        if (isPuls) {
            widgetParameters.put(AdditionalFields.LINK_TRACK_THEME, AdditionalFields.WidgetTypes.PULS);
        } else {
            widgetParameters.put(AdditionalFields.LINK_TRACK_THEME, AdditionalFields.WidgetTypes.STANDARD);
        }
        return widgetParameters;
    }

    /**
     * nextInt(11) yields 0 to 10, and only 0 and 10 are divisible by 10, so the result is true for
     * 2 of 11 equally likely values, about 18 percent. A new Random is created on each call.
     */
    public static boolean randomTracking() {
        return new Random().nextInt(11) % 10 == 0;
    }

    /**
     * Decides once per day whether this device is tracked. The decision is stored as
     * <code>&lt;timestamp&gt;:&lt;tracked&gt;</code>; without a stored decision the device is not tracked.
     */
    private boolean trackDeviceToday() {
        // Mode 0 is Context.MODE_PRIVATE. The file and the key share the WEBTREKK_PREFERENCES
        // name, and a missing entry reads as the empty string.
        SharedPreferences sharedPreferences = context.getSharedPreferences(WEBTREKK_PREFERENCES, 0);
        // split drops trailing empty strings, so a missing entry and "123:" both give one element
        // and count as no decision, while "123:true" gives ["123", "true"]. Extra colons add more
        // elements, and only the first two are read.
        String[] storedDecision = sharedPreferences.getString(WEBTREKK_PREFERENCES, "").split(":");
        // A decision is used only when both parts are non-empty; ":true" splits to ["", "true"]
        // and is treated like a missing entry, so the code below overwrites it.
        if (storedDecision.length != 1 && storedDecision[0] != null && storedDecision[1] != null
                && !storedDecision[0].isEmpty() && !storedDecision[1].isEmpty()) {
            // Boolean.parseBoolean accepts "true" in any letter case and gives false for anything
            // else, so a malformed flag means the device is not tracked.
            boolean tracked = Boolean.parseBoolean(storedDecision[1]);
            // A timestamp part that is not a valid long makes Long.parseLong throw
            // NumberFormatException out of the calling track method. When f.a.a.g.h_2.a returns
            // false for the stored millis, a new draw replaces the decision and is stored together
            // with the current time, so the timestamp records the last draw rather than the last
            // check.
            if (!f.a.a.g.h_2.a(Long.parseLong(storedDecision[0]))) {
                tracked = randomTracking();
                sharedPreferences.edit()
                        .putString(WEBTREKK_PREFERENCES, System.currentTimeMillis() + ":" + tracked).apply();
            }
            // While f.a.a.g.h_2.a keeps accepting the stored timestamp, the same stored decision
            // is returned and the preferences are not written.
            return tracked;
        }
        // Without a usable entry a new draw is stored but false is returned, so this call does not
        // track. The stored draw counts from the next call on, and only while f.a.a.g.h_2.a
        // accepts its timestamp. apply() writes to disk in the background, but the in-memory
        // SharedPreferences already returns the new value to the next getString.
        sharedPreferences.edit()
                .putString(WEBTREKK_PREFERENCES, System.currentTimeMillis() + ":" + randomTracking()).apply();
        return false;
    }

    private void trackWithWebtrekk(String screenName, Map<String, String> parameters) {
        // The null check comes first, so trackDeviceToday, which may write to preferences, runs
        // only after initialize; before initialization nothing is sent and no decision is stored.
        if (mWebtrekk != null && trackDeviceToday()) {
            u.a(TAG, "instance.trackView(" + screenName + ") with data: " + parameters.toString());
            // Events pass a null screen name, so only views and popups call setCustomPageName; for
            // an event this method does not change the page name.
            if (screenName != null) {
                mWebtrekk.setCustomPageName(screenName);
            }
            // track() is called last so that it sends the page name and parameters just set on the
            // shared instance.
            mWebtrekk.setCustomParameter(parameters);
            mWebtrekk.track();
        }
    }

    public void disableTracking() {
        // Holds lock around stopTracking; requires initialize to have run, since mWebtrekk is
        // dereferenced without a check.
        synchronized (lock) {
            mWebtrekk.stopTracking();
        }
    }

    /**
     * Null until a trackView overload passes the enabled check; trackErrorView and trackStart
     * change it only through trackView.
     */
    public String getLastTrackedView() {
        return lastTrackedView;
    }

    /**
     * Must run before anything is sent: until then mWebtrekk is null and trackWithWebtrekk returns
     * without reading or writing the device decision. A second call reassigns both fields and
     * calls initWebtrekk again.
     */
    public void initialize(Application application) {
        u.c(TAG, "initialize(" + application.getClass().getSimpleName() + ")");
        mWebtrekk = Webtrekk.getInstance();
        mWebtrekk.initWebtrekk(application);
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    public void resetAllAdsTracked(EmmaAccountManager emmaAccountManager) {
        // Clears the tracked ads of every account that has an email address.
        for (EmmaAccount emmaAccount : emmaAccountManager.getAccountsWithEmail()) {
            // Each account's own preferences object is cleared; no tracking call is made here and
            // the enabled flag is not consulted.
            emmaAccount.getUserPreferences(context).clearTrackedAds();
        }
    }

    /**
     * isSingle picks between the single and multiple notification "show" event names; both carry
     * link_track_type from getNotificationParameters, so a null account is reported as third
     * party.
     */
    public void trackDisplayNotificationEvent(EmmaAccount emmaAccount, boolean isSingle) {
        if (isSingle) {
            trackEvent(Events.NOTIFICATION_SINGLE_DISPLAYED, getNotificationParameters(emmaAccount));
        } else {
            trackEvent(Events.NOTIFICATION_MULTIPLE_DISPLAYED, getNotificationParameters(emmaAccount));
        }
    }

    /**
     * Fields are merged in the order session, account count, account, error, so on shared keys the
     * later groups overwrite the earlier ones and caller entries.
     */
    public void trackErrorView(EmmaAccount emmaAccount, String errorTitle, String errorText, int accountCount,
            Map<String, String> parameters) {
        // Session fields and user_total_accounts go into the caller's own map when one is given,
        // so that map is changed even when tracking is disabled; a null map is replaced by a new
        // HashMap.
        Map<String, String> sessionParameters = getSessionParametersForAccounts(
                getSessionParameters(parameters == null ? new HashMap<String, String>() : parameters), accountCount);
        // A null account leaves the account fields out entirely, the same result as the empty
        // bundle that the four-argument trackView merges in that case.
        if (emmaAccount != null) {
            sessionParameters = getAccountInfoBundle(context, emmaAccount, sessionParameters);
        }
        // Underscores in the title become hyphens, so "invalid_imap" becomes "invalid-imap"; a
        // null errorTitle throws NullPointerException here.
        sessionParameters.put(AdditionalFields.Errors.ERROR_ID, errorTitle.replace("_", "-"));
        sessionParameters.put(AdditionalFields.Errors.ERROR_USER_TEXT, errorText);
        // Always reports under Views.MAIL_ERROR_VIEW ("mail-app.error"); the enabled check happens
        // inside trackView, after the maps have been built.
        trackView(Views.MAIL_ERROR_VIEW, sessionParameters);
    }

    public void trackErrorView(EmmaAccount emmaAccount, String viewName, String errorTitle, String errorText,
            int accountCount, Map<String, String> parameters) {
        // A null map is replaced by a new HashMap; a given map is filled in place with the
        // session, count, account and error fields.
        Map<String, String> errorParameters = parameters == null ? new HashMap<String, String>() : parameters;
        // A given view name gets ".error" appended, so "mail-app.login" becomes
        // "mail-app.login.error"; a null view name falls back to "mail-app.error". Unlike the
        // other overload, errorTitle is stored unchanged and may be null.
        String errorViewName = viewName != null ? viewName + ".error" : Views.MAIL_ERROR_VIEW;
        Map<String, String> sessionParameters = getSessionParametersForAccounts(getSessionParameters(errorParameters),
                accountCount);
        if (emmaAccount != null) {
            sessionParameters = getAccountInfoBundle(context, emmaAccount, sessionParameters);
        }
        sessionParameters.put(AdditionalFields.Errors.ERROR_ID, errorTitle);
        sessionParameters.put(AdditionalFields.Errors.ERROR_USER_TEXT, errorText);
        trackView(errorViewName, sessionParameters);
    }

    /**
     * Events are sent with no page name and only the caller's parameters; no session or account
     * fields are merged on this path.
     */
    public void trackEvent(String eventName, Map<String, String> parameters) {
        // a_2.a runs before the emmaPreferences.isTealiumTrackingEnabled() gate, so it sees every event name even when
        // nothing is sent.
        a_2.a("Event: " + eventName);
        // When tracking is disabled nothing below runs, so the caller's map is neither replaced
        // nor logged.
        if (!emmaPreferences.isTealiumTrackingEnabled()) {
            return;
        }
        // A null map becomes an empty one, so the log line and setCustomParameter always receive a
        // map.
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        u.a(TAG, "instance.trackEvent(" + eventName + ") with data: " + parameters.toString());
        // The null screen name marks this as an event, so trackWithWebtrekk skips
        // setCustomPageName.
        trackWithWebtrekk(null, parameters);
    }

    public void trackPopup(String popupName, String area, String type, String position, String theme) {
        // This path is gated by the emmaPreferences.isTealiumTrackingEnabled() check, then by the initialization state
        // and the device decision in trackWithWebtrekk.
        if (!emmaPreferences.isTealiumTrackingEnabled()) {
            return;
        }
        // Popup details go into a new map, so no session or account fields are attached, unlike
        // trackStart and trackErrorView.
        Map<String, String> popupParameters = getPopupParameters(area, type, position, theme);
        u.a(TAG, "instance.trackEvent(" + popupName + ") with data: " + popupParameters.toString());
        // Unlike in trackEvent and the two-argument trackView, a_2.a is reached here only after
        // the enabled check passes.
        a_2.a("Popup event: " + popupName);
        // The popup name is passed as the screen name, so it is set as the custom page name before
        // track().
        trackWithWebtrekk(popupName, popupParameters);
    }

    public void trackStart(Map<String, String> parameters) {
        // Checking here as well as inside trackView means that, when tracking is disabled, the
        // session fields are not computed and a_2.a is not called.
        if (!emmaPreferences.isTealiumTrackingEnabled()) {
            return;
        }
        // Sends the view General.START ("mail-app.start") with the session fields merged into the
        // caller's map, or into a new map when none is given.
        trackView(General.START, getSessionParameters(parameters == null ? new HashMap<String, String>() : parameters));
    }

    public void trackView(String lastTrackedView, EmmaAccount emmaAccount, int accountCount,
            Map<String, String> parameters) {
        if (!emmaPreferences.isTealiumTrackingEnabled()) {
            return;
        }
        // Set here and again inside the two-argument trackView, which also repeats the enabled
        // check.
        this.lastTrackedView = lastTrackedView;
        // The caller's map, or a new one, receives user_total_accounts; device session fields are
        // not added on this path.
        Map<String, String> sessionParameters = getSessionParametersForAccounts(
                parameters == null ? new HashMap<String, String>() : parameters, accountCount);
        // getAccountInfoBundle returns an empty bundle for a null account, so such views still
        // carry user_total_accounts but no account type or mailbox id.
        trackView(lastTrackedView, getAccountInfoBundle(context, emmaAccount, sessionParameters));
    }

    /**
     * Every view-sending method in this class ends in this overload, which does the final enabled
     * check and records lastTrackedView.
     */
    public void trackView(String lastTrackedView, Map<String, String> parameters) {
        // Both log calls come before the enabled check, so every view name passed to this overload
        // reaches u.a and a_2.a even when nothing is sent.
        u.a("TRACKING_ISSUE", "View: " + lastTrackedView);
        a_2.a("View: " + lastTrackedView);
        if (!emmaPreferences.isTealiumTrackingEnabled()) {
            return;
        }
        // Recorded only after the check, so getLastTrackedView reports the last view that passed
        // it, whether or not trackWithWebtrekk then sent it.
        this.lastTrackedView = lastTrackedView;
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        u.a(TAG, "instance.trackView(" + lastTrackedView + ") with data: " + parameters.toString());
        trackWithWebtrekk(lastTrackedView, parameters);
    }

    public void trackWidgetSetupEvent(EmmaAccount emmaAccount, boolean isUnified, boolean isPuls) {
        // isUnified chooses WIDGET_SETUP_UNIFIED over WIDGET_SETUP_SINGLE; the parameters come
        // from getWidgetParameters.
        trackEvent(isUnified ? Events.WIDGET_SETUP_UNIFIED : Events.WIDGET_SETUP_SINGLE,
                getWidgetParameters(emmaAccount, isPuls));
    }

    private Map<String, String> getSessionParameters() {
        // Recomputed on every call, with every value lowercased using the default locale, so a
        // manufacturer "ABC" is stored as "abc".
        Map<String, String> sessionParameters = new HashMap<>();
        // Both version values come through DeviceUtils from the injected emmaPreferences, which
        // the constructor fills before any call can reach here.
        sessionParameters.put(SessionFields.APP_VERSION_CODE, DeviceUtils.appVersionCode(emmaPreferences).toLowerCase());
        sessionParameters.put(SessionFields.APP_VERSION_NAME, DeviceUtils.appVersion(emmaPreferences).toLowerCase());
        sessionParameters.put(SessionFields.OS_VERSION, Build.VERSION.RELEASE.toLowerCase());
        // SDK_INT is numeric, so lowercasing changes nothing; 28 becomes "28".
        sessionParameters.put(SessionFields.OS_API_LEVEL, String.valueOf(Build.VERSION.SDK_INT).toLowerCase());
        sessionParameters.put(SessionFields.DEVICE_MANUFACTURER, Build.MANUFACTURER.toLowerCase());
        sessionParameters.put(SessionFields.DEVICE_MODEL, Build.MODEL.toLowerCase());
        // The density, type, resolution and unique-device values are whatever k.c, k.b, k.a and
        // k.e return for this context, lowercased; a null return would throw NullPointerException
        // at toLowerCase.
        sessionParameters.put(SessionFields.DEVICE_DENSITY, k.c(context).toLowerCase());
        sessionParameters.put(SessionFields.DEVICE_TYPE, k.b(context).toLowerCase());
        sessionParameters.put(SessionFields.DEVICE_RESOLUTION, k.a(context).toLowerCase());
        sessionParameters.put(SessionFields.UNIQUE_ACTIVE_DEVICE, k.e(context).toLowerCase());
        // getCountry() is an empty string for a locale without a country, and is then stored as an
        // empty value.
        sessionParameters.put(SessionFields.COUNTRY_CODE, Locale.getDefault().getCountry().toLowerCase());
        return sessionParameters;
    }

    private Map<String, String> getSessionParametersForAccounts(int accountCount) {
        Map<String, String> accountParameters = new HashMap<>();
        // String.valueOf gives plain decimal text, so 3 becomes "3".
        accountParameters.put(AdditionalFields.ACCOUNT_COUNT_TOTAL, String.valueOf(accountCount));
        return accountParameters;
    }

    public Map<String, String> getAdvertisingInformation(EmmaAccount emmaAccount, String title, String logoUrl,
            String adId, String subheadline, String adType, int position) {
        // Starts from the map holding the account's advertising level, so emmaAccount must be
        // non-null.
        Map<String, String> advertisingInformation = getAdvertisingInformation(emmaAccount);
        // The area is the fixed inbox string and is not taken from any argument.
        advertisingInformation.put(AdditionalFields.LINK_TRACK_AREA, "mail-app.mailbox.inbox");
        advertisingInformation.put(AdditionalFields.AdvertisingFields.ADVERTISING_ID, adId);
        // A non-empty logo URL wins; otherwise title is stored under the same link_track_link key,
        // even when title is also null.
        if (logoUrl != null && !logoUrl.isEmpty()) {
            advertisingInformation.put(AdditionalFields.AdvertisingFields.ADVERTISING_LOGO_URL_OR_TITLE, logoUrl);
        } else {
            advertisingInformation.put(AdditionalFields.AdvertisingFields.ADVERTISING_LOGO_URL_OR_TITLE, title);
        }
        advertisingInformation.put(AdditionalFields.AdvertisingFields.ADVERTISING_SUBHEADLINE, subheadline);
        // These keys share text with the link_track keys: ADVERTISING_POSITION is
        // link_track_position, ADVERTISING_TYPE is link_track_type, and the advertising level
        // already sits under link_track_theme. The map is returned to the caller, not sent.
        advertisingInformation.put(AdditionalFields.AdvertisingFields.ADVERTISING_POSITION, String.valueOf(position));
        advertisingInformation.put(AdditionalFields.AdvertisingFields.ADVERTISING_TYPE, adType);
        return advertisingInformation;
    }

    /**
     * Parameter keys and fixed values attached to views and events; several keys share the same
     * text, so a map combining them keeps one value per key.
     */
    public static class AdditionalFields {

        /**
         * The account type.
         */
        public static final String ACCOUNT_TYPE = "user_mailbox_account_type";

        /**
         * The account id field.
         */
        public static final String MAILBOX_ID = "user_mailbox_account";

        /**
         * page additional data for filter action
         */
        public static final String PAGE_FILTER_SPEC = "page_filter_spec";

        /**
         * page additional data for email type (new, reply, forward) tracking
         */
        public static final String PAGE_TYPE = "page_type";

        /**
         * Area key; getPopupParameters sets it to the caller's area, and the public
         * getAdvertisingInformation sets it to "mail-app.mailbox.inbox".
         */
        public static final String LINK_TRACK_AREA = "link_track_area";

        /**
         * The account count.
         */
        public static final String ACCOUNT_COUNT_TOTAL = "user_total_accounts";

        /**
         * the additional params for tracking
         */
        public static final String EMAIL_TYPE = "page_type";

        /**
         * two additional params used in tracking popups, first one type of the popup, and second possition of the popup
         */
        public static final String LINK_TRACK_TYPE = "link_track_type";
        /**
         * Same text as AdvertisingFields.ADVERTISING_POSITION, so either constant addresses the
         * same map entry.
         */
        public static final String LINK_TRACK_POSITION = "link_track_position";

        /**
         * the advertising level
         */
        public static final String ACCOUNT_ADVERTISING_LEVEL = "link_track_theme";


        /**
         * Same text as ACCOUNT_ADVERTISING_LEVEL; getWidgetParameters and getPopupParameters store
         * theme values under it.
         */
        public static final String LINK_TRACK_THEME = "link_track_theme";


        /**
         * Fields used for advertising tracking
         * */

        public final static class AdvertisingFields {


            /**
             * logo or title for ad
             * */
            public static final String ADVERTISING_LOGO_URL_OR_TITLE = "link_track_link";
            /**
             * subheadline
             * */
            public static final  String ADVERTISING_SUBHEADLINE = "link_track_subtitle";
            /**
             * ad id
             * */
            public static final  String ADVERTISING_ID = "link_track_target";
            /**
             * position
             * */
            public static final  String ADVERTISING_POSITION = "link_track_position";
            /**
             * type of the ad
             * */
            public static final  String ADVERTISING_TYPE = "link_track_type";
        }

        /**
         * all Account types
         * */
        public static final class AccountTypes {
            /**
             * Telekom account type.
             */
            public static final String TELEKOM_ACCOUNT = "telekom";

            /**
             * Third party account type.
             */
            public static final String THIRD_PARTY_ACCOUNT = "thirdparty";
        }

        /**
         * Email types
         * */
        public static final class EmailTypes {


            /**
             * type of email
             * */
            public static final  String MESSAGE_TYPE = "messagetype";
            /**
             * new email
             * */
            public static final String NEW = MESSAGE_TYPE + "-new";

            /**
             * reply
             * */
            public static final String REPLY = MESSAGE_TYPE + "-reply";


            /**
             * forward
             * */
            public static final String FORWARD = MESSAGE_TYPE + "-forward";
        }


        public static final class PageTypes {

            public static final String START_VIA_MAIL_APP = "start-via-mail-app";
            public static final String START_VIA_WIDGET = "start-via-widget";
            public static final String START_VIA_NOTIFICATION = "start-via-notification";
            public static final String START_VIA_APP_SHORTCUT = "start-via-app-shortcut";
            public static final String START_VIA_SHARE = "start-via-share";
            public static final String START_VIA_DEEP_LINK = "start-via-deeplink";
            public static final String FIRST_START = "first-start";
        }

        public static class Errors {
            /**
             * trackErrorView stores the title under page_error_title and the errorText argument
             * under page_error.
             */
            public static final String ERROR_ID = "page_error_title";
            public static final String ERROR_USER_TEXT = "page_error";
        }

        /**
         * Values for link_track_theme, chosen by getWidgetParameters from isPuls.
         */
        public static class WidgetTypes {
            public static final String STANDARD = "widgettype-standard";
            public static final String PULS = "widgettype-puls";
        }

        /**
         * Values for link_track_type, chosen by getNotificationParameters from the account class.
         */
        public static class NotificationTypes {
            public static final String THIRD_PARTY = "notification-thirdparty";
            public static final String TELEKOM = "notification-telekom";

        }
    }

    /**
     * Keys filled by getSessionParameters(), one for each device or app value it collects.
     */
    public static class SessionFields {
        public static final String APP_VERSION_CODE = "app_version_code";
        public static final String APP_VERSION_NAME = "app_version";
        public static final String OS_VERSION = "os_version";
        public static final String OS_API_LEVEL = "os_api_level";
        public static final String DEVICE_MANUFACTURER = "device_manufacturer";
        public static final String DEVICE_MODEL = "device_model";
        public static final String DEVICE_DENSITY = "device_density";
        public static final String DEVICE_TYPE = "device_type";
        public static final String DEVICE_RESOLUTION = "device_resolution";
        public static final String COUNTRY_CODE = "county_code";
        public static final String UNIQUE_ACTIVE_DEVICE = "unique_active_device";
    }

    /**
     * These titles contain no underscores, so the underscore replacement in the first
     * trackErrorView overload leaves them unchanged.
     */
    public static class ErrorTitles{
        public static final String EMAIL_TOO_BIG = "email-too-big";
        public static final String INVALID_IMAP_SETTINGS = "invalid-imap-settings";
        public static final String INVALID_SMATP_SETTINGS = "invalid-smtp-settings";
        public static final String ATTACHMENT_ERROR = "attachment-error";
        public static final String SHARE_UPSELLING = "share-using-upselling";
        public static final String MESSAGE_NOT_AVAILABLE = "message-not-available";
        public static final String DEEP_LINK = "deep-link";
        public static final String OUTBOX_FAILED = "message-not-sent";
        public static final String SENDING_STATUS_NOT_CLEAN = "sending-status-not-clean";
    }

    public static class PopupTypes {
        public static final String RATE_POPUP_TYPE = "survey-app-rate-popup";
        public static final String FEEDBACK_POPUP_TYPE = "survey-app-feedback-popup";
        public static final String UPDATE_POPUP_TYPE = "update-app-update-popup";
        public static final String MOVE_TO_SPAM_POPUP_TYPE = "confirmation-move-to-spam-popup";
        public static final String SAVE_DRAFT_POPUP_TYPE = "confirmation-save-draft-popup";
        public static final String EMIG_POPUP_TYPE = "info-emig-popup";
        public static final String DELETE_MESSAGES_POPUP_TYPE = "confirmation-delete-messages-popup";
    }

    /**
     * General names and prefixes.
     */
    public static class General {
        public static final String APP_SHORTCUT = ".app-shortcut";
        public static final String EVENT_PREFIX = "mail-app.";
        public static final String NEW_MAIL = ".new-mail";
        /**
         * View name sent by trackStart.
         */
        public static final String START = "mail-app.start";
        public static final String VIEW_PREFIX = "mail-app.";
    }

    /**
     * Common view names.
     */

    public static class Views {
        /**
         * Suffix returned for the search view by folderTrackingName(String) and for search screen
         * states by getTrackArea.
         */
        public static final String SEARCH_LABEL = ".search";

        /**
         * Root to which the folder helpers append a dotted folder name, as in "mail-app.mailbox"
         * plus ".inbox".
         */
        public static final String MAILBOX = "mail-app.mailbox";
        public static final String EMAIL_DETAIL = ".detail-mail";
        /**
         * A full view name that folderTrackingName(String) accepts as a folder path and maps to
         * SEARCH_LABEL, so getEmailListViewNameByFolderPath(SEARCH) gives
         * "mail-app.mailbox.search" again.
         */
        public static final String SEARCH = "mail-app.mailbox.search";
        public static final String ACCOUNT_TYPE_PICKER = "mail-app.login.account-type-picker";
        public static final String LOGIN = "mail-app.login";
        public static final String LOGIN_TELEKOM = "mail-app.login.telekom";
        public static final String LOGIN_3RD_PARTY = "mail-app.login.3rd-party";
        public static final String SETTINGS_3RD_PARTY_OUTGOING = "mail-app.settings.account.outgoing-server-settings";
        public static final String SETTINGS_GENERAL = "mail-app.settings.general";

        public static final String SETTINGS_ALL = "mail-app.settings";
        public static final String SETTINGS_3RD_PARTY_INCOMING = "mail-app.settings.account.incoming-server-settings";
        public static final String SETTINGS_ACCOUNT = "mail-app.settings.account";

        public static final String NEW_MAIL = "mail-app.mailbox.new-mail";
        public static final String MANAGE_ACCOUNTS = "mail-app.manage-accounts";
        public static final String REMOVE_ACCOUNT = "mail-app.manage-accounts.remove-account";
        public static final String DRAWER = "mail-app.drawer";
        public static final String DATA_PRIVACY = "mail-app.data_privacy";

        /**
         * Default view for trackErrorView; the six-argument overload uses it only when viewName is
         * null.
         */
        public static final String MAIL_ERROR_VIEW = "mail-app.error";


        /**
         * @param folder The folder that is currently being looked at.
         * @return The name of the mail folder view.
         */
        public static String getEmailListViewNameByFolder(h_2 folder) {
            // Uses the h_2 overload, which lacks the search mapping of the String overload used
            // below.
            return MAILBOX + folderTrackingName(folder);
        }

        /**
         * @param folderPath The current path of the folder.
         * @return The name of the mail folder view.
         */
        public static String getEmailListViewNameByFolderPath(String folderPath) {
            // "INBOX/Sent" gives "mail-app.mailbox.sent"; a null path throws NullPointerException
            // inside folderTrackingName.
            return MAILBOX + folderTrackingName(folderPath);
        }


        public static String getEmailDetailViewName(String folderName) {
            // Detail names nest under the list name, so "INBOX/Trash" gives
            // "mail-app.mailbox.trash.detail-mail".
            return MAILBOX + folderTrackingName(folderName) + EMAIL_DETAIL;
        }

        public static String getMoveToFolderViewName(String folderName, boolean isMailDetailView) {
            // ("INBOX", true) gives "mail-app.mailbox.inbox.detail-mail.popup-move-email", and
            // ("INBOX", false) gives "mail-app.mailbox.inbox.popup-move-email".
            return (isMailDetailView ? getEmailDetailViewName(folderName) : getEmailListViewNameByFolderPath(folderName)) + ".popup-move-email";
        }
    }

    /**
     * Common actions.
     */
    public class Actions {

        /**
         * Suffixes appended to names built elsewhere; as compile-time constants they can be static
         * members of this non-static inner class, and Events uses ENABLED, DISABLED, EXPAND and
         * COLLAPSE.
         */
        public static final String ENABLED = ".enabled";

        public static final String DISABLED = ".disabled";

        public static final String SUCCESS = ".success";

        public static final String FAILURE = ".failure";

        public static final String EXPAND = ".expand";

        public static final String COLLAPSE = ".collapse";

        public static final String ADD = ".add";
    }

    public class Positions {

        public static final String CENTER = "center";
        public static final String BOTTOM = "bottom";
    }


    /**
     * Common events.
     */
    public static class Events {

        /**
         * Suffix joined to the trash list view in DELETE_MESSAGES_FOREVER below.
         */
        public static final String DELETE_MESSAGES_FOREVER_LABEL = ".popup-delete-messages-forever";
        /**
         * General strings.
         */
        public static final String POPUP = ".popup";
        /**
         * Button suffixes appended to popup and dialog names, as in REMOVE_ACCOUNT_OK_CLICKED and
         * DELETE_MESSAGES_FOREVER_OK_CLICKED.
         */
        public static final String OK = ".ok";
        public static final String CANCEL = ".cancel";
        public static final String MORE_INFO = ".more-info";
        public static final String EMIG_LABEL = ".popup-emig";
        /**
         * Resolves to "mail-app.mailbox.new-mail.popup-emig"; EMIG_OK_BUTTON_CLICKED and
         * EMIG_MORE_INFO_CLICKED extend it.
         */
        public static final String EMIG = Views.NEW_MAIL + EMIG_LABEL;
        /**
         * Only a suffix, ".popup-move-to-spam", with no view prefix; getMoveToSpamViewName puts
         * the same suffix after a given view name.
         */
        public static final String MOVE_TO_SPAM = Events.POPUP + "-move-to-spam";
        public static final String SAVE_DRAFT_LABEL = ".popup-save-draft";
        /**
         * Resolves to "mail-app.mailbox.new-mail.popup-save-draft".
         */
        public static final String SAVE_DRAFT = Views.NEW_MAIL + SAVE_DRAFT_LABEL;
        public static final String UPDATE_POPUP = ".popup-update";
        public static final String RATE_POPUP = ".popup-rate";
        public static final String FEEDBACK_POPUP = ".popup-feedback";



        // mail-app.mailbox.*.search-icon
        public static final String SEARCH_ICON = ".search-icon";
        // mail-app.mailbox.*.search-conducted
        public static final String SEARCH_CONDUCTED = ".search-conducted";
        // mail-app.mailbox.*.search-cancel
        public static final String SEARCH_CANCEL = ".search-cancel";
        /**
         * Fixed search names on the mailbox root; the getEmailListSearch*EventName helpers below
         * build the folder-specific forms.
         */
        public static final String SEARCH_FOLDER_ICON = "mail-app.mailbox.search-icon";
        public static final String SEARCH_FOLDER_CONDUCTED = "mail-app.mailbox.search-conducted";
        public static final String SEARCH_FOLDER_CANCEL = "mail-app.mailbox.search-cancel";
        /**
         * Resolves to "mail-app.mailbox.trash.empty-trash".
         */
        public static final String EMAIL_LIST_EMPTY_TRASH = Views.MAILBOX + ".trash.empty-trash";
        /**
         * trackDisplayNotificationEvent sends either this name or the multiple "show" name below.
         */
        public static final String NOTIFICATION_SINGLE_DISPLAYED = "mail-app.single-notification.show";
        public static final String NOTIFICATION_SINGLE_CLICKED = "mail-app.single-notification.click";
        public static final String NOTIFICATION_MULTIPLE_DISPLAYED = "mail-app.multiple-notification.show";
        public static final String NOTIFICATION_MULTIPLE_CLICKED = "mail-app.multiple-notification.click";
        public static final String NOTIFICATION_RECEIVED= "mail-app.single-notification.receive";
        /**
         * Mail related events.
         */
        public static final String HEADER = "mail-app.mailbox.new-mail.header";
        /**
         * Segment placed between the compose view and the attachment action, so
         * COMPOSE_PHOTO_ATTACHMENT_CLICKED is "mail-app.mailbox.new-mail.attachment.photo".
         */
        public static final String ATTACHMENT = ".attachment";

        /**
         * Drawer events. Format: <code>mail-app.drawer<source><drawerItem></code>.
         */
        public static final String DRAWER_MANAGE_ACCOUNTS = "mail-app.drawer.manage-accounts";
        /**
         * The drawer names below are fixed literals; getDrawerActionEventName builds composite
         * forms from Views.DRAWER.
         */
        public static final String DRAWER_ACCOUNT = "mail-app.drawer.mailbox";
        public static final String DRAWER_MANAGE_IMPRINT = "mail-app.drawer.imprint";
        public static final String DRAWER_MANAGE_FEEDBACK = "mail-app.drawer.feedback";
        public static final String DRAWER_MANAGE_DATA_PRIVACY = "mail-app.drawer.privacy";
        public static final String DRAWER_MANAGE_HELP = "mail-app.drawer.help";
        public static final String DRAWER_RECOMMANDATIONS = "mail-app.drawer.recommandations";
        public static final String DRAWER_SETTINGS = "mail-app.drawer.settings";
        public static final String DRAWER_MANAGE_LEGAL = "mail-app.drawer.legal";

        /**
         * Notification events.
         */
        public static final String SINGLE_NOTIFICATION = "mail-app.single-notification";
        public static final String MULTIPLE_NOTIFICATION = "mail-app.multiple-notification";


        /**
         *  Manage accounts events
         */
        public static final String MANAGE_ACCOUNTS_SELECT_ACCOUNT = "mail-app.manage-accounts.select";
        public static final String MANAGE_ACCOUNTS_DESELECT_ACCOUNT = "mail-app.manage-accounts.deselect";
        public static final String MANAGE_ACCOUNTS_ADD_ACCOUNT = "mail-app.manage-accounts.add-account";
        public static final String MANAGE_ACCOUNTS_LOGOUT_CLICKED = "mail-app.manage-accounts.logout";
        public static final String MANAGE_ACCOUNTS_REMOVE_ACCOUNT = "mail-app.manage-accounts.remove-account";
        /**
         * Resolves to "mail-app.manage-accounts.remove-account.ok"; the cancel form ends in
         * ".cancel".
         */
        public static final String REMOVE_ACCOUNT_OK_CLICKED = Views.REMOVE_ACCOUNT + OK;
        public static final String REMOVE_ACCOUNT_CANCEL_CLICKED = Views.REMOVE_ACCOUNT + CANCEL;

        /**
         * Settings general
         */

        public static final String SETTINGS_GENERAL_CLICKED = "mail-app.settings.general";
        /**
         * The toggle names extend each setting name with ".enabled" or ".disabled" written out as
         * literals rather than taken from Actions.
         */
        public static final String SETTINGS_EXTERNAL_CONTENT = "mail-app.settings.general.external-content";
        public static final String SETTINGS_ENABLE_EXTERNAL_CONTENT = "mail-app.settings.general.external-content.enabled";
        public static final String SETTINGS_DISABLE_EXTERNAL_CONTENT = "mail-app.settings.general.external-content.disabled";

        /**
         * Settings account
         */
        public static final String SETTINGS_ACCOUNT_CLICKED = "mail-app.settings.account";
        public static final String SETTINGS_PUSH_FREQUENCY = "mail-app.settings.account.frequency-receiving-mails";
        public static final String SETTINGS_SENDER_NAME= "mail-app.settings.account.sender-name";
        public static final String SETTINGS_PERSONAL_SIGNATURE = "mail-app.settings.account.personal-signature";
        public static final String SETTINGS_SOUND_FOR_NOTIFICATIONS_CLICKED = "mail-app.settings.account.sound-for-notifications";
        public static final String SETTINGS_INCOMING_SERVER_SETTINGS = "mail-app.settings.account.incoming-server-settings";
        public static final String SETTINGS_OUTGOING_SERVER_SETTINGS = "mail-app.settings.account.outgoing-server-settings";

        public static final String ADS_AND_NEWS = "mail-app.settings.account.ads-and-news";
        public static final String EMAIL_RECALL ="mail-app.settings.account.email-recall";
        public static final String SENT_BY_TELEKOM_MAIL = "mail-app.settings.account.sent-by-telekom-mail";
        public static final String PRELOAD_MAIL = "mail-app.settings.account.preload-mail";
        public static final String COPY_CONTACTS = "mail-app.settings.account.copy_contacts";
        public static final String SAVE_COPY_IN_SENT_FOLDER ="mail-app.settings.account.save-copy-in-sent-folder";
        public static final String PUSH_NOTIFICATIONS = "mail-app.settings.account.push-notifications";

        public static final String SETTINGS_ENABLE_ADS_AND_NEWS = "mail-app.settings.account.ads-and-news.enabled";
        public static final String SETTINGS_DISABLE_ADS_AND_NEWS = "mail-app.settings.account.ads-and-news.disabled";

        public static final String SETTINGS_ENABLE_EMAIL_RECALL ="mail-app.settings.account.email-recall.enabled";
        public static final String SETTINGS_DISABLE_EMAIL_RECALL ="mail-app.settings.account.email-recall.disabled";

        public static final String SETTINGS_SENT_BY_TELEKOM_MAIL_APP_ENABLED = "mail-app.settings.account.sent-by-telekom-mail.enabled";
        public static final String SETTINGS_SENT_BY_TELEKOM_MAIL_APP_DISABLED = "mail-app.settings.account.sent-by-telekom-mail.disabled";

        public static final String SETTINGS_PRELOAD_MAIL_ENABLED = "mail-app.settings.account.preload-mail.enabled";
        public static final String SETTINGS_PRELOAD_MAIL_DISABLED = "mail-app.settings.account.preload-mail.disabled";

        public static final String SETTINGS_COPY_CONTACTS_ENABLED = "mail-app.settings.account.copy_contacts.enabled";
        public static final String SETTINGS_COPY_CONTACTS_DISABLED = "mail-app.settings.account.copy_contacts.disabled";

        public static final String  SETTINGS_SAVE_COPY_IN_SENT_FOLDER_DISABLED = "mail-app.settings.account.save-copy-in-sent-folder.disabled";
        public static final String  SETTINGS_SAVE_COPY_IN_SENT_FOLDER_ENABLED = "mail-app.settings.account.save-copy-in-sent-folder.enabled";

        public static final String SETTINGS_DISABLE_PUSH_NOTIFICATIONS = "mail-app.settings.account.push-notifications.disabled";
        public static final String SETTINGS_ENABLE_PUSH_NOTIFICATIONS = "mail-app.settings.account.push-notifications.enabled";


        /**
         * Login events
         */

        public static final String ACCOUNT_TYPE_CHOSED = "mail-app.login.account-type-picker.account-type-chosed";
        public static final String LOGIN_3RD_PARTY_INFO_CLICKED ="mail-app.login.3rd-party.info";
        public static final String LOGIN_3RD_PARTY_MANUAL_SETUP_CLICKED ="mail-app.login.3rd-party.manual-setup";
        public static final String LOGIN_3RD_PARTY_LOGIN_CLICKED ="mail-app.login.3rd-party.login" ;

        public static final String LOGIN_TELEKOM_SUCCESS ="mail-app.login.telekom.success";
        public static final String LOGIN_TELEKOM_FAILURE ="mail-app.login.telekom.failure";
        public static final String RE_AUTHENTICATION_MASK = "mail-app.login.telekom.reauthentication-mask";
        public static final String LOGIN_3RD_PARTY_SUCCESS = "mail-app.login.3rd-party.success";
        public static final String LOGIN_3RD_PARTY_MASK = "mail-app.login.3rd-party.email-password-mask";
        public static final String LOGIN_3RD_PARTY_FAILED= "mail-app.login.3rd-party.failure";
        /**
         * These manual-setup results sit under the settings view names, not under mail-app.login.
         */
        public static final String LOGIN_3RD_PARTY_MANUAL_INCOMING_FAILURE = "mail-app.settings.account.incoming-server-settings.failure";
        public static final String LOGIN_3RD_PARTY_MANUAL_INCOMING_SUCCESS = "mail-app.settings.account.incoming-server-settings.success";
        public static final String LOGIN_3RD_PARTY_MANUAL_OUTGOING_FAILURE ="mail-app.settings.account.outgoing-server-settings.failure";
        public static final String LOGIN_3RD_PARTY_MANUAL_OUTGOING_SUCCESS = "mail-app.settings.account.outgoing-server-settings.success";
        public static final String MANAGE_ACCOUNTS_TELEKOM_ACCOUNT_ADDED = "mail-app.manage-accounts.telekom-account-added";

        /**
         * DataPrivacy events
         */
        public static final String DATA_PRIVACY_360_DISABLED = "mail-app.data_privacy.360.disabled";
        public static final String DATA_PRIVACY_360_ENABLED ="mail-app.data_privacy.360.enabled";
        public static final String DATA_PRIVACY_TEALIUM_WEBTREKK_DISABLED = "mail-app.data_privacy.tealium-webtrekk.disabled";
        public static final String DATA_PRIVACY_TEALIUM_WEBTREKK_ENABLED= "mail-app.data_privacy.tealium-webtrekk.enabled";
        public static final String DATA_PRIVACY_IVW_AGOF_DISABLED = "mail-app.data_privacy.ivw-agof.disabled";
        public static final String DATA_PRIVACY_IVW_AGOF_ENABLED = "mail-app.data_privacy.ivw-agof.enabled" ;
        public static final String ADJUST_DISABLED = "mail-app.data_privacy.adjust.disabled";
        public static final String ADJUST_ENABLED =  "mail-app.data_privacy.adjust.enabled";


        /**
         * Navigation suffixes appended to view names; getMoveToFolderCloseEventName, for example,
         * ends with DRAWER_CLOSE (".close").
         */
        public static final String BACK = ".back";
        public static final String UP = ".up";
        public static final String DRAWER_ICON = ".icon";
        public static final String DRAWER_SWIPE = ".swipe";
        public static final String DRAWER_OPEN = ".open";
        public static final String DRAWER_CLOSE = ".close";
        /**
         * Resolves to "mail-app.mailbox.new-mail.back".
         */
        public static final String BACK_COMPOSE = Views.NEW_MAIL + BACK;


        /**
         * Fixed mailbox-level refresh name; getEmailListRefreshOverFlowEventName builds the
         * folder-specific one, such as "mail-app.mailbox.inbox.refresh".
         */
        public static final String FOLDER_REFRESH_OVERFLOW = "mail-app.mailbox.refresh";

        /**
         * Built by calling a Views helper during class initialization: "INBOX/Trash" maps to
         * ".trash", giving "mail-app.mailbox.trash.popup-delete-messages-forever". Unlike the
         * literals above, this is not a compile-time constant.
         */
        public static final String DELETE_MESSAGES_FOREVER = Views.getEmailListViewNameByFolderPath("INBOX/Trash")
                + DELETE_MESSAGES_FOREVER_LABEL;
        /**
         * Appends OK and CANCEL to the name above, which is already set because static fields are
         * initialized in textual order.
         */
        public static final String DELETE_MESSAGES_FOREVER_OK_CLICKED = DELETE_MESSAGES_FOREVER + OK;
        public static final String DELETE_MESSAGES_FOREVER_CANCEL_CLICKED = DELETE_MESSAGES_FOREVER + CANCEL;

        /**
         * The compose names hang off Views.NEW_MAIL, so this one is
         * "mail-app.mailbox.new-mail.auto-completion".
         */
        public static final String COMPOSE_AUTO_COMPLETION_DISPLAYED = Views.NEW_MAIL + ".auto-completion";
        public static final String COMPOSE_ADD_BCC_RECIPIENT = Views.NEW_MAIL + ".bcc.add";
        public static final String COMPOSE_ADD_CC_RECIPIENT = Views.NEW_MAIL + ".cc.add";
        public static final String COMPOSE_ADD_TO_RECIPIENT = Views.NEW_MAIL + ".to.add";
        /**
         * Resolves to "mail-app.mailbox.new-mail.header.expand"; the collapse form ends in
         * ".collapse".
         */
        public static final String COMPOSE_EXPAND_HEADER = HEADER + Actions.EXPAND;
        public static final String COMPOSE_COLLAPSE_HEADER = HEADER + Actions.COLLAPSE;
        public static final String COMPOSE_RECICPIENT_FROM_AUTO_COMPLETION_CLICKED = Views.NEW_MAIL
                + ".from-auto-completion";
        public static final String COMPOSE_SWITCH_SENDER = Views.NEW_MAIL + ".sender.switch";
        public static final String COMPOSE_ADD_ATTACHMENT_CLICKED = Views.NEW_MAIL + ATTACHMENT + ".add";
        public static final String COMPOSE_PHOTO_ATTACHMENT_CLICKED = Views.NEW_MAIL + ATTACHMENT + ".photo";
        public static final String COMPOSE_FILE_ATTACHMENT_CLICKED = Views.NEW_MAIL + ATTACHMENT + ".file";
        public static final String COMPOSE_GALLERY_ATTACHMENT_CLICKED = Views.NEW_MAIL + ATTACHMENT + ".gallery";
        public static final String COMPOSE_VIDEO_ATTACHMENT_CLICKED = Views.NEW_MAIL + ATTACHMENT + ".video";
        public static final String COMPOSE_SAVE_AS_DRAFT_CLICKED = Views.NEW_MAIL + ".save";
        public static final String COMPOSE_SEND_MAIL = Views.NEW_MAIL + ".send";
        /**
         * SAVE_DRAFT is declared above, so this resolves to
         * "mail-app.mailbox.new-mail.popup-save-draft.cancel", and the next one to the matching
         * ".ok" name.
         */
        public static final String SAVE_DRAFT_CANCEL_CLICKED = SAVE_DRAFT + CANCEL;
        public static final String SAVE_DRAFT_OK_CLICKED = SAVE_DRAFT + OK;
        public static final String EMIG_OK_BUTTON_CLICKED = EMIG + OK;
        public static final String EMIG_MORE_INFO_CLICKED = EMIG + MORE_INFO;
        public static final String TO = ".to";
        public static final String CC = ".cc";
        public static final String BCC = ".bcc";
        /**
         * Same text as Views.NEW_MAIL.
         */
        public static final String COMPOSE_NEW_MAIL = "mail-app.mailbox.new-mail";
        public static final String EVENTS_CREATE_FOLDER = "mail-app.mailbox.folder.create";
        public static final String EVENTS_CREATE_FOLDER_3RD_PARTY = "mail-app.mail-app.folder.create.3rd-party";
        public static final String EVENTS_DELETE_FOLDER = "mail-app.mailbox.folder.delete";
        public static final String EVENTS_DELETE_FOLDER_3RD_PARTY = "mail-app.mail-app.folder.delete.3rd-party";
        public static final String EVENTS_RENAME_FOLDER = "mail-app.mailbox.folder.rename";
        public static final String EVENTS_RENAME_FOLDER_3RD_PARTY = "mail-app.mail-app.folder.rename.3rd-party";
        public static final String EVENTS_EDIT_FOLDER_LIST = "mail-app.mailbox.folder.edit-list";

        /**
         * Click on mail icon in widget.
         * Format <code>mail-app.widget.mail-icon</code>.
         */
        public static final String WIDGET_MAIL_ICON_CLICKED = "mail-app.widget.mail-icon";

        /**
         * Click on a msg in the widget.
         * Format <code>mail-app.widget.mail-item</code>.
         */
        public static final String WIDGET_MAIL_ITEM_CLICKED = "mail-app.widget.mail-item";

        /**
         * Start now button in widget.
         * Format <code>mail-app.widget.start-now</code>.
         */
        public static final String WIDGET_START_NOW_CLICKED = "mail-app.widget.start-now";

        /**
         * Click on "more mails" button in widget.
         * Format <code>mail-app.widget.more-mails-inbox</code>
         */
        public static final String WIDGET_MORE_MAILS_CLCIKED = "mail-app.widget.more-mails-inbox";

        /**
         * Root of the widget event names listed above.
         */
        public static final String WIDGET = "mail-app.widget";

        /**
         * Widget setup event, the link_track_theme parameter can have widgettype-standard or widgettype-puls as values.
         * Format <code>mail-app.widget.setup-single</code>.
         */
        public static final String WIDGET_SETUP_SINGLE = "mail-app.widget.setup-single";

        /**
         * Widget setup event, the link_track_theme parameter can have widgettype-standard or widgettype-puls as values.
         * Format <code>mail-app.widget.setup-unified</code>.
         */
        public static final String WIDGET_SETUP_UNIFIED = "mail-app.widget.setup-unified";


        /**
         * Joins the drawer view and two caller-supplied parts, which must bring their own leading
         * dots: (".settings", ".open") gives "mail-app.drawer.settings.open".
         */
        public static String getDrawerActionEventName(String drawerItemName, String action) {
            return Views.DRAWER + drawerItemName + action;
        }

        // Folder list events

        /**
         * Format <code>mail-app.mailbox.*.search-cancel</code>.
         */
        public static String getEmailListSearchCancelEventName(String currentFolderPath) {
            // "INBOX/SPAM" gives "mail-app.mailbox.spam.search-cancel"; the two helpers below
            // differ only in the suffix.
            return Views.MAILBOX + folderTrackingName(currentFolderPath) + SEARCH_CANCEL;
        }

        /**
         * Format <code>mail-app.mailbox.*.search-conducted</code>.
         */
        public static String getEmailListSearchConductedEventName(String currentFolderPath) {
            return Views.MAILBOX + folderTrackingName(currentFolderPath) + SEARCH_CONDUCTED;
        }

        /**
         * Format <code>mail-app.mailbox.*.search-icon</code>.
         */
        public static String getEmailListSearchIconEventName(String currentFolderPath) {
            return Views.MAILBOX + folderTrackingName(currentFolderPath) + SEARCH_ICON;
        }

        /**
         * Format <code>mail-app.mailbox.<folderId></code>.
         */
        public static String getFolderListSelectedFolderEventName(h_2 folder) {
            // Uses the h_2 overload, so the result equals
            // Views.getEmailListViewNameByFolder(folder).
            return Views.MAILBOX + folderTrackingName(folder);
        }

        /**
         * Format <code><viewName>.toast-message</code>.
         */
        public static String getToast(String folderId) {
            // Appends to whatever name is given: "mail-app.mailbox.inbox" gives
            // "mail-app.mailbox.inbox.toast-message", and a null argument gives
            // "null.toast-message".
            return folderId + ".toast-message";
        }

        /**
         * Format <code><viewName>.toast-message.email-sent</code>.
         */
        public static String getToastEmailSentEventName(String folderId) {
            // Each toast helper adds one more segment after getToast, so this one ends in
            // ".toast-message.email-sent".
            return getToast(folderId) + ".email-sent";
        }

        /**
         * Format <code><viewName>.toast-message.draft-saved</code>.
         */
        public static String getToastDraftSavedEventName(String folderId) {
            return getToast(folderId) + ".draft-saved";
        }

        /**
         * Format <code><viewName>.toast-message.3rd-party-account-removed</code>.
         */
        public static String getToast3rdPartyAccountRemovedEventName(String folderId) {
            return getToast(folderId) + ".3rd-party-account-removed";
        }

        /**
         * Format <code><viewName>.toast-message.emails-deleted</code>.
         */
        public static String getToastEmailsDeletedEventName(String folderId) {
            return getToast(folderId) + ".emails-deleted";
        }

        /**
         * Format <code><viewName>.toast-message.emails-marked-as-spam</code>.
         */
        public static String getToastEmailsMarkedAsSpamEventName(String folderId) {
            return getToast(folderId) + ".emails-marked-as-spam";
        }

        /**
         * Format <code><viewName>.toast-message.emails-moved</code>.
         */
        public static String getToastEmailsMovedEventName(String folderId) {
            return getToast(folderId) + ".emails-moved";
        }

        /**
         * Format <code><viewName>.toast-message.empty-trash</code>.
         */
        public static String getToastEmptyTrashEventName(String folderId) {
            return getToast(folderId) + ".empty-trash";
        }

        /**
         * Format <code><viewName>.toast-message.empty-spam</code>.
         */
        public static String getToastEmptySpamEventName(String folderId) {
            return getToast(folderId) + ".empty-spam";
        }

        /**
         * Takes a folder path: "INBOX" gives "mail-app.mailbox.inbox.selected", and the unselected
         * form ends in ".unselected".
         */
        public static String getEmailListMailSelectedEventName(String currentFolderPath) {
            return Views.getEmailListViewNameByFolderPath(currentFolderPath) + ".selected";
        }

        public static String getEmailListMailUnselectedEventName(String currentFolderPath) {
            return Views.getEmailListViewNameByFolderPath(currentFolderPath) + ".unselected";
        }

        /**
         * Chains through getUpdatePopupEventName, so the view "mail-app.mailbox.inbox" gives
         * "mail-app.mailbox.inbox.popup-update.update".
         */
        public static String getUpdatePopupUpdateClickedEventName(String viewName) {
            return getUpdatePopupEventName(viewName) + ".update";
        }

        public static String getUpdatePopupLaterClickedEventName(String viewName) {
            return getUpdatePopupEventName(viewName) + ".remind-later";
        }

        public static String getUpdatePopupEventName(String viewName) {
            return viewName + Events.UPDATE_POPUP;
        }

        /**
         * The rate helpers follow the same pattern on ".popup-rate", adding ".rate",
         * ".remind-later" or ".dont-show-anymore".
         */
        public static String getRatePopupRateClickedEventName(String viewName) {
            return getRatePopupEventName(viewName) + ".rate";
        }

        public static String getRatePopupLaterClickedEventName(String viewName) {
            return getRatePopupEventName(viewName) + ".remind-later";
        }

        public static String getRatePopupDonnotShowClickedEventName(String viewName) {
            return getRatePopupEventName(viewName) + ".dont-show-anymore";
        }

        public static String getRatePopupEventName(String viewName) {
            return viewName + Events.RATE_POPUP;
        }

        /**
         * The feedback helpers add ".submit" or CANCEL (".cancel") after ".popup-feedback".
         */
        public static String getFeedbackPopupSubmitEventName(String viewName) {
            return getFeedbackPopupEventName(viewName) + ".submit";
        }

        public static String getFeedbackPopupCancelEventName(String viewName) {
            return getFeedbackPopupEventName(viewName) + CANCEL;
        }

        public static String getFeedbackPopupEventName(String viewName) {
            return viewName + Events.FEEDBACK_POPUP;
        }

        /**
         * Unlike most helpers here, this uses the view name as given, without folder mapping.
         */
        public static String getUpPressedEventName(String viewName) {
            return viewName + Events.UP;
        }

        /**
         * The argument goes through folder mapping, so a folder path such as "INBOX" gives
         * "mail-app.mailbox.inbox.back", while a full view name matches no folder case and gives
         * "mail-app.mailbox.custom-folder.back".
         */
        public static String getEmailListBackEventName(String viewName) {
            return Views.getEmailListViewNameByFolderPath(viewName) + BACK;
        }


        //Move to Spam

        public static String getMoveToSpamEnabledEventName(String viewName) {
            // All four move-to-spam helpers build on getMoveToSpamViewName;
            // "mail-app.mailbox.inbox.detail-mail" gives
            // "mail-app.mailbox.inbox.detail-mail.popup-move-to-spam.enabled".
            return getMoveToSpamViewName(viewName) + Actions.ENABLED;
        }

        public static String getMoveToSpamDisabledEventName(String viewName) {
            return getMoveToSpamViewName(viewName) + Actions.DISABLED;
        }

        public static String getMoveToSpamCancelClickedEventName(String viewName) {
            return getMoveToSpamViewName(viewName) + Events.CANCEL;
        }

        public static String getMoveToSpamOkClickedEventName(String viewName) {
            return getMoveToSpamViewName(viewName) + Events.OK;
        }

        /**
         * Same suffix as the MOVE_TO_SPAM constant, placed after the given view name, which is not
         * folder-mapped.
         */
        public static String getMoveToSpamViewName(String viewName) {
            return viewName + Events.POPUP + "-move-to-spam";
        }

        // List

        public static String getEmailListReportSpamOverflowEventName(String viewName) {
            // The list overflow helpers map their argument as a folder path: "INBOX/SPAM" gives
            // "mail-app.mailbox.spam.report-as-spam".
            return Views.getEmailListViewNameByFolderPath(viewName) + ".report-as-spam";
        }

        public static String getEmailListDeleteOverflowEventName(String viewName) {
            return Views.getEmailListViewNameByFolderPath(viewName) + ".delete";
        }

        /**
         * Called when the list of messages contained in a folder is being
         * moved.
         *
         * @return an event name that contains the folder name.
         */
        public static String getEmailListMoveOverflowEventName(String viewName) {
            // "INBOX/Drafts" gives "mail-app.mailbox.drafts.move-email"; the detail form from
            // getEmailDetailMoveOverflowEventName inserts ".detail-mail" before the suffix.
            return Views.getEmailListViewNameByFolderPath(viewName) + ".move-email";
        }

        /**
         * Called when the list of messages contained in a folder are being
         * replied to.
         *
         * @return an event name that contains the folder name.
         */
        public static String getEmailListReplyOverflowEventName(String viewName) {
            return Views.getEmailListViewNameByFolderPath(viewName) + ".reply";
        }

        public static String getEmailListReplyAllOverflowEventName(String viewName) {
            return Views.getEmailListViewNameByFolderPath(viewName) + ".reply-all";
        }

        public static String getEmailListForwardOverflowEventName(String viewName) {
            return Views.getEmailListViewNameByFolderPath(viewName) + ".forward";
        }

        public static String getEmailListMarkAsReadOverflowEventName(String viewName) {
            return Views.getEmailListViewNameByFolderPath(viewName) + ".mark-as-read";
        }

        public static String getEmailListMarkAsUnReadOverflowEventName(String viewName) {
            return Views.getEmailListViewNameByFolderPath(viewName) + ".mark-as-unread";
        }

        /**
         * Returns the same string as getEmailListSelectAllEventName below.
         */
        public static String getEmailListSelectAllOverflowEventName(String viewName) {
            return Views.getEmailListViewNameByFolderPath(viewName) + ".select-all";
        }

        public static String getEmailListRefreshOverFlowEventName(String viewName) {
            return Views.getEmailListViewNameByFolderPath(viewName) + ".refresh";
        }

        public static String getEmailListSelectAllEventName(String viewName) {
            return Views.getEmailListViewNameByFolderPath(viewName) + ".select-all";
        }

        /**
         * Called when a single E-Mail has been moved.
         *
         * @return an event name that contains the source and the target folder path.
         */
        public static String getMoveToFolderClickedEventName(String currentFolderPath, String targetFolderPath, boolean isMailDetailView) {
            // Source and target are both folder-mapped: ("INBOX", "INBOX/Trash", false) gives
            // "mail-app.mailbox.inbox.popup-move-email.trash", and a target not among the listed
            // paths ends in ".custom-folder".
            return getMoveTolFolderViewName(currentFolderPath, isMailDetailView) + folderTrackingName(targetFolderPath);
        }

        /**
         * Same construction as Views.getMoveToFolderViewName; the detail flag decides whether
         * ".detail-mail" comes before ".popup-move-email".
         */
        public static String getMoveTolFolderViewName(String folderName, boolean isMailDetailView) {
            return (isMailDetailView ? Views.getEmailDetailViewName(folderName) : Views.getEmailListViewNameByFolderPath(folderName)) + ".popup-move-email";
        }

        /**
         * Ends with DRAWER_CLOSE: ("INBOX", true) gives
         * "mail-app.mailbox.inbox.detail-mail.popup-move-email.close".
         */
        public static String getMoveToFolderCloseEventName(String currentFolderPath, boolean isMailDetailView) {
            return getMoveTolFolderViewName(currentFolderPath, isMailDetailView) + DRAWER_CLOSE;
        }


        public static String getEmailListLoadMoreEventName(h_2 folder) {
            // Uses the h_2-based list name, so a folder whose string is "INBOX" gives
            // "mail-app.mailbox.inbox.load-more".
            return Views.getEmailListViewNameByFolder(folder) + ".load-more";
        }


        // Detail

        public static String getEmailDetailBackEventName(String viewName) {
            // The detail helpers take a folder path and insert ".detail-mail": "INBOX/Sent" gives
            // "mail-app.mailbox.sent.detail-mail.back".
            return Views.getEmailDetailViewName(viewName) + BACK;
        }

        public static String getEmailDetailDeleteOverflowEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".delete";
        }

        public static String getEmailDetailReplyOverflowEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".reply";
        }

        public static String getEmailDetailReplyAllOverflowEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".reply-all";
        }

        public static String getEmailDetailForwardOverflowEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".forward";
        }

        public static String getEmailDetailReportSpamOverflowEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".report-as-spam";
        }

        /**
         * For "INBOX" this resolves to "mail-app.mailbox.inbox.detail-mail.print".
         */
        public static String getEmailDetailPrintyOverflowEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".print";
        }

        public static String getEmailDetailMoveOverflowEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".move-email";
        }

        /**
         * Attachment names end differently: this one in ".attachment", the download helpers in
         * ".attachments-download" and ".attachments-download-all".
         */
        public static String getEmailDetailAttachmentClickEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".attachment";
        }

        public static String getEmailDetailMailAddressClickedEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".new-email-from-address";
        }

        public static String getEmailDetailDownloadAllEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".attachments-download-all";
        }

        public static String getEmailDetailDownloadAttachmentClickedEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".attachments-download";
        }

        public static String getEmailDetailJumpAttachmentsEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".jump-attachments";
        }

        public static String getEmailDetailLoadExternalContentsClickedEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".load-external-contents";
        }


        /**
         * Combines ".header" with Actions.EXPAND, giving a name ending in
         * ".detail-mail.header.expand"; the collapse helper uses Actions.COLLAPSE.
         */
        public static String getEmailDetailExpandHeaderEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".header" + Actions.EXPAND;
        }

        public static String getEmailDetailCollapseHeaderEventName(String viewName) {
            return Views.getEmailDetailViewName(viewName) + ".header" + Actions.COLLAPSE;
        }

        /**
         * @return an event name
         */
        public static String getEmailListAdOpenEventName() {
            // Ad event names are fixed to the inbox and begin with the same
            // "mail-app.mailbox.inbox" text that getAdvertisingInformation stores as the area.
            return Views.MAILBOX + ".inbox.ad.open";
        }

        /**
         * @return an event name
         */
        public static String getEmailListAdShowEventName() {
            return Views.MAILBOX + ".inbox.ad.show";
        }

        /**
         * @return an event name
         */
        public static String getEmailListAdRemoveEventName() {
            return Views.MAILBOX + ".inbox.ad.remove";
        }
    }
}
