package mail.telekom.de.util.font;

import android.graphics.Typeface;

import java.util.EnumMap;
import java.util.Map;

/**
 * A font of the app under its name, with one typeface per weight. A weight is made from the
 * font's family the first time it is asked for.
 */
public class Font {

    private final String name;
    private final String family;
    private final Map<FontWeight, Typeface> typefaces = new EnumMap<>(FontWeight.class);

    public Font(String name, String family) {
        this.name = name;
        this.family = family;
    }

    public String getName() {
        return name;
    }

    public synchronized Typeface getTypeface(FontWeight weight) {
        FontWeight key = weight != null ? weight : FontWeight.NORMAL;
        Typeface typeface = typefaces.get(key);
        if (typeface == null) {
            typeface = Typeface.create(family, key.getTypefaceStyle());
            typefaces.put(key, typeface);
        }
        return typeface;
    }
}
