package mail.telekom.de.ui.navigation;

/**
 * A screen that names itself for tracking, so that the activity can report which view a back
 * navigation leaves.
 */
public interface BackNavigationListener {

    /** The Webtrekk view name of this screen. */
    String getViewName();
}
