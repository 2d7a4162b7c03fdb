/*
 * Converts a TrustedDialogResult to and from one JSON string of six semicolon-separated fields:
 * path id, check id, then the enabledIn, bannerIn, enabledOut and bannerOut flags as "1" or "0".
 * Gson reaches the adapter through FACTORY. read splits the string by index and rebuilds the icon
 * sets from the two id strings, while write emits the same field order but no icon sets.
 */
package mail.telekom.de.spica.service.internal.spica.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.meldalio.mail.service.internal.cmpcdn.TrustedDialogUrlGenerator;

import java.io.IOException;
import java.util.UUID;

import mail.telekom.de.model.branding.TrustedDialogResult;

/**
 * Reads and writes trusted dialog result objects as semicolon separated strings.
 */
@SuppressWarnings("rawtypes")
public class TrustedDialogResultTypeAdapter extends TypeAdapter<TrustedDialogResult> {

    public static final String SEMICOLON = ";";
    public static final String ZERO = "0";
    public static final String ONE = "1";

    // Construction --------------------------------------------------------------------------------

    public final TrustedDialogUrlGenerator urlGenerator;

    /**
     * Each adapter owns its own URL generator, and FACTORY builds a fresh adapter on every create
     * call.
     */
    public TrustedDialogResultTypeAdapter() {
        super();
        urlGenerator = new TrustedDialogUrlGenerator();
    }

    // TypeAdapter Overrides -----------------------------------------------------------------------

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
            // The raw type is compared with ==, so subclasses of TrustedDialogResult are not
            // matched by this factory.
            if (type.getRawType() == TrustedDialogResult.class) {
                return (TypeAdapter<T>) new TrustedDialogResultTypeAdapter();
            }
            // Returning null lets Gson fall through to the next registered factory for every other
            // type.
            return null;
        }
    };

    @Override
    public TrustedDialogResult read(final JsonReader in) throws IOException {
        // The null token must be consumed so the reader stays positioned correctly for the caller.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        final String s = in.nextString();
        // String.split drops trailing empty fields, so "a;b;1;0;1;" yields only five components
        // and is rejected below.
        final String[] components = s.split(SEMICOLON);
        // Components beyond the sixth are ignored.
        if (components.length >= 6) {
            final TrustedDialogResult trustedDialogResult = new TrustedDialogResult();
            // A malformed id makes UUID.fromString throw IllegalArgumentException rather than
            // JsonSyntaxException.
            trustedDialogResult.setPathId(UUID.fromString(components[0]));
            trustedDialogResult.setCheckId(UUID.fromString(components[1]));
            // Only the exact text "1" reads as true, so values such as "true" or "01" become
            // false.
            trustedDialogResult.setEnabledIn(components[2].equals(ONE));
            trustedDialogResult.setBannerIn(components[3].equals(ONE));
            trustedDialogResult.setEnabledOut(components[4].equals(ONE));
            trustedDialogResult.setBannerOut(components[5].equals(ONE));
            // Icon sets are never part of the string; they are derived again from the raw path and
            // check id on every read.
            trustedDialogResult.setIconSets(this.urlGenerator.generateDefaultIconSets(components[0], components[1]));
            return trustedDialogResult;
        } else {
            throw new JsonSyntaxException("Expected at least 6 components for tdResult header");
        }
    }

    @Override
    public void write(final JsonWriter out, final TrustedDialogResult value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // The field order must match the indexes used in read, and pathId and checkId must be
            // non-null because toString is called on them.
            final String s = value.getPathId().toString() + SEMICOLON +
                    value.getCheckId().toString() + SEMICOLON +
                    (value.isEnabledIn() ? ONE : ZERO) + SEMICOLON +
                    (value.isBannerIn() ? ONE : ZERO) + SEMICOLON +
                    (value.hasEnabledOut() ? ONE : ZERO) + SEMICOLON +
                    (value.isBannerOut() ? ONE : ZERO);
            out.value(s);
        }
    }
}
