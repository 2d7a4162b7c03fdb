/*
 * Converts Android Bitmaps to and from JSON strings that hold Base64 text of PNG bytes, and its
 * FACTORY lets Gson choose this adapter for the Bitmap class. write compresses and encodes the
 * image, read decodes it and rebuilds it, and both map JSON null to null.
 */
package de.meldalio.mail.service.internal.spica.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64BitmapTypeAdapter extends TypeAdapter<Bitmap> {

    /**
     * Returns an adapter only when the raw type is exactly Bitmap, so subclasses are not matched;
     * returning null tells Gson to try other factories.
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Bitmap.class ? (TypeAdapter<T>) new Base64BitmapTypeAdapter() : null;
        }

    };

    private final Object syncLock = new Object();

    @Override
    public void write(JsonWriter out, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            out.nullValue();
            return;
        }

        synchronized (syncLock) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            // NO_WRAP keeps the Base64 text on one line with no inserted line breaks.
            out.value(Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        }
    }

    @Override
    public Bitmap read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        synchronized (syncLock) {
            final String inAsString = in.nextString();
            final byte[] bitmapAsBytes = Base64.decode(inAsString, Base64.DEFAULT);
            final Bitmap result = BitmapFactory.decodeByteArray(bitmapAsBytes, 0, bitmapAsBytes.length);
            // decodeByteArray returns null when the bytes are not a decodable image, and that case
            // becomes a JsonSyntaxException.
            if (result == null) {
                throw new JsonSyntaxException("Could not decode a Bitmap from: " + inAsString);
            }
            return result;
        }
    }
}
