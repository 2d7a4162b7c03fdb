/*
 * Wraps an existing SharedPreferences so that subclasses can add typed helpers. Every read and
 * listener call forwards unchanged to the delegate, and edit() returns an EditorCompat around the
 * delegate's editor whose put methods return EditorCompat for chaining. On top of plain strings it
 * adds map storage: putMap serializes a map with Java object serialization, Base64-encodes the
 * bytes and stores the result as a string, and loadMap reverses those steps. Nothing reaches
 * storage until apply or commit is called on the editor, and both end in the delegate's apply.
 */
package mail.telekom.de.model.preferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;

import mail.telekom.de.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Set;

/**
 * {@link SharedPreferences} implementation that delegates to a wrapped instance.
 */
public abstract class BaseSharedPreferences implements SharedPreferences {

    /**
     * Log tag that loadMap and putMap use when reporting errors.
     */
    public static final String TAG = BaseSharedPreferences.class.getSimpleName();

    /**
     * All values and change notifications live in this wrapped instance; this class keeps no
     * values of its own.
     */
    public final SharedPreferences delegate;

    static {
        new TypeToken<Set<String>>() {
        }.getType();
    }

    public BaseSharedPreferences(final SharedPreferences delegate) {
        this.delegate = delegate;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public boolean contains(final String key) {
        return delegate.contains(key);
    }

    @Override
    public Map<String, ?> getAll() {
        return delegate.getAll();
    }

    @Override
    public boolean getBoolean(final String key, final boolean defValue) {
        return delegate.getBoolean(key, defValue);
    }

    @Override
    public float getFloat(final String key, final float defValue) {
        return delegate.getFloat(key, defValue);
    }

    @Override
    public int getInt(final String key, final int defValue) {
        return delegate.getInt(key, defValue);
    }

    @Override
    public long getLong(final String key, final long defValue) {
        return delegate.getLong(key, defValue);
    }

    @Override
    public String getString(final String key, final String defValue) {
        return delegate.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(final String key, final Set<String> defValues) {
        return delegate.getStringSet(key, defValues);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Reads a map stored as a Java-serialized, Base64-encoded string.
     * Returns the default when the key is absent and null when reading fails.
     */
    public <K, V> Map<K, V> loadMap(String key, Map<K, V> defaultMap) {
        Map<K, V> map = defaultMap;
        // Reads through getString, so an override of getString in a subclass also changes where
        // the encoded map comes from.
        String mString = getString(key, null);

        if (mString == null) {
            return map;
        }

        try {
            // Decodes with the same DEFAULT flag that putMap encodes with, so the bytes match what
            // was written.
            byte[] data = Base64.decode(mString, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data, 0, data.length));
            // Object deserialization restores the concrete class that was written, so a stored
            // HashMap comes back as a HashMap.
            map = (Map<K, V>) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger.error(TAG, e.getLocalizedMessage(), e);
            map = null;
        }

        return map;
    }

    /**
     * Each call wraps whatever editor the delegate returns in a new EditorCompat; nothing is
     * stored until apply or commit is called on it.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public EditorCompat edit() {
        return new EditorCompat(delegate.edit());
    }

    /**
     * Editor that delegates to a wrapped editor and can store maps as
     * Java-serialized, Base64-encoded strings.
     */
    public final class EditorCompat implements SharedPreferences.Editor {

        /**
         * Receives every change; its pending edits are what apply writes out.
         */
        public final SharedPreferences.Editor delegate;

        private EditorCompat(SharedPreferences.Editor delegate) {
            this.delegate = delegate;
        }

        @Override
        public EditorCompat putString(final String key, final String value) {
            delegate.putString(key, value);
            return this;
        }

        @Override
        public EditorCompat putStringSet(final String key, final Set<String> values) {
            delegate.putStringSet(key, values);
            return this;
        }

        @Override
        public EditorCompat putInt(final String key, final int value) {
            delegate.putInt(key, value);
            return this;
        }

        @Override
        public EditorCompat putLong(final String key, final long value) {
            delegate.putLong(key, value);
            return this;
        }

        @Override
        public EditorCompat putFloat(final String key, final float value) {
            delegate.putFloat(key, value);
            return this;
        }

        @Override
        public EditorCompat putBoolean(final String key, final boolean value) {
            delegate.putBoolean(key, value);
            return this;
        }

        /**
         * The map, with all its keys and values, must be serializable. If writing fails, the error
         * is logged, no string is queued for the key, and the editor is still returned so that a
         * chain of calls continues.
         */
        public EditorCompat putMap(final String key, final Map map) {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

            try {
                ObjectOutputStream byteOutObj = new ObjectOutputStream(byteOut);
                byteOutObj.writeObject(map);
                // Flushing before toByteArray pushes buffered object data into byteOut, so the
                // encoded string holds the whole map.
                byteOutObj.flush();
                // Only the encoded string is queued in the delegate editor; it reaches storage
                // when apply runs.
                delegate.putString(key, Base64.encodeToString(byteOut.toByteArray(), Base64.DEFAULT));
                byteOutObj.close();
            } catch (IOException e) {
               Logger.error(TAG, e.getLocalizedMessage(), e);
            }

            return this;
        }

        @Override
        public EditorCompat remove(final String key) {
            delegate.remove(key);
            return this;
        }

        @Override
        public EditorCompat clear() {
            delegate.clear();
            return this;
        }

        @Override
        public boolean commit() {
            // Changes are applied asynchronously and always reported as successful.
            apply();
            return true;
        }

        @Override
        public void apply() {
            // Android's apply updates the in-memory values at once and writes them to disk in the
            // background, returning no result.
            delegate.apply();
        }
    }
}
