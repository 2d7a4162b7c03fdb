/*
 * Holds one Typeface per font asset path in a shared static map, so each font file is read from
 * the assets only once. get turns a font-type number into an asset path with getTypefaceName, then
 * checks, loads and reads the map inside one block locked on the map. That makes the
 * check-then-load step atomic, so two threads cannot both load the same path. Unknown numbers fall
 * back to the NOR path and share its entry.
 */
package de.meldalio.mail.emma.widget.sso;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Class which cache used typefaces, also provide a method to get
 * corresponding Typeface from constant.
 */
public class TypeFaceCache {

    public static final String TELE_GROTESK_NOR = "fonts/tele-grotesknor.ttf";
    public static final String TELE_GROTESK_HAL = "fonts/tele-groteskhal.ttf";
    public static final String TELE_GROTESK_FET = "fonts/tele-groteskfet.ttf";
    public static final String TELE_GROTESK_HEAD_REG = "fonts/telegroteskheadline-regular.ttf";
    public static final String TELE_GROTESK_HEAD_ULT = "fonts/telegroteskheadline-ultra.ttf";
    public static final String TELE_ICON = "fonts/tele-icon.ttf";
    public static final String TELE_UI = "fonts/tele-ui.ttf";

    /**
     * Keyed by asset path rather than by font type, so, for example, types 0 and -1 share a single
     * cached NOR Typeface.
     */
    public static final Hashtable<String, Typeface> CACHE = new Hashtable<String, Typeface>();

    public static Typeface get(AssetManager assetManager, int fontType) {
        synchronized (CACHE) {
            String fontName = getTypefaceName(fontType);
            if (!CACHE.containsKey(fontName)) {
                // The put happens only after loading returns, so if loading throws, nothing is
                // cached and the next call tries again.
                final Typeface t = Typeface.createFromAsset(assetManager, fontName);
                CACHE.put(fontName, t);
            }
            return CACHE.get(fontName);
        }
    }

    public static String getTypefaceName(int font) {
        // For example, 2 gives the FET path and 5 the icon path, while 0, -1 or 99 all reach the
        // default case.
        switch (font) {
            case TelekomTextView.TELEKOM_TYPEFACE_FET:
                return TELE_GROTESK_FET;

            case TelekomTextView.TELEKOM_TYPEFACE_HEAD_REG:
                return TELE_GROTESK_HEAD_REG;

            case TelekomTextView.TELEKOM_TYPEFACE_HEAD_ULT:
                return TELE_GROTESK_HEAD_ULT;

            case TelekomTextView.TELEKOM_TYPEFACE_HAL:
                return TELE_GROTESK_HAL;
  
            case TelekomTextView.TELEKOM_TYPEFACE_ICON:
                return TELE_ICON;
                
            case TelekomTextView.TELEKOM_TYPEFACE_UI:
                return TELE_UI;

            default:
                return TELE_GROTESK_NOR;
        }
    }
}
