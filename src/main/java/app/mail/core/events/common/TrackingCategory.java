package app.mail.core.events.common;

/**
 * The area of the app that a measured (IVW) event belongs to.
 */
public enum TrackingCategory {
    NAVIGATION_DRAWER,
    FOLDER_LIST
}
