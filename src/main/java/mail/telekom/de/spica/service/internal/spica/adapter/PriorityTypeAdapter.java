/*
 * Gson adapter that maps Priority to the strings HIGH, NORMAL and LOW and back. Reading ignores
 * case and turns unknown text into NORMAL. Writing emits the upper-case names, so a value that is
 * read and then written comes out in canonical form.
 */
package mail.telekom.de.spica.service.internal.spica.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.meldalio.mail.model.messaging.Priority;

import java.io.IOException;

public class PriorityTypeAdapter extends TypeAdapter<Priority> {

    public static final String PRIORITY_HIGH = "HIGH";
    public static final String PRIORITY_NORMAL = "NORMAL";
    public static final String PRIORITY_LOW = "LOW";

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
            // FACTORY matches only the exact Priority type and returns null for any other, so Gson
            // uses other adapters for those.
            return type.getRawType() == Priority.class ? (TypeAdapter<T>)new PriorityTypeAdapter() : null;
        }
    };
    
    @Override
    public Priority read(final JsonReader in) throws IOException {
        
        // Handle NULL
        if (JsonToken.NULL == in.peek()) {
            in.nextNull();
            return null;
        }
        // nextString also accepts a JSON number, so 1 is read as "1" and ends up as NORMAL;
        // objects or arrays make it throw instead.
        String state = in.nextString();
        // Matching ignores case, so "high" or "High" both give HIGH.
        if (PRIORITY_LOW.equalsIgnoreCase(state)) {
            return Priority.LOW;
        }
        if (PRIORITY_NORMAL.equalsIgnoreCase(state)) {
            return Priority.NORMAL;
        }
        if (PRIORITY_HIGH.equalsIgnoreCase(state)) {
            return Priority.HIGH;
        }
        // Just return NORMAL if for some bizarre reason this variable is an invalid value...
        return Priority.NORMAL;
    }

    @Override
    public void write(final JsonWriter out, final Priority value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // value is an enum constant here, since null was handled above.
        switch (value) {
		case HIGH:
            out.value(PRIORITY_HIGH);
			break;
		case LOW:
			out.value(PRIORITY_LOW);
			break;
		// Covers NORMAL and any other constant, so every value is written as one of the three
		// known strings.
		default:
			out.value(PRIORITY_NORMAL);
			break;
        }
    }
}
