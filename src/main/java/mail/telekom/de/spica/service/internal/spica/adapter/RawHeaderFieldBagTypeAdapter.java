/*
 * Gson adapter that converts a RawHeaderFieldBag to and from a JSON array of objects, each with a
 * "name" and a "value". On write, five lowercase MIME header names are given their usual
 * capitalization. Read keeps names exactly as received.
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

import de.meldalio.mail.model.messaging.RawHeaderFieldBag;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class RawHeaderFieldBagTypeAdapter extends TypeAdapter<RawHeaderFieldBag> {

    public static final String VALUE = "value";
    public static final String NAME = "name";

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
            return type.getRawType() == RawHeaderFieldBag.class ? (TypeAdapter<T>)new RawHeaderFieldBagTypeAdapter() : null;
        }
    };

    @Override
    public void write(JsonWriter out, RawHeaderFieldBag h) throws IOException {
        if (h == null) {
            out.nullValue();
            return;
        }
        // Entries are written in the order the bag's entry set iterates them.
        Iterator<Map.Entry<String, String>> iterator = h.entrySet().iterator();
        out.beginArray();
        while (iterator.hasNext()) {
        	
        	Map.Entry<String, String> headerField = (Map.Entry<String, String>) iterator.next();
			out.beginObject();

			// Only the five exact lowercase spellings are rewritten: "content-id" becomes
			// "Content-ID", while "Content-Type" or "X-Custom" pass through unchanged.
			out.name(NAME).value(overrideKey(headerField.getKey()));
			out.name(VALUE).value(headerField.getValue());

			out.endObject();
	    }
         out.endArray();
    }

    @Override
    public RawHeaderFieldBag read(JsonReader in) throws IOException {
        
        JsonToken token = in.peek();
        if (JsonToken.NULL == token) {
            in.nextNull();
            return null;
        }
        // Any top-level token other than null or an array fails the whole parse.
        if (JsonToken.BEGIN_ARRAY != token) {
            throw new JsonSyntaxException("Expected a JSON array [], when reading RawHeaderFieldBag");
        }
        RawHeaderFieldBag headerBag = new RawHeaderFieldBag();
        in.beginArray();
        while (in.hasNext()) {
            // Strings, numbers or nested arrays inside the array are skipped, so one stray element
            // does not abort the read.
            if (JsonToken.BEGIN_OBJECT != in.peek()) {
                // Skip array elements that are no header objects
                in.skipValue();
                continue;
            }
            in.beginObject();
            String name = null;
            String value = null; 
            while (in.hasNext()) {
                // Keys are compared with exact case, and any key other than "name" or "value" has
                // its value skipped. An object with "name" but no "value" keeps value as null.
                String key = in.nextName();
                if (key.equals(NAME)) {
                	name = in.nextString();
                } else if (key.equals(VALUE)) {
                	value = in.nextString();
                } else {
                	in.skipValue();
                }
            }
            // Objects without a name are dropped; a name with a null value is still stored.
            if (name != null)
                headerBag.putValue(name, value);
            in.endObject();
        }
        in.endArray();
        return headerBag;
    }
    
    // Restores the canonical spelling of well-known MIME header names
    private String overrideKey(String key) {
        // A switch on a String throws NullPointerException for a null key, so write needs non-null
        // header names.
        switch (key) {
			case "content-description" :
				return "Content-Description";
			case "content-disposition" :
				return "Content-Disposition";
			case "content-transfer-encoding" :
				return "Content-Transfer-Encoding";
			case "content-type" :
				return "Content-Type";
			case "content-id" :
				return "Content-ID";
			default :
				return key;
		}
    }
}
