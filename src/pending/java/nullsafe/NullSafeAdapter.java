/*
 * Wraps another Moshi adapter so that JSON nulls and null values are handled here and only
 * non-null data reaches the delegate.
 */
package nullsafe;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public final class NullSafeAdapter extends JsonAdapter {
    public final JsonAdapter delegate;

    public NullSafeAdapter(JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        // A JSON null is consumed and returned as null without calling the delegate.
        if(reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        return this.delegate.fromJson(reader);
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        // A null value is written as JSON null.
        if(value == null) {
            writer.nullValue();
            return;
        }
        this.delegate.toJson(writer, value);
    }

    @Override
    public String toString() {
        return this.delegate + ".nullSafe()";
    }
}
