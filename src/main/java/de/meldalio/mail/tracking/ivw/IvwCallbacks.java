package de.meldalio.mail.tracking.ivw;

/**
 * Asked by the older message list whether its appearance counts as an IVW page impression.
 */
public interface IvwCallbacks {

    boolean shouldTrackViewAppeared();
}
