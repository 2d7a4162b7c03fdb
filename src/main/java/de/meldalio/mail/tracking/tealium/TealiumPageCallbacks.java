package de.meldalio.mail.tracking.tealium;

/**
 * A screen that is tracked as a Tealium page under its own name.
 */
public interface TealiumPageCallbacks {

    String getScreenName();
}
