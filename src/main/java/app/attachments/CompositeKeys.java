/*
 * Joins a mail id and a parameter into one string key and treats either null as empty, so
 * combine("a", "b") gives "a::b".
 */
package app.attachments;

public abstract class CompositeKeys {
    public static final String combine(String mailId, String param) {
        if (mailId == null) {
            mailId = "";
        }
        if (param == null) {
            param = "";
        }
        return mailId + "::" + param;
    }
}
