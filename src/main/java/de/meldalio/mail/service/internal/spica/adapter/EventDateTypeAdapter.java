/*
 * Converts EventDate values, which may lack a year, to and from text with dot-separated year,
 * month and day parts. write pads month and day to two digits and puts the sentinel year "4000"
 * where the year is missing. read matches the text against a regular expression and maps that
 * sentinel, or a missing year part, back to an EventDate without a year. Each instance owns its
 * NumberFormat fields, but all instances share the static SYNC_LOCK around their use.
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
import de.meldalio.mail.model.contacts.EventDate;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Custom type adapter for handling JSON to EventDate object conversions using a regular expression.
 * 
 */
public class EventDateTypeAdapter extends TypeAdapter<EventDate> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == EventDate.class ? (TypeAdapter<T>) new EventDateTypeAdapter() : null;
        }

    };

    private static final Object SYNC_LOCK = new Object();

    private static final String TAG = EventDateTypeAdapter.class.getSimpleName();
    /**
     * Written in place of a year when the EventDate has none, and recognised again by read.
     */
    private static final String MAGIC_YEAR_IGNORE = "4000";

    /**
     * The optional repeated group takes two to four digits plus any single character. Group 2
     * keeps the digits of its last repetition and is null when the group never matches. The
     * unescaped dot matches any character, so "-" or "/" also work as separators.
     */
    private static final Pattern PATTERN = Pattern.compile("(([0-9]{2,4}).)*([0-9]{1,2}).([0-9]{1,2})");
    private static final int PATTER_IDX_YEAR = 2;
    private static final int PATTER_IDX_MONTH = 3;
    private static final int PATTER_IDX_DAY = 4;

    private final NumberFormat number4Digits;
    private final NumberFormat number2Digits;

    /**
     * Each format has equal minimum and maximum integer digits and no fraction digits, so a month
     * of 3 is written as "03".
     */
    private EventDateTypeAdapter() {
        number4Digits = NumberFormat.getIntegerInstance(Locale.US);
        number4Digits.setMinimumIntegerDigits(4);
        number4Digits.setMaximumIntegerDigits(4);
        number4Digits.setMinimumFractionDigits(0);
        number4Digits.setMaximumFractionDigits(0);

        number2Digits = NumberFormat.getIntegerInstance(Locale.US);
        number2Digits.setMinimumIntegerDigits(2);
        number2Digits.setMaximumIntegerDigits(2);
        number2Digits.setMinimumFractionDigits(0);
        number2Digits.setMaximumFractionDigits(0);
    }

    @Override
    public void write(JsonWriter out, EventDate eventDate) throws IOException {
        if (eventDate == null) {
            out.nullValue();
            return;
        }

        synchronized (SYNC_LOCK) {
            final StringBuilder sb = new StringBuilder(12);

            // A missing year is written as the sentinel so that every written value keeps a year
            // position.
            if (eventDate.hasYear()) {
                sb.append(number4Digits.format(eventDate.getYear())).append(".");
            } else {
                sb.append(MAGIC_YEAR_IGNORE).append(".");
            }
            sb.append(number2Digits.format(eventDate.getMonth()));
            sb.append(".");
            sb.append(number2Digits.format(eventDate.getDay()));

            out.value(sb.toString());
        }

    }

    @Override
    public EventDate read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        synchronized (SYNC_LOCK) {
            final String json = in.nextString();
            try {
                final Matcher matcher = PATTERN.matcher(json);
                if (matcher.matches()) {
                    final EventDate eventDate = new EventDate();
                    final String year = matcher.group(PATTER_IDX_YEAR);
                    // Example: "4000.05.09" gives no year, month 5 and day 9; "05.09" also gives
                    // no year, because group 2 is null.
                    if (year != null && year.length() >= 1 && !MAGIC_YEAR_IGNORE.equals(year)) {
                        eventDate.setYear(Integer.valueOf(year));
                    } else {
                        eventDate.setHasYear(false);
                    }
                    eventDate.setMonth(Integer.valueOf(matcher.group(PATTER_IDX_MONTH)));
                    eventDate.setDay(Integer.valueOf(matcher.group(PATTER_IDX_DAY)));
                    return eventDate;
                }
            } catch (Exception nfe) {
                LogWrapper.e(TAG, "Exception is rethrown", nfe);
                throw new JsonSyntaxException("Could not parse an EventDate object from input: " + json);
            }
            // Reached only when the text does not match PATTERN; the string token has already been
            // consumed by then.
            return null;
        }
    }
}
