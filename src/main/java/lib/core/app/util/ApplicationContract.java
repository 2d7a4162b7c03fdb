package lib.core.app.util;

/**
 * Marks the application class that the older generation's core library works with.
 */
public interface ApplicationContract {
}
