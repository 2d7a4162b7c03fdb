/*
 * Static string and byte helpers for case-insensitive comparison, Base64 bitmap decoding and
 * encoding, truncation, choosing a fallback, and replacing an extension; none of them keeps state.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.util.Locale;

public abstract class StringsKt {
    public static final boolean equalsIgnoreCase(String str, String other) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        // Locale.ROOT keeps the lowercasing independent of the device locale; for example, "Inbox"
        // and "INBOX" both become "inbox" and compare equal.
        Locale locale = Locale.ROOT;
        String lowerCase = str.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        String lowerCase2 = other.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
        return Intrinsics.areEqual(lowerCase, lowerCase2);
    }

    public static final Bitmap decodeBase64Bitmap(String str) {
        // Null gives null; otherwise the UTF-8 bytes are Base64-decoded with flag 0 and read by
        // BitmapFactory.decodeStream, which returns null for bytes it cannot decode.
        if (str != null) {
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            byte[] decode = Base64.decode(bytes, 0);
            return BitmapFactory.decodeStream(new ByteArrayInputStream(decode));
        }
        return null;
    }

    public static final String truncateWithEllipsis(String str, int i) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // A negative i fails this test and makes substring throw. Otherwise ("abcdef", 3) gives
        // "abc...", so the result can be three characters longer than i.
        if (str.length() <= i) {
            return str;
        }
        String substring = str.substring(0, i);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return substring + "...";
    }

    public static final String encodeBase64(byte[] bArr) {
        Intrinsics.checkNotNullParameter(bArr, "<this>");
        String encodeToString = Base64.encodeToString(bArr, 2);
        Intrinsics.checkNotNullExpressionValue(encodeToString, "encodeToString(...)");
        return encodeToString;
    }

    /**
     * The name to show for a sender: the name when it has text, otherwise the address.
     */
    public static final String toDisplayName(String name, String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        // isBlank treats a name of only whitespace as empty, so ("  ", address) returns address.
        return (name == null || kotlin.text.StringsKt.isBlank(name)) ? address : name;
    }

    public static final String orFallback(String str, String fallbackValue) {
        Intrinsics.checkNotNullParameter(fallbackValue, "fallbackValue");
        // Only null or zero length falls back; unlike toDisplayName, " " is returned unchanged.
        return (str == null || str.length() == 0) ? fallbackValue : str;
    }

    public static final String replaceExtension(String str, String extension) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(extension, "extension");
        // The cut is at the first dot, so ("report.tar.gz", "zip") gives "report.zip" and
        // (".config", "txt") gives ".txt"; with no dot the string is returned unchanged.
        if (kotlin.text.StringsKt.indexOf(str, ".", 0, false) <= -1) {
            return str;
        }
        String substring = str.substring(0, kotlin.text.StringsKt.indexOf(str, ".", 0, false));
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return substring + "." + extension;
    }
}
