/*
 * Runs update housekeeping: on each broadcast it injects its dependencies, builds its two
 * notification managers and calls handleUpdate. handleUpdate always re-registers push for all
 * accounts and starts the periodic registration timer, then uses the stored known version to
 * decide whether to show a relogin notification, move widget settings and one user preference from
 * the single-account layout, or fetch widget messages. A second pair of stored version codes can
 * trigger one more widget fetch, and the known version is reset last.
 */
package de.meldalio.mail.emma.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import de.meldalio.mail.util.Hash;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.account.ThirdPartyAccountManager;
import de.meldalio.mail.emma.services.BackgroundProcessingService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.account.login.components.NotificationGenerator;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.services.push.registration.PeriodicalRegistrationReceiver;
import de.meldalio.mail.emma.widget.WidgetProvider;
import de.meldalio.mail.emma.widget.WidgetProviderBig;
import de.meldalio.mail.emma.widget.WidgetSettingsManager;

import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.preferences.EmmaPreferences;

public class UpdateReceiver extends BroadcastReceiver implements Injectable {

    /**
     * Upper bound on the stored last-version-code below which handleUpdate fetches widget messages
     * for all accounts.
     */
    public static final int VERSION_CODE_DATABASE_HACK = 36;

    public static final String TAG = UpdateReceiver.class.getSimpleName();

    /**
     * Known versions below 22 run the widget and preference migration in handleUpdate; below 24
     * they fetch widget messages for each account with email.
     */
    public static final int FIRST_MULTI_ACCOUNTS_VERSION = 22;
    public static final int FIRST_INTERACTIVE_MEDIA_ADS_VERSION = 24;

    @Inject
    public ThirdPartyAccountManager thirdPartyAccountManager;

    @Inject
    public EmmaPreferences emmaPreferences;

    @Inject
    public TelekomAccountManager telekomAccountManager;

    @Inject
    public WidgetSettingsManager widgetSettingsManager;

    @Inject
    public EmailMessagingService emailMessagingService;

    @Inject
    public NotificationGenerator notificationGenerator;

    /**
     * Both are assigned in onReceive before handleUpdate runs, and showReloginRequiredNotification
     * needs both.
     */
    public NotificationManager notificationManager;

    public EmmaNotificationManager emmaNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        // Unlike the other receivers, an application context that is not an ObjectGraphProvider
        // does not throw here; injection is simply skipped.
        if (appContext instanceof ObjectGraphProvider) {
            ((ObjectGraphProvider) appContext).injectFromObjectGraph(this);
        }

        emmaNotificationManager = new EmmaNotificationManager(context.getApplicationContext());

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        logBundle(intent);

        Logger.debug(TAG, "is android.intent.extra.REPLACING");

        handleUpdate(context);
    }

    private void logBundle(Intent intent) {
    }

    private void handleUpdate(final Context context) {
        enablePushNotifications(context);

        int knownVersion = emmaPreferences.getKnownVersion2();

        // Example: a known version of 30 shows the notification (not 0 or 209, and at most 72) and
        // skips the blocks for versions below 22 and below 24; a known version of 0 skips the
        // notification but runs both later blocks.
        if (!(knownVersion == 209 || knownVersion == 0) && knownVersion <= 72) {
            Logger.debug(TAG, "Notification is required");
            showReloginRequiredNotification();
        }

        if (knownVersion < FIRST_MULTI_ACCOUNTS_VERSION) {
            ComponentName widgetProvider = new ComponentName(context, WidgetProvider.class);
            ComponentName widgetProviderBig = new ComponentName(context, WidgetProviderBig.class);

            // The name defaults to an empty string; updateWidgets handles a null account by giving
            // every widget "*", and copyOldUserPreferencesToEmmaPreferences returns early on an
            // empty name.
            String lastActiveAccountName = emmaPreferences.getString("prefs:sso:KEY_ACTIVE_ACCOUNT", "");
            //noinspection ConstantConditions
            TelekomAccount activeAccount = telekomAccountManager.getTelekomAccountByAccountName(lastActiveAccountName);

            updateWidgets(context, activeAccount, widgetProvider);
            updateWidgets(context, activeAccount, widgetProviderBig);

            copyOldUserPreferencesToEmmaPreferences(lastActiveAccountName);
            notificationGenerator.initNotificationIdsForAccount(activeAccount);
        }

        if (knownVersion < FIRST_INTERACTIVE_MEDIA_ADS_VERSION) {
            for (EmmaAccount account : telekomAccountManager.getAllEmmaAccountsWithEmail()) {
                emailMessagingService.getWidgetMessages(account, false, null);
            }
        }

        // Both values default to -1 when missing. Example: version-code 40 and last-version-code
        // 30 fetch (40 > 30 and 30 < 36); with both missing, -1 > -1 fails and nothing is fetched.
        int currentVersion = emmaPreferences.getInt("version-code", -1);
        int lastVersion = emmaPreferences.getInt("last-version-code", -1);
        if (currentVersion > lastVersion && lastVersion < VERSION_CODE_DATABASE_HACK) {
            getWidgetMessages();
        }

        // Called last so that every check above reads the stored known version before it is reset.
        emmaPreferences.resetKnownVersion();
    }

    /**
     * Copies data from the old shared preferences into the new file of EmmaPreferences
     *
     * @param accountName
     */
    private void copyOldUserPreferencesToEmmaPreferences(final String accountName) {
        // An empty name, the default when no active account was stored, copies nothing.
        if (accountName.isEmpty()) {
            return;
        }
        // The old file name is built from a hash of the account name, so the same name always maps
        // to the same file.
        final String PREF_NAME = "emma-user-preferences-" + Hash.hash(accountName);
        final String KEY = EmmaApplication.appContext.getString(R.string.KEY_USER_ENABLE_LOAD_EXTERNAL_DATA);
        //load old value
        SharedPreferences old = EmmaApplication.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing key reads as true, so an account without the old setting ends up with it
        // enabled.
        boolean enabled = old.getBoolean(KEY, true);
        //set new value
        emmaPreferences.edit().putBoolean(KEY, enabled).apply();
    }

    /**
     * Triggers push notification registration for all accounts and registers the repeatable alarm
     *
     * @param context
     */
    private void enablePushNotifications(final Context context) {
        // Runs on every update broadcast, before any version check.
        emailMessagingService.registerAllAccountsForPush(BackgroundProcessingService.Action.PUSH_REGISTER_ALL);
        PeriodicalRegistrationReceiver.startRegisteringTimer(context);
    }

    private void getWidgetMessages() {
        for (EmmaAccount account : telekomAccountManager.getAllEmmaAccountsWithEmail()) {
            emailMessagingService.getWidgetMessages(account, false, null);
        }

        // Covers the third-party accounts after the accounts with email; an empty list in either
        // loop fetches nothing.
        List<? extends EmmaAccount> accounts = thirdPartyAccountManager.getAccounts();
        for (EmmaAccount account : accounts) {
            emailMessagingService.getWidgetMessages(account, false, null);
        }
    }

    private void showReloginRequiredNotification() {
        Notification notification = emmaNotificationManager.buildLoginNotification();

        // Reusing the same tag and id makes a later notify replace this notification instead of
        // adding a second one.
        notificationManager.notify(TAG, 85889, notification);
    }

    private void showGmailOauthReloginRequiredNotification() {
        if (thirdPartyAccountManager.getDeprecatedTelekomGmailAccounts().size() > 0) {
            Notification notification = emmaNotificationManager.buildGmailLoginNotification();

            notificationManager.notify(TAG, 85889, notification);
        }
    }

    private void updateWidgets(Context context, EmmaAccount account, ComponentName componentName) {
        // Example: with two widgets of this provider and a null account, both get "*" and nothing
        // is fetched; with an account, each unassigned widget gets its getMd5Hash value and
        // messages are fetched once after the loop.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(componentName);

        for (int widgetId : widgetIds) {
            if (account == null) {
                widgetSettingsManager.setWidgetAccount(widgetId, "*");
            } else {
                updateWidget(widgetId, account.getMd5Hash());
            }
        }

        if (account != null) {
            emailMessagingService.getWidgetMessages(account, false, null);
        }
    }

    private void updateWidget(int widgetId, String md5Hash) {
        // A widget that already has an account hash keeps it; only widgets whose hash is null get
        // the given one.
        String accountHash = widgetSettingsManager.getWidgetAccountMd5(widgetId);
        if (accountHash == null) {
            widgetSettingsManager.setWidgetAccount(widgetId, md5Hash);
        }
    }
}
