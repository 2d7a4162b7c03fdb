/*
 * Holds one name/value header pair. Gson fills it from the keys "name" and "value", and Android
 * parcels carry it as two strings. The parcel constructor and writeToParcel must keep the same
 * order, name first and then value. CREATOR rebuilds instances through that constructor.
 */
package de.meldalio.mail.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One header field of a message: its name and its value.
 */
public class HeaderField implements Parcelable {

    /**
     * Gson reflection type for List<HeaderField>, used to decode a JSON array of header fields
     * into a typed list instead of a raw one.
     */
    public static final Type TYPE_LIST_HEADER_FIELD = new TypeToken<List<HeaderField>>() {}.getType();

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public HeaderField() {
    }

    public HeaderField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Reads the two strings in the order writeToParcel writes them, so swapping either side would
     * exchange name and value.
     */
    protected HeaderField(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<HeaderField> CREATOR = new Creator<HeaderField>() {
        @Override
        public HeaderField createFromParcel(Parcel in) {
            return new HeaderField(in);
        }

        @Override
        public HeaderField[] newArray(int size) {
            return new HeaderField[size];
        }
    };
}
