package de.meldalio.mail.emma.activities;

/**
 * Interface for reporting of device orientation changes
 */
@FunctionalInterface
public interface OrientationChangedListener {

    /**
     * Reports whether the orientation changed; a single method, so a lambda can implement it.
     */
    boolean wasOrientationChanged();

}
