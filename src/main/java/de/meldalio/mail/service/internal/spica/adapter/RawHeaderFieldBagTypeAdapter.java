/*
 * Serializes a RawHeaderFieldBag, whose entries are string name/value pairs, as a JSON array of
 * objects with "name" and "value" members, and reads that array back. write walks the bag's entry
 * set and gives five lowercase content header names their usual capitalization. read accepts extra
 * members and non-object elements by skipping them. The factory supplies a new adapter only for
 * the exact RawHeaderFieldBag class.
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

import de.meldalio.mail.model.messaging.RawHeaderFieldBag;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Serializes and deserializes a RawHeaderFieldBag object.
 * 
 */
public class RawHeaderFieldBagTypeAdapter extends TypeAdapter<RawHeaderFieldBag> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == RawHeaderFieldBag.class ? (TypeAdapter<T>) new RawHeaderFieldBagTypeAdapter() : null;
        }

    };

    private static final String NAME = "name";
    private static final String VALUE = "value";

    @Override
    public void write(JsonWriter out, RawHeaderFieldBag rawHeaderFieldBag) throws IOException {
        if (rawHeaderFieldBag == null) {
            out.nullValue();
            return;
        }

        // The output order follows the iteration order of the entry set.
        final Iterator<Map.Entry<String, String>> iterator = rawHeaderFieldBag.entrySet().iterator();
        out.beginArray();

        while (iterator.hasNext()) {
            final Map.Entry<String, String> next = iterator.next();
            out.beginObject();
            // Example: an entry "content-type" with the value "text/plain" is written as
            // {"name":"Content-Type","value":"text/plain"}.
            out.name(NAME).value(overrideKey(next.getKey()));
            out.name(VALUE).value(next.getValue());
            out.endObject();
        }

        out.endArray();
    }

    /**
     * The match is exact and case-sensitive, so a name such as "Content-type" or "x-custom" is
     * returned unchanged.
     */
    private String overrideKey(String key) {
        switch (key) {
        case "content-type":
            key = "Content-Type";
            break;
        case "content-transfer-encoding":
            key = "Content-Transfer-Encoding";
            break;
        case "content-disposition":
            key = "Content-Disposition";
            break;
        case "content-id":
            key = "Content-ID";
            break;
        case "content-description":
            key = "Content-Description";
            break;

        }
        return key;
    }

    @Override
    public RawHeaderFieldBag read(JsonReader in) throws IOException {
        RawHeaderFieldBag result = null;
        // Any token other than null or the start of an array is rejected before anything is
        // consumed.
        final JsonToken nodeToken = in.peek();
        if (JsonToken.NULL == nodeToken) {
            in.nextNull();
            return result;
        } else if (JsonToken.BEGIN_ARRAY != nodeToken) {
            // bail out
            throw new JsonSyntaxException("Expected a JSON array [], when reading RawHeaderFieldBag");
        }

        result = new RawHeaderFieldBag();

        in.beginArray(); // consume array

        while (in.hasNext()) {
            final JsonToken nextToken = in.peek();
            if (JsonToken.BEGIN_OBJECT == nextToken) {

                in.beginObject();
                String name = null;
                String value = null;

                while (in.hasNext()) {
                    // Members may come in either order. Unknown members are skipped with
                    // skipValue, so the reader stays positioned at the next name.
                    String fieldName = in.nextName();

                    if (fieldName.equals(NAME)) {
                        name = in.nextString();
                    } else if (fieldName.equals(VALUE)) {
                        value = in.nextString();
                    } else {
                        in.skipValue();
                    }
                }

                // An object with no "name" member is dropped; an object with a name but no "value"
                // is stored with a null value.
                if (name != null) {
                    result.putValue(name, value);
                }
                in.endObject();
            } else {
                // Array elements that are not objects, such as strings or nested arrays, are
                // skipped whole.
                in.skipValue();
            }
        }
        // Closing the array leaves the reader just after the whole value, which is where Gson
        // expects an adapter to stop.
        in.endArray();
        return result;
    }
}
