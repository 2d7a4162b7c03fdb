/*
 * Implements NotificationApi on top of ISpica. Subscribe and unsubscribe pass straight through.
 * Device registration puts the application key held by this instance in front of the caller's
 * arguments, so callers never supply it.
 */
package app.remote;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.spica.api.ISpica;

import kotlin.coroutines.Continuation;

public final class NotificationRemote implements NotificationApi {
    public final ISpica spica;
    /**
     * Fixed at construction and sent as the first argument of every device registration; the other
     * two calls do not use it.
     */
    public final String tpnsApplicationKey;

    public NotificationRemote(ISpica spica, String tpnsApplicationKey) {
        this.spica = spica;
        this.tpnsApplicationKey = tpnsApplicationKey;
    }

    @Override // app.remote.NotificationApi
    public Object registerDeviceWithTpns(String str, String str2, Continuation continuation) {
        // The caller's two strings follow the key, so ISpica receives four arguments for the
        // interface's three.
        return this.spica.registerDeviceWithTpns(this.tpnsApplicationKey, str, str2, continuation);
    }

    @Override // app.remote.NotificationApi
    public Object subscribeToNotifications(AccountId accountId, String str, String str2, Continuation continuation) {
        return this.spica.subscribeToNotifications(accountId, str, str2, continuation);
    }

    @Override // app.remote.NotificationApi
    public Object unsubscribeFromNotifications(AccountId accountId, String str, Continuation continuation) {
        return this.spica.unsubscribeFromNotifications(accountId, str, continuation);
    }
}
