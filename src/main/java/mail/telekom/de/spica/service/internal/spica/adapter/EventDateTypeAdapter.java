package mail.telekom.de.spica.service.internal.spica.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import mail.telekom.de.util.Logger;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mail.telekom.de.model.contacts.EventDate;

/**
 * Serializes and deserializes {@link EventDate} instances to and from
 * API compliant string like "1980.02.03".
 */
public class EventDateTypeAdapter extends TypeAdapter<EventDate> {

	/**
	 * Number of the group to extract the day from
	 */
	public static final int PATTER_IDX_DAY = 4;
	/**
	 * Number of the group to extract the month from
	 */
	public static final int PATTER_IDX_MONTH = 3;
	/**
	 * Number of the group to extract the year from
	 */
	public static final int PATTER_IDX_YEAR = 2;
	/**
	 * The string value that will be used to mark a data item as 'no year set'
	 */
	public static final String MAGIC_YEAR_IGNORE = "4000";

	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@SuppressWarnings("unchecked")
		@Override
		public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
			return type.getRawType() == EventDate.class ? (TypeAdapter<T>) new EventDateTypeAdapter() : null;
		}
	};

	// Object synchronize data access (read, write)
	public static final Object SYNC_LOCK = new Object();

	/**
	 * Group 2 is the optional year, 3 the month, 4 the day. The unescaped '.' matches any
	 * separator. Example: "1980.02.03" gives 1980, 2, 3; "02-03" has no year.
	 */
	public static final Pattern PATTERN = Pattern.compile("(([0-9]{2,4}).)*([0-9]{1,2}).([0-9]{1,2})");

	public static final String TAG = EventDateTypeAdapter.class.getSimpleName();

	public final NumberFormat number4Digits = NumberFormat.getIntegerInstance(Locale.US);
	public final NumberFormat number2Digits;

	/**
	 * Private, so instances are created only through FACTORY.
	 */
	private EventDateTypeAdapter() {
		number4Digits.setMinimumIntegerDigits(4);
		number4Digits.setMaximumIntegerDigits(4);
		number4Digits.setMinimumFractionDigits(0);
		number4Digits.setMaximumFractionDigits(0);

		number2Digits = NumberFormat.getIntegerInstance(Locale.US);
		// Two digits: 3 is written "03", and larger values keep only their last two digits.
		number2Digits.setMinimumIntegerDigits(2);
		number2Digits.setMaximumIntegerDigits(2);
		number2Digits.setMinimumFractionDigits(0);
		number2Digits.setMaximumFractionDigits(0);
	}

	@Override
	public EventDate read(final JsonReader in) throws IOException {
		// Handle NULL
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}

		// Read in the next date string
		final String dateAsString = in.nextString();
		EventDate result;

		// A static lock, so reads and writes are serialised across all adapter instances.
		synchronized (SYNC_LOCK) {
			try {
				final Matcher matcher = PATTERN.matcher(dateAsString);

				// Input that does not match yields null rather than an error.
				if (!matcher.matches()) {
					return null;
				}

				result = new EventDate();

				// A missing year or the magic year value marks a date without a year
				String yearAsString = matcher.group(PATTER_IDX_YEAR);
				boolean hasYear = true;
				// Year 4000 marks "no year" and is never stored as a real year.
				if (yearAsString == null || yearAsString.length() < 1 || MAGIC_YEAR_IGNORE.equals(yearAsString)) {
					hasYear = false;
				}
				if (hasYear) {
					result.setYear(Integer.valueOf(yearAsString));
				} else {
					result.setHasYear(false);
				}

				// Month and day are not range-checked; "99" parses as 99.
				result.setMonth(Integer.valueOf(matcher.group(PATTER_IDX_MONTH)));
				result.setDay(Integer.valueOf(matcher.group(PATTER_IDX_DAY)));

			} catch (final Exception e) {
				// Any failure is rethrown as JsonSyntaxException, so Gson reports it as bad input.
				Logger.error(TAG, "Exception is rethrown", e);
				throw new JsonSyntaxException("Could not parse an EventDate object from input: " + dateAsString);
			}
		}

		return result;
	}

	@Override
	public void write(final JsonWriter out, final EventDate value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}

		synchronized (SYNC_LOCK) {
			final StringBuilder sb = new StringBuilder(12);
			// A date without a year is written with the 4000 marker, so read restores hasYear as
			// false.
			if (value.hasYear()) {
				sb.append(number4Digits.format(value.getYear()));
				sb.append(".");
			} else {
				sb.append(MAGIC_YEAR_IGNORE);
				sb.append(".");
			}
			sb.append(number2Digits.format(value.getMonth()));
			sb.append(".");
			sb.append(number2Digits.format(value.getDay()));

			out.value(sb.toString());
		}
	}
}
