package de.meldalio.mail.util;

import android.view.View;

import de.meldalio.mail.font.FontFamily;

import mail.telekom.de.util.FontHelper;

/**
 * View helpers of the list adapters and the action mode: freshly inflated views get the app's
 * font before they are shown.
 */
public final class ViewFontUtils {

    private ViewFontUtils() {
    }

    /** The named font of the app; an unknown name gives the default font. */
    public static FontFamily getFontFamily(String name) {
        return new FontFamily(FontHelper.getFont(name));
    }

    /** Puts the app's font on the view and the text views below it, and returns the view. */
    public static View applyFonts(View view) {
        return FontHelper.applyFonts(view);
    }

    /** A freshly inflated list row, ready to be shown. */
    public static View prepareView(View view) {
        return applyFonts(view);
    }

    /** The view a list row shows, with the app's font. */
    public static View getItemView(View view) {
        return applyFonts(view);
    }

    /** The custom view of an action mode, with the app's font. */
    public static View wrapActionModeView(View view) {
        return applyFonts(view);
    }
}
