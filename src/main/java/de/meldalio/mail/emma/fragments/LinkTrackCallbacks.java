package de.meldalio.mail.emma.fragments;

/**
 * Asked by the older message list before it tracks its page: no page is tracked while the host
 * hides the list (the tablet layout with the list hidden).
 */
public interface LinkTrackCallbacks {

    boolean isLinkTrackDisabled();
}
