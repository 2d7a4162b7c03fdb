package de.meldalio.mail.emma.fragments;

/**
 * The host activity's up navigation, as the older search list asks for it.
 */
public interface NavigationListener {

    /**
     * @return true if the up press was handled
     */
    boolean onNavigateUp();
}
