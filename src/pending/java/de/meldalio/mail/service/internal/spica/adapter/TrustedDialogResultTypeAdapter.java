/*
 * Stores a TrustedDialogResult as one JSON string of semicolon-separated fields: two UUIDs
 * followed by four flags written as "1" or "0". read splits that string back into a result, then
 * fills the icon sets from the two id strings through TrustedDialogUrlGenerator, so the icon sets
 * never appear in the JSON text. The factory hands Gson a new adapter, with its own generator, for
 * the exact TrustedDialogResult class.
 */
package de.meldalio.mail.service.internal.spica.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import mail.telekom.de.model.branding.TrustedDialogResult;
import de.meldalio.mail.service.internal.cmpcdn.TrustedDialogUrlGenerator;

import java.io.IOException;
import java.util.UUID;

/**
 * Converts a semicolon separated TrustedDialog value to and from a TrustedDialogResult.
 * 
 */
public class TrustedDialogResultTypeAdapter extends TypeAdapter<TrustedDialogResult> {

    /**
     * Format: {@code <pathId>;<checkId>;<listSeal>;<listLogo>;<detailSeal>;<detailLogo>}
     */
    private static final String SEMICOLON = ";";
    private static final String ONE = "1";
    private static final String ZERO = "0";

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == TrustedDialogResult.class ? (TypeAdapter<T>) new TrustedDialogResultTypeAdapter() : null;
        }

    };

    private final TrustedDialogUrlGenerator urlGenerator = new TrustedDialogUrlGenerator();

    @Override
    public void write(JsonWriter out, TrustedDialogResult tdResult) throws IOException {
        if (tdResult == null) {
            out.nullValue();
            return;
        }

        final StringBuilder sb = new StringBuilder();
        // getPathId and getCheckId must be non-null here, or toString throws before anything is
        // written.
        sb.append(tdResult.getPathId().toString()).append(SEMICOLON);
        sb.append(tdResult.getCheckId().toString()).append(SEMICOLON);
        sb.append(tdResult.isListSealEnabled() ? ONE : ZERO).append(SEMICOLON);
        sb.append(tdResult.isListLogoEnabled() ? ONE : ZERO).append(SEMICOLON);
        sb.append(tdResult.isDetailSealEnabled() ? ONE : ZERO).append(SEMICOLON);
        sb.append(tdResult.isDetailLogoEnabled() ? ONE : ZERO);
        out.value(sb.toString());
    }

    @Override
    public TrustedDialogResult read(JsonReader in) throws IOException {
        TrustedDialogResult result = null;
        final JsonToken jsonNode = in.peek();
        if (JsonToken.NULL == jsonNode) {
            in.nextNull();
        } else {
            final String headerValue = in.nextString();

            // String.split drops trailing empty strings, so a value that ends in a semicolon
            // yields fewer parts and fails the check below; any parts after the sixth are ignored.
            final String[] components = headerValue.split(SEMICOLON);
            if (components.length < 6) {
                throw new JsonSyntaxException("Expected at least 6 components for tdResult header");
            }

            result = new TrustedDialogResult();
            // UUID.fromString throws IllegalArgumentException for a malformed id, and that
            // exception reaches the caller as it is.
            result.setPathId(UUID.fromString(components[0]));
            result.setCheckId(UUID.fromString(components[1]));
            // Example: the flags "1;0;1;0" enable the list seal and the detail seal and disable
            // both logos. Any text other than exactly "1", such as "true", counts as disabled.
            result.setListSealEnabled(components[2].equals(ONE));
            result.setListLogoEnabled(components[3].equals(ONE));
            result.setDetailSealEnabled(components[4].equals(ONE));
            result.setDetailLogoEnabled(components[5].equals(ONE));
            // The icon sets are rebuilt from the raw id strings on every read, because write never
            // stores them.
            result.setIconSets(urlGenerator.generateDefaultIconSets(components[0], components[1]));
        }

        return result;
    }
}
