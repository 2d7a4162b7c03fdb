/*
 * Gson adapter that reads date strings by trying the semicolon-suffixed pattern first and the
 * plain ISO 8601 pattern second, and writes every date with the semicolon-suffixed pattern.
 * FACTORY creates a new adapter each time Gson asks for Date, so each adapter owns its own two
 * formatters.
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

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Serializes and deserializes {@link java.util.Date} instances to and from
 * API compliant ISO 8601 strings like "yyyy-MM-dd'T'HH:mm:ssZ".
 */
public class DateTypeAdapter extends TypeAdapter<Date> {

	public static final String PATTERN_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ssZ;ZZZ";
	public static final String PATTERN_DEFAULT = "yyyy-MM-dd'T'HH:mm:ssZ";
	public static final Locale LOCALE = Locale.US;

	public final DateFormat explicitFormat = new SimpleDateFormat(PATTERN_TIMEZONE,
			LOCALE);
	public final DateFormat defaultFormat = new SimpleDateFormat(PATTERN_DEFAULT, LOCALE);

	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@SuppressWarnings("unchecked")
		@Override
		public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
			// The raw type must be exactly Date, so subclasses get null here and Gson moves on to
			// its other factories.
			return type.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
		}
	};

	@Override
	public Date read(final JsonReader in) throws IOException {
		// Handle NULL
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}

		// Read in the next date string
		final String dateAsString = in.nextString();
		Date date;

		// SimpleDateFormat is not thread-safe. This single lock also guards defaultFormat, because
		// that formatter is used only inside this block.
		synchronized (explicitFormat) {
			try {
				date = explicitFormat.parse(dateAsString);
			} catch (final ParseException e) {
				try {
					// A string without the semicolon suffix fails the first pattern and is retried
					// here. If both patterns fail, the JsonSyntaxException goes up to Gson's
					// caller.
					date = defaultFormat.parse(dateAsString);
				} catch (final ParseException e1) {
					throw new JsonSyntaxException("Could not parse a Date object from: " + dateAsString);
				}
			}
		}

		return date;
	}

	@Override
	public void write(final JsonWriter out, final Date value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}

		// Output always carries the suffix, so this adapter's own output is read back by the first
		// pattern.
		synchronized (explicitFormat) {
			out.value(explicitFormat.format(value));
		}
	}

}
