package sdk.mail.core.model.mime;

/**
 * A mime type split at its slash: the prefix (the media type, such as "image") and the rest.
 */
public class MimePrefix {

    private final String prefix;
    private final String suffix;

    public MimePrefix(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    /** The prefix, such as "image" of "image/png". */
    public String getPrefix() {
        return prefix;
    }

    /** The whole mime type, such as "image/png". */
    @Override
    public String toString() {
        return prefix + "/" + suffix;
    }
}
