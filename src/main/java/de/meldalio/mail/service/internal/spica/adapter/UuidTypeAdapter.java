/*
 * Writes a UUID as its standard hyphenated string and parses it back with UUID.fromString. Its
 * FACTORY supplies a new adapter for the exact UUID class, and JSON null maps to null both ways.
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

import de.meldalio.login.util.LogWrapper;

import java.io.IOException;
import java.util.UUID;

/**
 * Custom type adapter for handling JSON to and from UUID object conversions.
 * 
 */
public class UuidTypeAdapter extends TypeAdapter<UUID> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == UUID.class ? (TypeAdapter<T>) new UuidTypeAdapter() : null;
        }

    };

    private static final String TAG = UuidTypeAdapter.class.getSimpleName();

    @Override
    public void write(JsonWriter out, UUID uuid) throws IOException {
        if (uuid == null) {
            out.nullValue();
            return;
        }

        out.value(uuid.toString());
    }

    @Override
    public UUID read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        final String uuidAsString = in.nextString();
        try {
            return UUID.fromString(uuidAsString);
        } catch (IllegalArgumentException iae) {
            // A malformed string is logged here and then reported through the JsonSyntaxException
            // below, so callers see Gson's exception type instead of IllegalArgumentException.
            LogWrapper.e(TAG, "Excpetion is rethrown", iae);
        }
        // Reached only after a failed parse, because a successful parse returns from inside the
        // try block.
        throw new JsonSyntaxException("Could not parse UUID from: " + uuidAsString);
    }
}
