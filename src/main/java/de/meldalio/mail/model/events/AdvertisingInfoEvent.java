package de.meldalio.mail.model.events;

/**
 * Event concerning the advertising info; it carries no payload.
 */
public class AdvertisingInfoEvent {
}
