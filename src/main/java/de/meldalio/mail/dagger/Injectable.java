package de.meldalio.mail.dagger;

/**
 * An object whose dependencies are injected from the application's object graph: an
 * ObjectGraphConsumer under the name its implementers use.
 */
public interface Injectable extends ObjectGraphConsumer { }
