package de.meldalio.mail.model.events;

/**
 * This class represents an event to indicate that an account has been removed.
 */
public class AccountRemovedEvent {
    private final boolean isFromOs;
    /**
     * The flag is fixed at construction and handed to subscribers unchanged.
     */
    public AccountRemovedEvent(boolean isFromOs) {
        this.isFromOs = isFromOs;
    }

    public boolean isFromOs() {
        return isFromOs;
    }
}
