/*
 * Logs out the accounts named in the starting Intent as a background Runnable. The constructor
 * reads the list of account hash keys and the trigger type from the Intent. run removes each
 * account through logoutAccount and then, whatever happens, posts a finished event and refreshes
 * the widget. The trigger type is carried as an enum ordinal in both directions, and it decides
 * whether push registration is dropped for Telekom accounts.
 */
package de.meldalio.mail.emma.services.account.logout;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.meldalio.mail.emma.account.AccountUtils;
import de.meldalio.mail.emma.account.AppAccountDao;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.widget.WidgetService;

import mail.telekom.de.util.Logger;

import java.util.ArrayList;

import javax.inject.Inject;

import mail.telekom.de.model.LogoutTrigger;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.events.MessageEvent;

public class LogoutProcessor extends BaseProcessor {

    public static final String TAG = LogoutProcessor.class.getSimpleName();

    @Inject
    public ContentResolver contentResolver;

    @Inject
    public EmmaAccountManager emmaAccountManager;

    @Inject
    public TelekomAccountManager telekomAccountManager;

    @Inject
    public AppAccountDao appAccountDao;

    public final ArrayList<String> accounts;
    public final LogoutTrigger triggerType;

    public LogoutProcessor(Context context, Intent intent) {
        super(context, intent);

        Bundle extras = intent.getExtras();
        this.accounts = extras.getStringArrayList("LOGOUT_ACCOUNTS");

        // A missing extra defaults to the user trigger's ordinal, so an Intent without it is
        // handled as a user logout.
        int triggerId = intent.getIntExtra("logout-trigger-type", LogoutTrigger.TYPE_USER.ordinal());
        this.triggerType = LogoutTrigger.fromId(triggerId);
    }

    /**
     * An unknown hash gives a null account, and then the call does nothing. The account is removed
     * first. A Telekom account is then recorded as logged off, and unless the logout came from
     * inactivity its push registration is dropped as well.
     */
    private void logoutAccount(String accountMd5) {
        EmmaAccount emmaAccount = emmaAccountManager.getAccountByMd5(accountMd5);
        if (emmaAccount != null) {
            appAccountDao.removeAccount(emmaAccount, false);

            if (AccountUtils.isTelekomAccount(context, emmaAccount)) {
                if (triggerType != LogoutTrigger.TYPE_INACTIVITY) {
                    telekomAccountManager.unregisterPushNotifications(emmaAccount);
                }
                telekomAccountManager.addLoggedOffAccount(emmaAccount);
            }
        }
    }

    public static Runnable newInstance(Context context, final Intent intent) {
        return new LogoutProcessor(context, intent);
    }

    /**
     * Post a sticky <code>MessageEvent</code> notifying that the logout has finished and refresh the widget.
     */
    private void sendCallbackLogoutFinished() {
        Logger.debug("LOGOUT_TRACE", "LoginProcessor#run()=> sending 200 callback");

        Bundle resultData = new Bundle();
        resultData.putString("LOGOUT_ACTION", "LOGOUT_END");
        resultData.putInt("logout-trigger-type", triggerType.ordinal());
        // The result carries the same ordinal the constructor read, so a receiver can tell a user
        // logout from an inactivity logout.
        eventBus.postSticky(MessageEvent.success(subscriberId, "event_action_logout", resultData));

        WidgetService.refreshWidget(context);

        Logger.debug("LOGOUT_TRACE", "LoginProcessor#run()=> finishing now");
    }

    @Override
    public void run() {
        Logger.debug(TAG, "run()");

        // The catch wraps the whole loop, so one failing account stops the accounts after it, yet
        // the callback below still goes out; a null account list also ends up here.
        try {
            for (String accountMd5: accounts) {
                logoutAccount(accountMd5);
            }
            Logger.debug("LOGOUT_TRACE", "LogoutProcessor#doInBackground-end");
        } catch (Exception e) {
            Logger.error("LOGOUT_TRACE", "LogoutProcessor#run()=> ERROR but returning callback anyway", e);
        }

        sendCallbackLogoutFinished();
    }
}
