package mail.telekom.de.util.font;

import android.graphics.Typeface;

/**
 * The weights a font of the app comes in, with the typeface style each stands for.
 */
public enum FontWeight {
    NORMAL(Typeface.NORMAL),
    BOLD(Typeface.BOLD);

    private final int typefaceStyle;

    FontWeight(int typefaceStyle) {
        this.typefaceStyle = typefaceStyle;
    }

    public int getTypefaceStyle() {
        return typefaceStyle;
    }

    /** The weight of a typeface style: bold for the bold styles, else normal. */
    public static FontWeight fromTypefaceStyle(int style) {
        return (style & Typeface.BOLD) != 0 ? BOLD : NORMAL;
    }
}
