/*
 * Holds an int id together with its decimal text as the inherited value: id 42 gives "42".
 */
package mail.notification;

public final class NotificationId extends StringValue {
    public final int id;

    public NotificationId(int id) {
        super(String.valueOf(id));
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
