package shared.app.base.core;

import android.view.View;

/**
 * A view holder or adapter that puts the app's font on the views it builds.
 */
public interface Configurable {

    /**
     * Applies the font named by the identifier to the view tree; returns the view.
     */
    View applyFont(View view, String identifier);
}
