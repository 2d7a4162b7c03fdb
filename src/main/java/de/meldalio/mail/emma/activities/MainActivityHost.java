package de.meldalio.mail.emma.activities;

/**
 * The host activity of the older list screens, as they ask it whether they come back from a
 * restored screen (an orientation change), in which case they neither reload nor track.
 */
public interface MainActivityHost {

    boolean shouldIntercept();
}
