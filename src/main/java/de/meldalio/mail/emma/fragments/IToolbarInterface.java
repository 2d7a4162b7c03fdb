/*
 * Lets a fragment tell whether the toolbar should offer back navigation.
 */
package de.meldalio.mail.emma.fragments;

public interface IToolbarInterface {
    boolean needsBackNavigation();
}
