package de.meldalio.mail.emma.services.account.login.components;

import android.content.Context;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.services.InjectableComponent;

import de.meldalio.mail.dagger.Injectable;

import java.security.SecureRandom;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Provides methods to generate notification IDs for an account
 */
public class NotificationGenerator extends InjectableComponent implements Injectable {

    /**
     * Exclusive upper bound for random notification ids, so generated ids fall in 0 to 999.
     */
    public static final int OUTER_BORDER_FOR_PUSH_NOTIFICATIONS_IDS = 1000;

    /**
     * Random Number generator
     */
    public final SecureRandom rand = new SecureRandom();

    @Inject
    public EmmaAccountManager emmaAccountManager;

    /**
     * The context passed in on construction
     */
    public Context context;

    public NotificationGenerator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Range is 0 to 999 inclusive; the same value can come back on repeated calls.
     */
    private int generateRandomPushNumber() {
        return rand.nextInt(OUTER_BORDER_FOR_PUSH_NOTIFICATIONS_IDS);
    }

    /**
     * Draws again until no account holds the value. With no accounts the first draw is returned
     * unchecked.
     */
    private int generateUniquePushId() {
        int tpsid = generateRandomPushNumber();
        while (isNotificationNumberInUse(tpsid)) {
            tpsid = generateRandomPushNumber();
        }
        return tpsid;
    }

    /**
     * Compares against the three stored ids of every account that the account manager currently
     * returns.
     */
    private boolean isNotificationNumberInUse(int notificationNumber) {
        for (EmmaAccount acc : emmaAccountManager.getAccounts()) {
            final int googleGcmReceivedNotificationId = acc.getUserPreferences(context).getGoogleGcmReceivedNotificationId();
            final int googleGcmDisplayedNotificationId = acc.getUserPreferences(context).getGoogleGcmDisplayedNotificationId();
            final int neuerMessagesNotificationId = acc.getUserPreferences(context).getNeuerMessagesNotificationId();
            if (googleGcmReceivedNotificationId == notificationNumber ||
                    googleGcmDisplayedNotificationId == notificationNumber ||
                    neuerMessagesNotificationId == notificationNumber ||
                    isSystemNotificationId(notificationNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Initiates three individual notification ids for the given account
     *
     * @param account the account to initialise; ignored if <code>null</code>
     */
    public void initNotificationIdsForAccount(EmmaAccount account) {

        // A null account is ignored and no ids are drawn.
        if (account == null) {
            return;
        }

        // Each id is stored before the next is drawn, so later draws avoid it only if this account
        // is already among the manager's accounts.
        int googleGcmNotificationIdTmp = generateUniquePushId();
        account.getUserPreferences(context).setGoogleGcmReceivedNotificationId(googleGcmNotificationIdTmp);

        int googleGcmDisplayedNotificationId = generateUniquePushId();
        account.getUserPreferences(context).setGoogleGcmDisplayedNotificationId(googleGcmDisplayedNotificationId);

        int neuerMessagesNotificationId = generateUniquePushId();
        account.getUserPreferences(context).setNeuerMessagesNotificationId(neuerMessagesNotificationId);
    }

    /**
     * Check if the given notification id is a notification id defined by the system.
     *
     * @param notificationId The notification id to test
     * @return <code>true</code> if the notification id is a system notification id, <code>false</code> otherwise
     */
    private boolean isSystemNotificationId(int notificationId) {
        // This single value counts as a system id and is never handed out by the uniqueness check.
        if (85889 == notificationId) {
            return true;
        }
        return false;
    }
}
