/*
 * Collects the app's analytics and consent handling behind one object. The constructor only builds
 * one manager per tracking service; initAll then starts Adjust, IVW, the AGOF survey and Quanovik,
 * and each of these is gated by TCF consent looked up through tcfManager. Whether the consent
 * dialog must be shown depends on flags and version numbers in EmmaPreferences: mustShowTcfConsent
 * reads them, and setTcfConsentSeen and resetTcfConsent write them. Webtrekk views and events all
 * pass through trackViewWithWebtrekk or trackEventWithWebtrekk, which merge the caller's
 * parameters with session parameters from TrackingManagerUtil before handing them to
 * webtrekkTrackingManager. lastTrackedView keeps the name of the most recent view tracked.
 */
package de.meldalio.mail.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSessionPrivacySetting;
import de.infonline.lib.IOLSessionType;
import de.meldalio.mail.emma.account.EmmaAccountManager;

import emma.mail.core.tracking.adjust.AdjustTrackingManager;
import emma.mail.core.tracking.vendor.TcfVendor;
import emma.mail.core.tracking.emetriq.EmetriqManager;
import emma.mail.core.tracking.infonline.AgofSurveyManager;
import emma.mail.core.tracking.infonline.IvwTrackingManager;
import emma.mail.core.tracking.tcf.TcfCallback;
import emma.mail.core.tracking.tcf.TcfManager;
import de.meldalio.mail.tracking.tealium.WebtrekkTrackingManager;
import de.meldalio.mail.util.DebugToast;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.model.preferences.UserPreferences;

public final class TrackingManager {

    public static final Companion Companion = new Companion();
    /**
     * Used as the log tag by the Logger.log calls in the Webtrekk view and event methods.
     */
    public static final String TAG = TrackingManager.class.getName();

    public final Application application;
    public final EmmaPreferences emmaPreferences;
    public final TrackingManagerUtil trackingManagerUtil;
    public final WebtrekkTrackingManager webtrekkTrackingManager;
    public final AdjustTrackingManager adjustTrackingManager;
    public IvwTrackingManager ivwTrackingManager;
    /**
     * Created in the constructor, but only initialised by initQuanovik when QUANOVIK consent is
     * given.
     */
    public final EmetriqManager quanovikManager;
    public final TcfManager tcfManager;
    public final IntentTrackingManager intentTrackingManager;
    /**
     * Stays null until initAgofSurvey runs from initAll, so showAgofSurvey checks for null before
     * using it.
     */
    public AgofSurveyManager agofSurveyManager;
    /**
     * Null until the first view is tracked; it is overwritten by trackViewWithWebtrekk,
     * trackErrorViewWithWebtrekk and setLastTrackedView.
     */
    public String lastTrackedView;

    /**
     * Initialise TrackingManager.
     */
    public TrackingManager(Application application, EmmaPreferences emmaPreferences) {
        this.application = application;
        this.emmaPreferences = emmaPreferences;
        // The constructor only creates the managers. Adjust, IVW, AGOF and Quanovik are started by
        // initAll, and TCF by initTCF.
        webtrekkTrackingManager = new WebtrekkTrackingManager(this.application);
        adjustTrackingManager = new AdjustTrackingManager();
        Context applicationContext = this.application.getApplicationContext();
        ivwTrackingManager = new IvwTrackingManager(applicationContext);
        quanovikManager = new EmetriqManager();
        tcfManager = new TcfManager();
        intentTrackingManager = new IntentTrackingManager(this.emmaPreferences);
        trackingManagerUtil = new TrackingManagerUtil();
    }

    /**
     * Set up the Adjust library.
     */
    private void initAdjust(Context context) {
        // The library is set up with the application context; the context parameter is only used
        // for the consent lookup below.
        adjustTrackingManager.init(application.getApplicationContext());
        // The lifecycle callbacks are registered on the Application, and each call of initAdjust
        // registers them again.
        application
                .registerActivityLifecycleCallbacks(adjustTrackingManager.getActivityLifecycleCallbacks());
        // The enabled state reflects ADJUST consent at the moment of this call only.
        adjustTrackingManager.setEnabled(tcfManager.hasConsent(context, TcfVendor.ADJUST));
    }

    /**
     * Initialize the AgofSurvey library.
     */
    private void initAgofSurvey() {
        // Each call replaces any earlier instance with a new one.
        agofSurveyManager = new AgofSurveyManager();
    }

    /**
     * Set up the Quanovik code.
     */
    private void initQuanovik(Context context, List<? extends EmmaAccount> accounts) {
        // Without QUANOVIK consent the Quanovik manager is never initialised.
        if (tcfManager.hasConsent(context, TcfVendor.QUANOVIK)) {
            EmetriqManager quanovikManager = this.quanovikManager;
            Context applicationContext = application.getApplicationContext();
            // Each account adds one MD5 hash, in list order. An empty account list still
            // initialises Quanovik, with no hashes.
            ArrayList md5Hashes = new ArrayList(accounts.size());
            Iterator it = accounts.iterator();
            while (it.hasNext()) {
                md5Hashes.add(((EmmaAccount) it.next()).getMd5Hash());
            }
            // The consent value is read at this moment and passed to the manager together with the
            // hashes.
            quanovikManager.init(applicationContext, md5Hashes, tcfManager.getConsent(context));
        }
    }

    /**
     * Set up the IVW code.
     */
    private void initIVWTrackingManager(Context context) {
        IvwTrackingManager ivwTrackingManager = this.ivwTrackingManager;
        // The session is always created first, with SZM type and LIN privacy, before consent
        // decides whether it is started or terminated.
        ivwTrackingManager.initSession(IOLSessionType.SZM, ivwTrackingManager.getOfferIdentifier(), IOLSessionPrivacySetting.LIN);
        // Starting needs both INFONLINE and IVW consent; with either missing, the session just
        // created is stopped and terminated.
        startOrTerminateIVWTrackingManager(isIVWInAppEnabled(context));
    }

    /**
     * @param context Context
     * @return TCF setting check, if AGOF inApp tracking enabled.
     */
    private boolean isAGOFSurveyInAppEnabled(Context context) {
        // Both vendors must have consent: for example, with INFONLINE consent but no AGOF consent
        // this returns false.
        return isInfOnlineInAppEnabled(context) && tcfManager.hasConsent(context, TcfVendor.AGOF);
    }

    /**
     * @param context Context
     * @return TCF setting check, if IVW tracking enabled.
     */
    private boolean isIVWInAppEnabled(Context context) {
        return isInfOnlineInAppEnabled(context) && tcfManager.hasConsent(context, TcfVendor.IVW);
    }

    /**
     * @param context Context
     * @return TCF setting check, if InfOnline tracking enabled.
     */
    private boolean isInfOnlineInAppEnabled(Context context) {
        // INFONLINE consent is the shared precondition for both the IVW and the AGOF checks above.
        return tcfManager.hasConsent(context, TcfVendor.INFONLINE);
    }

    /**
     * Start IVW tracking manager, if inApp enabled.
     * Stop and terminate IVW session, if inApp disabled.
     */
    private void startOrTerminateIVWTrackingManager(boolean saveAppInoForex) {
        // True starts the session; false stops it and then terminates it, in that order.
        if (saveAppInoForex) {
            ivwTrackingManager.startSession();
        } else if (!saveAppInoForex) {
            ivwTrackingManager.stopSession();
            ivwTrackingManager.terminateSession();
        }
    }

    /**
     * Disposes TCF.
     */
    public final void dispose() {
        // Only the TCF manager is disposed here; the other managers are left untouched.
        tcfManager.dispose();
    }

    /**
     * @return IntentTrackingManager
     */
    public final IntentTrackingManager getIntentTrackingManager() {
        return intentTrackingManager;
    }

    /**
     * @return Last tracked view name
     */
    public final String getLastTrackedView() {
        return lastTrackedView;
    }

    public final TrackingManagerUtil getTrackingManagerUtil() {
        return trackingManagerUtil;
    }

    /**
     * Initialize external SDKs.
     */
    public final void initAll(Context context, List<? extends EmmaAccount> accounts) {
        // Order matters for the AGOF survey: initAgofSurvey creates the manager, and
        // showAgofSurvey does nothing until this has run. Consent is read once here for Adjust,
        // IVW and Quanovik, so a later change is not applied by these steps.
        initAdjust(context);
        initIVWTrackingManager(context);
        initAgofSurvey();
        initQuanovik(context, accounts);
    }

    /**
     * Init TCF tracking manager.
     *
     * @param activity    Activity
     * @param showConsent Whether to show consent dialog
     * @param tcfCallback Callback for result
     */
    public final void initTCF(Activity activity, boolean showConsent, TcfCallback tcfCallback) {
        // The Activity, the showConsent flag and the callback are passed to tcfManager without
        // change.
        tcfManager.init(activity, showConsent, tcfCallback);
    }

    /**
     * Tries to load tcf message.
     */
    public final void loadTCFMessage() {
        tcfManager.loadMessage();
    }

    /**
     * Log custom event according to consent settings.
     *
     * @param context   Context
     * @param eventType Event type
     * @param category  Category
     */
    public final void logEventWithIVWTrackingManager(Context context, IOLEvent eventType, String category) {
        // Consent is checked again for every event, so events stop being logged as soon as IVW or
        // INFONLINE consent is gone, even though the session state was fixed at init.
        if (isIVWInAppEnabled(context)) {
            ivwTrackingManager.logEvent(eventType, category);
        }
    }

    /**
     * Checks if consent should be displayed.
     *
     * @param isPremium Whether app is in premium mode, to check if user made change in application settings
     * @return True if consent should be displayed
     */
    public final boolean mustShowTcfConsent(boolean isPremium) {
        boolean result;
        // Debug output only; it reads the same preference flags used in the decision below.
        Log.d("TCF", "isTCFRejected: " + emmaPreferences.isTcfRejected()
                + "; emmaPreferences.appIsPremium: " + emmaPreferences.isUseAppAsPremium());
        // If the dialog was never displayed, the result is true regardless of the other flags.
        if (emmaPreferences.isTcfConsentWasDisplayed()) {
            int oldVersion = emmaPreferences.getOldKnownVersion();
            int knownVersion = emmaPreferences.getKnownVersion2();
            // A stored rejection always forces the dialog again; resetTcfConsent sets this flag.
            if (emmaPreferences.isTcfRejected()) {
                result = true;
            } else if (emmaPreferences.isUseAppAsPremium() != isPremium) {
                result = true;
            } else {
                // For example, old 3 and known 4 gives true, old 4 and known 4 gives false, and an
                // old value of 0 always gives true.
                boolean shouldDisplayTcf = (oldVersion == 0 || oldVersion < knownVersion);
                result = shouldDisplayTcf;
            }
        } else {
            result = true;
        }
        return result;
    }

    public final void resetAllAdsTracked(EmmaAccountManager emmaAccountManager) {
        // Only accounts returned by getAccountsWithEmail are cleared, which empties the lists that
        // shouldTrackAdsAndNews checks.
        Iterator it = emmaAccountManager.getAccountsWithEmail().iterator();
        while (it.hasNext()) {
            ((EmmaAccount) it.next()).getUserPreferences(application.getApplicationContext()).clearTrackedAds();
        }
    }

    /**
     * Sets TcfRejected property to true, clears the consent-displayed flag and resets TCF.
     *
     * @param context Context
     */
    public final void resetTcfConsent(Context context) {
        // After this call, mustShowTcfConsent returns true on its first branch, because the
        // consent-displayed flag is now false.
        emmaPreferences.setTcfRejected(true);
        emmaPreferences.setTcfConsentWasDisplayed(false);
        tcfManager.reset(context);
    }

    public final void setLastTrackedView(String str) {
        lastTrackedView = str;
    }

    /**
     * Mark consent as seen.
     */
    public final void setTcfConsentSeen() {
        // Copying the known version into the old one makes the version check in mustShowTcfConsent
        // false until the known version rises.
        emmaPreferences.setOldKnownVersion(emmaPreferences.getKnownVersion2());
        emmaPreferences.setTcfConsentWasDisplayed(true);
    }

    /**
     * Returns true if track webtrekk advertising for given account at given position
     */
    public final boolean shouldTrackAdsAndNews(EmmaAccount emmaAccount, int position) {
        UserPreferences userPreferences = emmaAccount.getUserPreferences(application.getApplicationContext());
        // True when the position is already in the account's tracked-ads collection;
        // resetAllAdsTracked empties that collection.
        return userPreferences.getTrackedAds().contains(position);
    }

    /**
     * Tries to show AGOF survey, shows if AGOF survey tracking is enabled.
     *
     * @param activity Activity to show the survey in
     */
    public final void showAgofSurvey(Activity activity) {
        // Consent is read on every call, so a withdrawn AGOF or INFONLINE consent stops a survey
        // that was started earlier.
        if (isAGOFSurveyInAppEnabled(activity)) {
            AgofSurveyManager agofSurveyManager = this.agofSurveyManager;
            if (agofSurveyManager != null) {
                // Before initAll has created the manager, nothing happens on either branch.
                agofSurveyManager.showSurvey(activity);
            }
        } else {
            AgofSurveyManager agofSurveyManager2 = this.agofSurveyManager;
            if (agofSurveyManager2 != null) {
                agofSurveyManager2.stopSurvey();
            }
        }
    }

    /**
     * Shows the TCF consent.
     *
     * @param showConsent Whether to show consent dialog
     * @param tcfCallback Callback for result
     */
    public final void showTcfConsent(boolean showConsent, TcfCallback tcfCallback) {
        tcfManager.showConsent(showConsent, tcfCallback);
    }

    /**
     * Track ads and news with Webtrekk.
     */
    public final void trackAdsAndNewsWithWebtrekk(String eventName, EmmaAccount emmaAccount, String title, String description, String adId, String subheadline, String type, int position) {
        TrackingManagerUtil trackingManagerUtil = this.trackingManagerUtil;
        Context applicationContext = application.getApplicationContext();
        // The advertising information built by TrackingManagerUtil becomes the session parameters
        // of the event, and the account type is left null.
        trackEventWithWebtrekk(eventName, null, trackingManagerUtil.getAdvertisingInformation(applicationContext, emmaAccount, title, description, adId, subheadline, type, position));
    }

    /**
     * Track error view.
     */
    public final void trackErrorViewWithWebtrekk(EmmaAccount emmaAccount, String page, String errorPage, String errorCode,
                                                 int accountIndex, Map<String, String> sessionParameters) {
        String viewName;
        // For example, page "inbox" gives "inbox.error", and a null page gives "mail-app.error".
        if (page != null) {
            viewName = page + ".error";
        } else {
            viewName = "mail-app.error";
        }
        String str = TAG;
        Logger.log(str, "View: " + viewName);
        // trackViewWithWebtrekk sets the same name again when it is called below.
        lastTrackedView = viewName;
        TrackingManagerUtil trackingManagerUtil = this.trackingManagerUtil;
        Context applicationContext = application.getApplicationContext();
        // Session parameters are merged here so that the two error keys can be added to them;
        // trackViewWithWebtrekk then runs getSessionParameters again on this merged map.
        Map sessionParametersForAccounts = trackingManagerUtil.getSessionParameters(applicationContext, emmaPreferences, sessionParameters != null ? sessionParameters : new HashMap());
        // The error keys are added after the merge, so they replace any values with the same keys.
        sessionParametersForAccounts.put("page_error_title", errorPage);
        sessionParametersForAccounts.put("page_error", errorCode);
        trackViewWithWebtrekk(viewName, emmaAccount, accountIndex, null, null, null, sessionParametersForAccounts);
    }

    /**
     * Track event.
     */
    public final void trackEventWithWebtrekk(String eventName, String accountType, Map<String, String> sessionParameters) {
        TrackingManagerUtil trackingManagerUtil = this.trackingManagerUtil;
        Context applicationContext = application.getApplicationContext();
        // A null map is replaced by an empty HashMap before the session parameters are merged in.
        Map eventParameters = trackingManagerUtil.getSessionParameters(applicationContext, emmaPreferences, sessionParameters != null ? sessionParameters : new HashMap());
        // Page and email are passed as null here, so only the account type and the merged
        // parameters go into the page parameters.
        Map pageParams = trackingManagerUtil.getPageOrEmailOrAccountTypeParameters(null, null, accountType, eventParameters);
        Logger.log(TAG, "instance.trackEvent(" + ((Object) eventName) + ") with data: " + ((Object) pageParams));
        webtrekkTrackingManager.trackEvent(eventName, pageParams);
    }

    /**
     * Start tracking.
     */
    public final void trackLaunchWithWebtrekk(EmmaAccount emmaAccount, String extra) {
        boolean singleWidgetType;
        Intent webtrekkTrackingIntent;
        // A launch without an extra produces no tracking call.
        if (extra == null) {
            return;
        }
        // Any value not listed below falls through without tracking anything.
        switch (extra) {
            case "de.meldalio.mail.extra.WIDGET_START_NOW" :
                webtrekkTrackingIntent = intentTrackingManager.getWebtrekkTrackingIntent();
                // When the tracking intent lacks the widget-type extra, true is used.
                singleWidgetType = webtrekkTrackingIntent.getBooleanExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_WIDGET_TYPE", true);
                trackEventWithWebtrekk("mail-app.widget.start-now", null, trackingManagerUtil.getWidgetParameters(emmaAccount, singleWidgetType));
                break;
            case "de.meldalio.mail.extra.EXTRA_SINGLE_NOTIFICATION" :
                // Notification launches skip the widget-type lookup and use notification
                // parameters for the account instead.
                trackNotificationEventWithWebtrekk("mail-app.single-notification.click", emmaAccount);
                break;
            case "de.meldalio.mail.extra.WIDGET_MAIL_ITEM" :
                // The three widget cases below follow the same steps as the start-now case and
                // differ only in the event name.
                webtrekkTrackingIntent = intentTrackingManager.getWebtrekkTrackingIntent();
                singleWidgetType = webtrekkTrackingIntent.getBooleanExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_WIDGET_TYPE", true);
                trackEventWithWebtrekk("mail-app.widget.mail-item", null, trackingManagerUtil.getWidgetParameters(emmaAccount, singleWidgetType));
                break;
            case "de.meldalio.mail.extra.WIDGET_MAIL_ICON" :
                webtrekkTrackingIntent = intentTrackingManager.getWebtrekkTrackingIntent();
                singleWidgetType = webtrekkTrackingIntent.getBooleanExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_WIDGET_TYPE", true);
                trackEventWithWebtrekk("mail-app.widget.mail-icon", null, trackingManagerUtil.getWidgetParameters(emmaAccount, singleWidgetType));
                break;
            case "de.meldalio.mail.extra.WIDGET_MORE_MAILS" :
                webtrekkTrackingIntent = intentTrackingManager.getWebtrekkTrackingIntent();
                singleWidgetType = webtrekkTrackingIntent.getBooleanExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_WIDGET_TYPE", true);
                trackEventWithWebtrekk("mail-app.widget.more-mails-inbox", null, trackingManagerUtil.getWidgetParameters(emmaAccount, singleWidgetType));
                break;
            case "de.meldalio.mail.extra.MULTIPLE_NOTIFICATIONS" :
                // Same path as the single-notification case, with a different event name.
                trackNotificationEventWithWebtrekk("mail-app.multiple-notification.click", emmaAccount);
                break;
        }
    }

    public final void trackNotificationEventWithWebtrekk(String eventName, EmmaAccount emmaAccount) {
        trackEventWithWebtrekk(eventName, null, trackingManagerUtil.getNotificationParameters(emmaAccount));
    }

    /**
     * Track popups.
     */
    public final void trackPopupWithWebtrekk(String eventName, String area, String popupType, String position, String theme) {
        trackEventWithWebtrekk(eventName, null, trackingManagerUtil.getPopupParameters(area, popupType, position, theme));
    }

    /**
     * Send tracking call for the send view.
     */
    public final void trackSendViewWithWebTrekk(String viewName, String page, boolean isAttachment, boolean isSender, boolean isPlainText, Map<String, String> sessionParameters) {
        Map sessionParametersForAccounts;
        // A null map is replaced by a new HashMap; a map that is given is used as is, so the
        // caller's map receives the page_filter_spec key.
        if (sessionParameters == null) {
            sessionParametersForAccounts = new HashMap();
        } else {
            sessionParametersForAccounts = sessionParameters;
        }
        sessionParametersForAccounts.put("page_filter_spec", trackingManagerUtil.getSendMailParameters(isAttachment, isSender, isPlainText));
        // Only the page is passed; account, index, email and account type stay null.
        trackViewWithWebtrekk(viewName, null, null, page, null, null, sessionParametersForAccounts);
    }

    /**
     * Track start of application.
     */
    public final void trackStartWithWebtrekk(String custom_var_22, Map<String, String> sessionParameters) {
        // The debug toast is shown before the start view is tracked.
        DebugToast.makeText(application.getApplicationContext(), "START TRACKING WEBTREKK").show();
        // custom_var_22 is passed as the page argument of the view.
        trackViewWithWebtrekk("mail-app.start", null, null, custom_var_22, null, null, sessionParameters);
    }

    /**
     * Track view.
     */
    public final void trackViewWithWebtrekk(String viewName, EmmaAccount emmaAccount, Integer accountIndex, String page, String email, String accountType, Map<String, String> sessionParameters) {
        Map pageParams;
        Map viewParams;
        String str = TAG;
        Logger.log(str, "View: " + ((Object) viewName));
        lastTrackedView = viewName;
        TrackingManagerUtil trackingManagerUtil = this.trackingManagerUtil;
        Context applicationContext = application.getApplicationContext();
        // The parameters are built in three steps, and each step takes the map from the step
        // before: session parameters, then page, email and account type, then account data.
        Map sessionParameters2 = trackingManagerUtil.getSessionParameters(applicationContext, emmaPreferences, sessionParameters != null ? sessionParameters : new HashMap());
        // These two locals point to the same utility object and application context as the ones
        // above.
        TrackingManagerUtil trackingManagerUtil2 = this.trackingManagerUtil;
        Context applicationContext2 = application.getApplicationContext();
        pageParams = trackingManagerUtil.getPageOrEmailOrAccountTypeParameters(page, email, accountType, sessionParameters2);
        viewParams = trackingManagerUtil2.getSessionParametersForAccounts(applicationContext2, emmaAccount, accountIndex, pageParams);
        // The logged map is the caller's sessionParameters, while the map sent to Webtrekk is
        // viewParams.
        Logger.log(str, "instance.trackView(" + ((Object) viewName) + ") with data: " + ((Object) sessionParameters));
        webtrekkTrackingManager.trackView(viewName, viewParams);
    }

    /**
     * Track widget setup.
     */
    public final void trackWidgetSetupEventWithWebtrekk(EmmaAccount emmaAccount, boolean isUnified, boolean isMonochrome) {
        String eventName;
        // isUnified only picks the event name; isMonochrome is passed on to getWidgetParameters.
        if (isUnified) {
            eventName = "mail-app.widget.setup-unified";
        } else {
            eventName = "mail-app.widget.setup-single";
        }
        trackEventWithWebtrekk(eventName, null, trackingManagerUtil.getWidgetParameters(emmaAccount, isMonochrome));
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
