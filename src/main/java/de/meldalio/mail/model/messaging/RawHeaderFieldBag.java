/*
 * Stores raw mail header fields in a map whose keys are lower-cased with the US locale, so lookups
 * ignore case: a value put under "Subject" is found under "SUBJECT". The named helpers and every
 * key-taking Map method normalize through getKeyForName, but the keySet, values and entrySet views
 * are those of the backing HashMap. Parcels carry the entry count followed by a key array and a
 * value array that line up by position.
 */
package de.meldalio.mail.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RawHeaderFieldBag implements Parcelable, Map<String, String> {

    public static final Creator<RawHeaderFieldBag> CREATOR = new Creator<RawHeaderFieldBag>() {
        @Override
        public RawHeaderFieldBag createFromParcel(Parcel source) {
            return new RawHeaderFieldBag(source);
        }

        @Override
        public RawHeaderFieldBag[] newArray(int size) {
            return new RawHeaderFieldBag[size];
        }
    };

    private final Map<String, String> rawHeaderFields = new HashMap<>();

    public RawHeaderFieldBag() {
    }

    protected RawHeaderFieldBag(Parcel in) {
        // Reads the count, then all keys, then all values, which is the order writeToParcel uses;
        // the i-th key pairs with the i-th value.
        int size = in.readInt();
        String[] keys = in.createStringArray();
        String[] values = in.createStringArray();

        for (int i = 0; i < size; i++) {
            rawHeaderFields.put(keys[i], values[i]);
        }
    }

    /**
     * Locale.US keeps lower-casing the same on every device locale; a null name throws
     * NullPointerException, so put(null, v) fails.
     */
    private String getKeyForName(String rawHeaderFieldName) {
        return rawHeaderFieldName.toLowerCase(Locale.US);
    }

    public boolean hasValue(String rawHeaderFieldName) {
        return (rawHeaderFields.containsKey(getKeyForName(rawHeaderFieldName)));
    }

    public String getValue(String rawHeaderFieldName) {
        return rawHeaderFields.get(getKeyForName(rawHeaderFieldName));
    }

    public void putValue(String rawHeaderFieldName, String rawHeaderFieldValue) {
        rawHeaderFields.put(getKeyForName(rawHeaderFieldName), rawHeaderFieldValue);
    }

    @Override
    public void clear() {
        rawHeaderFields.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        // String.valueOf turns a null key into the text "null", so a null lookup returns false
        // instead of throwing.
        return rawHeaderFields.containsKey(getKeyForName(String.valueOf(key)));
    }

    @Override
    public boolean containsValue(Object value) {
        // Values are matched exactly as stored; only keys are case-folded.
        return rawHeaderFields.containsValue(value);
    }

    @Override
    public Set<Entry<String, String>> entrySet() {
        // The returned views are backed by the map, so entries changed or removed through them
        // skip lower-casing.
        return rawHeaderFields.entrySet();
    }

    @Override
    public String get(Object key) {
        return rawHeaderFields.get(getKeyForName(String.valueOf(key)));
    }

    @Override
    public boolean isEmpty() {
        return rawHeaderFields.isEmpty();
    }

    @Override
    public Set<String> keySet() {
        return rawHeaderFields.keySet();
    }

    @Override
    public String put(String key, String value) {
        return rawHeaderFields.put(getKeyForName(key), value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends String> map) {
        for (Map.Entry<? extends String, ? extends String> entry : map.entrySet()) {
            // Goes through put so that each key is lower-cased; source keys differing only in case
            // fall onto one entry, and the one iterated last wins.
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public String remove(Object key) {
        return rawHeaderFields.remove(getKeyForName(String.valueOf(key)));
    }

    @Override
    public int size() {
        return rawHeaderFields.size();
    }

    @Override
    public Collection<String> values() {
        return rawHeaderFields.values();
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            RawHeaderFieldBag that = (RawHeaderFieldBag) o;
            // Compares the lower-cased maps; the getClass check makes any other Map unequal, even
            // with the same entries.
            result = rawHeaderFields.equals(that.rawHeaderFields);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return rawHeaderFields.hashCode();
    }

    @Override
    public String toString() {
        return rawHeaderFields.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Set<String> keySet = rawHeaderFields.keySet();
        // Keys and values are taken from the same unchanged map, so their iteration orders line up
        // and position i in both arrays belongs to one entry.
        String[] keySetArray = keySet.toArray(new String[keySet.size()]);
        Collection<String> values = rawHeaderFields.values();
        String[] valuesArray = values.toArray(new String[values.size()]);

        dest.writeInt(rawHeaderFields.size());
        dest.writeStringArray(keySetArray);
        dest.writeStringArray(valuesArray);
    }
}
