package mail.model2;

/**
 * Implementers expose a string id that callers may both read and replace.
 */
public interface HasId {
    String getId();

    void setId(String id);
}
