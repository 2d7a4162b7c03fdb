package de.meldalio.mail.model.events;

/**
 * This event is raised to indicate that a logout has finished.
 */
public class LogoutFinishedEvent {
}
