package app.text;

/**
 * A text that may be missing: the text itself when it has content, otherwise the fallback.
 */
public final class TextFallback {
    private TextFallback() {
    }

    /** The text when it is neither null nor blank; otherwise the fallback. */
    public static String orFallback(final String text, final String fallback) {
        return text == null || text.trim().isEmpty() ? fallback : text;
    }
}
