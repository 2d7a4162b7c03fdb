/*
 * Declares suspending calls that register a device with Tpns and that subscribe an account to
 * notifications or unsubscribe it.
 */
package app.remote;

import de.meldalio.mail.common.AccountId;

import kotlin.coroutines.Continuation;

public interface NotificationApi {
    Object registerDeviceWithTpns(String str, String str2, Continuation continuation);

    Object subscribeToNotifications(AccountId accountId, String str, String str2, Continuation continuation);

    Object unsubscribeFromNotifications(AccountId accountId, String str, Continuation continuation);
}
