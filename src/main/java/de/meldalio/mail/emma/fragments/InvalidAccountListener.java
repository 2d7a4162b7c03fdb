package de.meldalio.mail.emma.fragments;

/**
 * Listener der aufgerufen wird, wenn der aktive Account invalid ist.
 */
@FunctionalInterface
public interface InvalidAccountListener {
    /**
     * Takes no arguments, so any account details must come from elsewhere.
     */
    void onInvalidAccount();
}
