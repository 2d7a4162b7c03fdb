package lib.core.base.model.events;

/**
 * Posted on the event bus when the navigation drawer or an error popup over it closes; its name
 * says which.
 */
public class DrawerEvent {

    private final String eventName;

    public DrawerEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * The same as the event name.
     */
    public String getAction() {
        return eventName;
    }
}
