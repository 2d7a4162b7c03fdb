/*
 * Immutable event that carries a single TelekomAccount fixed at construction; nothing is checked,
 * so a null account is stored as given.
 */
package de.meldalio.mail.model.events;

import de.meldalio.mail.model.authentication.TelekomAccount;

public class InterruptContactSyncEvent {

    private final TelekomAccount telekomAccount;

    public InterruptContactSyncEvent(TelekomAccount telekomAccount) {
        this.telekomAccount = telekomAccount;
    }

    public TelekomAccount getTelekomAccount() {
        return telekomAccount;
    }
}
