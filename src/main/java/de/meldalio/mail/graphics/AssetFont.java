/*
 * Groups typefaces under one family name, keyed in a SparseArray by the Android style int of each
 * TypefaceStyle. NORMAL and REGULAR both map to 0, so they share one slot, and a later add for
 * either replaces the earlier typeface. Equality and hash code use only the family name, so two
 * instances holding different typefaces compare equal.
 */
package de.meldalio.mail.graphics;

import android.graphics.Typeface;
import android.util.SparseArray;

// An asset font consists of a font family and one typeface per style.
public class AssetFont {

    private final String fontFamily;
    private final SparseArray<Typeface> faces;

    public AssetFont(String fontFamily) {
        this.fontFamily = fontFamily;

        faces = new SparseArray<Typeface>();
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void add(TypefaceStyle style, Typeface typeface) {
        faces.put(style.getAndroidStyle(), typeface);
    }

    public boolean has(TypefaceStyle style) {
        return faces.indexOfKey(style.getAndroidStyle()) >= 0;
    }

    public Typeface get(TypefaceStyle style) {
        // Returns null when no typeface was added for this style's int.
        return faces.get(style.getAndroidStyle());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(fontFamily);
        sb.append("(");
        if (faces.size() > 0) {
            // Keys come back as ints, so a 0 key prints as "normal" even when it was added as
            // REGULAR. For example, faces for 0 and Typeface.BOLD print as "family(normal,bold)".
            sb.append(TypefaceStyle.valueOf(faces.keyAt(0)));
        }

        for (int i = 1; i < faces.size(); i++) {
            sb.append(",").append(TypefaceStyle.valueOf(faces.keyAt(i)));
        }

        return sb.append(")").toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fontFamily == null) ? 0 : fontFamily.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AssetFont other = (AssetFont) obj;
        if (fontFamily == null) {
            if (other.fontFamily != null) {
                return false;
            }
        } else if (!fontFamily.equals(other.fontFamily)) {
            return false;
        }
        return true;
    }

}
