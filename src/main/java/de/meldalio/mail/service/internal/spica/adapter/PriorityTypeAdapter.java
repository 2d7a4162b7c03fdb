/*
 * Maps the Priority enum to and from the strings "HIGH", "LOW" and "NORMAL", with NORMAL as the
 * fallback in both directions. Its FACTORY supplies a new adapter for the exact Priority class,
 * and JSON null maps to null both ways.
 */
package de.meldalio.mail.service.internal.spica.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.meldalio.mail.model.messaging.Priority;

import java.io.IOException;

/**
 * Serializes and deserializes a Priority object.
 * 
 */
public class PriorityTypeAdapter extends TypeAdapter<Priority> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Priority.class ? (TypeAdapter<T>) new PriorityTypeAdapter() : null;
        }

    };
    private static final String PRIORITY_HIGH = "HIGH";
    private static final String PRIORITY_LOW = "LOW";
    private static final String PRIORITY_NORMAL = "NORMAL";

    @Override
    public void write(JsonWriter out, Priority priority) throws IOException {
        if (priority == null) {
            out.nullValue();
            return;
        }

        switch (priority) {
            case HIGH:
                out.value(PRIORITY_HIGH);
                break;
            case LOW:
                out.value(PRIORITY_LOW);
                break;
            // Every constant other than HIGH and LOW is written as "NORMAL", including NORMAL
            // itself.
            default:
                out.value(PRIORITY_NORMAL);
                break;
        }
    }

    @Override
    public Priority read(JsonReader in) throws IOException {
        if (JsonToken.NULL == in.peek()) {
            in.nextNull();
            return null;
        }
        final String priorityAsString = in.nextString();
        final Priority result;
        // The comparison ignores case, so "high" and "High" both read as HIGH.
        if (PRIORITY_LOW.equalsIgnoreCase(priorityAsString)) {
            result = Priority.LOW;
        } else if (PRIORITY_NORMAL.equalsIgnoreCase(priorityAsString)) {
            result = Priority.NORMAL;
        } else if (PRIORITY_HIGH.equalsIgnoreCase(priorityAsString)) {
            result = Priority.HIGH;
        } else {
            // Unrecognised text, including an empty string, falls back to NORMAL instead of
            // failing, so a value such as "URGENT" reads as NORMAL.
            result = Priority.NORMAL;
        }

        return result;
    }
}
