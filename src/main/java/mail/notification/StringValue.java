package mail.notification;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base class holding one final String value, which is passed to Intrinsics.checkNotNullParameter when constructed.
 */
public abstract class StringValue {
    public final String value;

    public StringValue(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
    }
}
