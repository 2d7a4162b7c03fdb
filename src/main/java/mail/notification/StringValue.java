package mail.notification;

import Cc.s_2;

/**
 * Base class holding one final String value, which is passed to s_2.g when constructed.
 */
public abstract class StringValue {
    public final String value;

    public StringValue(String value) {
        s_2.g(value, "value");
        this.value = value;
    }
}
