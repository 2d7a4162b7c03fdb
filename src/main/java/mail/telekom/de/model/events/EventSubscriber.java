/*
 * Single-method contract through which a subscriber identifies itself by a string id.
 */
package mail.telekom.de.model.events;

@FunctionalInterface
public interface  EventSubscriber {

    String getSubscriberId();
}
