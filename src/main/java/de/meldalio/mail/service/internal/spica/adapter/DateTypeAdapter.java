/*
 * Reads and writes java.util.Date as text using SimpleDateFormat patterns in the US locale, and
 * its FACTORY hands Gson a new instance for the exact Date class. write always emits the pattern
 * that repeats the zone offset after a semicolon. read accepts that form or the plain form without
 * the repetition, and rejects any other text with a JsonSyntaxException. Both formats are used
 * only while the lock on explicitFormat is held, because SimpleDateFormat keeps mutable state
 * while it formats and parses.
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

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Custom type adapter for handling JSON to Date object conversions using the SimpleDateFormat.
 * 
 */
public class DateTypeAdapter extends TypeAdapter<Date> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
        }

    };

    private static final Locale LOCALE = Locale.US;

    private static final String PATTERN_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ssZ;ZZZ";
    private static final String PATTERN_DEFAULT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private final DateFormat explicitFormat;
    private final DateFormat defaultFormat;

    public DateTypeAdapter() {
        // this format repeats the timezone after a semicolon
        explicitFormat = new SimpleDateFormat(PATTERN_TIMEZONE, LOCALE);
        defaultFormat = new SimpleDateFormat(PATTERN_DEFAULT, LOCALE);
    }

    @Override
    public void write(JsonWriter out, Date date) throws IOException {
        if (date == null) {
            out.nullValue();
            return;
        }

        // The formats use the default time zone, so the written offset is that zone's offset at
        // the given instant.
        synchronized (explicitFormat) {
            String dateFormatAsString = explicitFormat.format(date);
            out.value(dateFormatAsString);
        }

    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        synchronized (explicitFormat) {
            final String json = in.nextString();
            try {
                // Parsing starts at the beginning of the string and needs the semicolon and the
                // second offset, so text in the plain pattern fails here and falls through to
                // defaultFormat.
                return explicitFormat.parse(json);
            } catch (ParseException parseException) {
                // try without the repeated timezone
                try {
                    return defaultFormat.parse(json);
                } catch (ParseException e) {
                    // The ParseException from either attempt is dropped, and only the input text
                    // is kept in the message.
                    throw new JsonSyntaxException("Could not parse a Date object from: " + json);
                }
            }
        }
    }
}
