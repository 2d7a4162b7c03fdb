package de.meldalio.mail.tracking.tealium;

/**
 * Asked by the older message list for the page type it sends with its page view; null sends none.
 */
public interface TealiumCallbacks {

    String getPageType();
}
