package com.zenleren.sdk.tracking.d360.overlay.models;

/**
 * The colour scheme of an overlay's close button, parsed from the lower-case names "light" and
 * "dark".
 */
public enum CloseButtonStyle {
    LIGHT,
    DARK
}
