package de.meldalio.mail.model.events;

/**
 * Defines the key method any subscriber of events has to implement.
 */
@FunctionalInterface
public interface EventSubscriber {

    /**
     * Returns the identifier of the subscriber.
     */
    String getSubscriberId();

}
