package app.mail.core;

/**
 * The source named in the events about the device's storage (such as a full storage) that the
 * database operations post.
 */
public final class StorageEventSource {

    private StorageEventSource() {
    }
}
