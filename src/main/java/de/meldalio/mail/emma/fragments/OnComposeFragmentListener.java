package de.meldalio.mail.emma.fragments;

/**
 * Der Listener, der erkennt, wenn das Compose-Fragment geschlossen wird.
 */
@FunctionalInterface
public interface OnComposeFragmentListener {
    /**
     * The canceled flag separates a canceled close from any other close.
     */
    void onComposeFragmentClosed(boolean canceled);
}
