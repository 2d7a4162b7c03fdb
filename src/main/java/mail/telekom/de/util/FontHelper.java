package mail.telekom.de.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import mail.telekom.de.util.font.Font;
import mail.telekom.de.util.font.FontWeight;

/**
 * Puts the app's fonts on text views: walks a view tree and gives each text view the typeface of
 * the chosen font in the weight the view already has. The app ships no font files, so each font
 * stands on a system family.
 */
public final class FontHelper {

    /** The app's default font. */
    public static final String DEFAULT_FONT = "telegrotesk";

    private static final Map<String, Font> FONTS = new HashMap<>();

    static {
        FONTS.put(DEFAULT_FONT, new Font(DEFAULT_FONT, "sans-serif"));
    }

    private FontHelper() {
    }

    /** Prepares the fonts once the application starts. */
    public static void initialize(Context context) {
        getFont(DEFAULT_FONT).getTypeface(FontWeight.NORMAL);
        getFont(DEFAULT_FONT).getTypeface(FontWeight.BOLD);
    }

    /** The font of the name; an unknown name gives the default font. */
    public static synchronized Font getFont(String name) {
        Font font = name != null ? FONTS.get(name) : null;
        return font != null ? font : FONTS.get(DEFAULT_FONT);
    }

    public static View applyFont(View root) {
        return applyFont(root, DEFAULT_FONT);
    }

    /** Puts the named font on the view and all text views below it, and returns the view. */
    public static View applyFont(View root, String fontName) {
        if (root != null) {
            applyFont(root, getFont(fontName));
        }
        return root;
    }

    public static View applyDefaultFont(View root) {
        return applyFont(root);
    }

    public static View applyFonts(View root) {
        return applyFont(root);
    }

    public static View apply(View root) {
        return applyFont(root);
    }

    private static void applyFont(View view, Font font) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            int style = current != null ? current.getStyle() : Typeface.NORMAL;
            textView.setTypeface(font.getTypeface(FontWeight.fromTypefaceStyle(style)));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), font);
            }
        }
    }
}
