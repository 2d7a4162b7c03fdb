package mail.telekom.de.util;

import android.view.View;

/**
 * A view maker (an adapter, a preference) that puts the app's fonts on the views it makes.
 */
public interface FontApplicable {

    /**
     * Puts the named font, or the default font when the name is null, on the view and its
     * children, and returns the view.
     */
    View applyFont(View root, String style);
}
