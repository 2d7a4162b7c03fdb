package lib.mail.core.util;

/**
 * Helpers for folder paths of a mailbox, whose segments are separated by '/'.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * A path is hidden when it is empty or its last segment starts with a dot, e.g. "INBOX/.cache".
     */
    public static boolean isHiddenPath(String path) {
        if (path == null || path.isEmpty()) {
            return true;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.startsWith(".");
    }
}
