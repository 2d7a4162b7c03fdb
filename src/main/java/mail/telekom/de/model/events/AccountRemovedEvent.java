/*
 * Immutable event carrying one flag that tells whether an account was removed.
 */
package mail.telekom.de.model.events;

public class AccountRemovedEvent {

    public final boolean removed;

    public AccountRemovedEvent(boolean removed) {
        this.removed = removed;
    }

    public boolean getRemoved() {
        return removed;
    }
}
