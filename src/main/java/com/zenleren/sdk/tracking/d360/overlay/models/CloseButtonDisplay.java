package com.zenleren.sdk.tracking.d360.overlay.models;

/**
 * When an overlay's close button is shown: always, never (the overlay closes only through its
 * own content), or only when the overlay's HTML has no close link of its own.
 */
public enum CloseButtonDisplay {
    ALWAYS,
    NEVER,
    PARSE
}
