package de.meldalio.mail.model.messaging;

import com.google.gson.annotations.SerializedName;

/**
 * The format of a message text. The database stores the numeric code, the Spica API the name.
 */
public enum MessageTextFormat {
    @SerializedName("PLAIN")
    PLAIN(1),
    @SerializedName("HTML")
    HTML(2),
    @SerializedName("UNKNOWN")
    UNKNOWN(0);

    private final int type;

    MessageTextFormat(final int type) {
        this.type = type;
    }

    /**
     * Any code without a matching constant maps to UNKNOWN.
     */
    public static MessageTextFormat fromType(final int type) {
        for (MessageTextFormat format : values()) {
            if (type == format.type) {
                return format;
            }
        }
        return UNKNOWN;
    }

    public static MessageTextFormat fromValue(final int type) {
        return fromType(type);
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return type;
    }
}
