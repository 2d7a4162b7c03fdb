package shared.mail.core.helper;

import android.view.View;

/**
 * An adapter of recipient rows that puts the app's font on the rows it builds.
 */
public interface RecipientViewBinder {

    /**
     * Applies the named font (the default one for null) to the row; returns the row.
     */
    View applyFont(View view, String fontName);
}
