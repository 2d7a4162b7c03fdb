/*
 * Immutable event naming the account whose contact sync is to be interrupted; the account is
 * stored as given.
 */
package mail.telekom.de.model.events;

import mail.telekom.de.model.authentication.TelekomAccount;

public class InterruptContactSyncEvent {

    public final TelekomAccount account;

    public InterruptContactSyncEvent(TelekomAccount account) {
        this.account = account;
    }

    public TelekomAccount getAccount() {
        return this.account;
    }
}
