package de.meldalio.mail.dagger;

/**
 * A component which lets the depending objects be injected
 * -is implemented by every object which needs to inject dependencies
 */
public interface ObjectGraphConsumer { }
