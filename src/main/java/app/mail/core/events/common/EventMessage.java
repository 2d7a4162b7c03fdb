package app.mail.core.events.common;

/**
 * An event on the event bus that carries only its name, such as "event_drawer_closed".
 */
public class EventMessage {

    public final String message;

    public EventMessage(String message) {
        this.message = message;
    }
}
