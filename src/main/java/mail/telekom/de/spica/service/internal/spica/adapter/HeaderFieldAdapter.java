package mail.telekom.de.spica.service.internal.spica.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.meldalio.mail.model.messaging.HeaderField;

import java.io.IOException;

/**
 * Writes a HeaderField as {"name": ..., "value": ...}. read always returns null.
 */
public class HeaderFieldAdapter extends TypeAdapter<HeaderField> {

	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@SuppressWarnings("unchecked")
		@Override
		public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
			return type.getRawType() == HeaderField.class ? (TypeAdapter<T>) new HeaderFieldAdapter() : null;
		}
	};

	@Override
	public void write(JsonWriter out, HeaderField h) throws IOException {

		out.beginObject();

		out.name("name");
		out.value(h.getName());

		out.name("value");
		out.value(h.getValue());

		out.endObject();
	}

	@Override
	public HeaderField read(JsonReader in) {
		// Reading header fields is not supported
		return null;
	}

}
