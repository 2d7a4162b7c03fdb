/*
 * Maps style names to Android Typeface style ints and back.
 */
package de.meldalio.mail.graphics;

import android.graphics.Typeface;

import java.util.Locale;

public enum TypefaceStyle {
    NORMAL(0),
    REGULAR(0),
    BOLD(Typeface.BOLD),
    ITALIC(Typeface.ITALIC),
    BOLD_ITALIC(Typeface.BOLD_ITALIC);

    private final int androidStyle;

    private TypefaceStyle(int androidStyle) {
        this.androidStyle = androidStyle;
    }

    public static TypefaceStyle valueOf(int androidStyle) {
        for (TypefaceStyle style : values()) {
            if (androidStyle == style.androidStyle) {
                return style;
            }
        }

        // Unknown ints fall back to NORMAL. NORMAL is declared before REGULAR, so an input of 0
        // also yields NORMAL.
        return NORMAL;
    }

    public static TypefaceStyle valueOf(Typeface typeface) {
        return (typeface == null) ? NORMAL : valueOf(typeface.getStyle());
    }

    public static TypefaceStyle fromString(String fontType) {
        for (TypefaceStyle style : values()) {
            // Matching uses the lowercase name, so "Bold_Italic" gives BOLD_ITALIC. No match
            // returns null, and a null argument throws.
            if (style.toString().equals(fontType.toLowerCase(Locale.US))) {
                return style;
            }
        }

        return null;
    }

    public int getAndroidStyle() {
        return androidStyle;
    }

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }

}
