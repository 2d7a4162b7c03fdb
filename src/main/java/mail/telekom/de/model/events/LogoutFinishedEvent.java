/*
 * Event with no fields whose type alone signals that logout finished.
 */
package mail.telekom.de.model.events;

public class LogoutFinishedEvent {

    public LogoutFinishedEvent() {
    }
}
