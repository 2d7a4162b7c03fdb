/*
 * Models a MIME type as a media type and a subtype, built from header strings with parse and
 * exchanged through Gson and parcels. parse lower-cases the input and drops parameters. equals and
 * hashCode compare the "type/subtype" text without regard to case, so a type built by the
 * constructor with upper-case parts still equals its parsed form.
 */
package de.meldalio.mail.model.mime;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * A MIME type made of a media type and a subtype, such as "image/jpeg". A type that is not known
 * is "*&#47;*".
 */
public class MimeType implements Parcelable {

    private static final String ANY = "*";

    @SerializedName("mediaType")
    private String mediaType;

    @SerializedName("subType")
    private String subType;

    public MimeType() {
        this(ANY, ANY);
    }

    public MimeType(String mediaType, String subType) {
        this.mediaType = mediaType;
        this.subType = subType;
    }

    protected MimeType(Parcel in) {
        mediaType = in.readString();
        subType = in.readString();
    }

    /**
     * Reads a type such as "image/jpeg" or "text/html; charset=utf-8"; parameters are dropped.
     * A value without a subtype gets "*" as subtype; null or an empty value gives "*&#47;*".
     */
    public static MimeType parse(String value) {
        if (value == null) {
            return new MimeType();
        }
        String type = value;
        // Parameters after the first semicolon are cut before trimming and lower-casing, so
        // "Text/HTML; charset=utf-8" becomes "text/html".
        int parameters = type.indexOf(';');
        if (parameters >= 0) {
            type = type.substring(0, parameters);
        }
        type = type.trim().toLowerCase(Locale.ROOT);
        if (type.isEmpty()) {
            return new MimeType();
        }
        int slash = type.indexOf('/');
        if (slash < 0) {
            return new MimeType(type, ANY);
        }
        String subType = type.substring(slash + 1).trim();
        return new MimeType(type.substring(0, slash).trim(), subType.isEmpty() ? ANY : subType);
    }

    public static MimeType fromString(String value) {
        return parse(value);
    }

    /** The media type, such as "image". */
    public String getType() {
        return mediaType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPrimaryType() {
        return mediaType;
    }

    /** The subtype, such as "jpeg". */
    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubtype() {
        return subType;
    }

    @Override
    public String toString() {
        return mediaType + "/" + subType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MimeType)) {
            return false;
        }
        // Compares the rendered texts, so "IMAGE/JPEG" equals "image/jpeg".
        return toString().equalsIgnoreCase(obj.toString());
    }

    @Override
    public int hashCode() {
        // Lower-cases before hashing so the hash agrees with the case-insensitive equals.
        return toString().toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaType);
        dest.writeString(subType);
    }

    public static final Creator<MimeType> CREATOR = new Creator<MimeType>() {
        @Override
        public MimeType createFromParcel(Parcel in) {
            return new MimeType(in);
        }

        @Override
        public MimeType[] newArray(int size) {
            return new MimeType[size];
        }
    };
}
