package de.meldalio.mail.font;

import android.graphics.Typeface;

import mail.telekom.de.util.font.Font;

/**
 * A font of the app as the list adapters use it: its typeface in a given style.
 */
public class FontFamily {

    private final Font font;

    public FontFamily(Font font) {
        this.font = font;
    }

    public String getName() {
        return font.getName();
    }

    public Typeface getTypeface(FontStyle style) {
        return font.getTypeface(style.getWeight());
    }
}
