/*
 * Event with no fields; its type alone is the signal.
 */
package mail.telekom.de.model.events;

public class AdvertisingInfoEvent {

    public AdvertisingInfoEvent() {
    }
}
