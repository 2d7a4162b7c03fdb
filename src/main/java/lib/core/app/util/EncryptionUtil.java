package lib.core.app.util;

/**
 * The older generation's core library's handle on the values that the code keeps hidden. This
 * build decodes none of them: a value comes back as it was given.
 */
public final class EncryptionUtil {

    private EncryptionUtil() {
    }

    public static String decrypt(String value) {
        return value;
    }
}
