/*
 * Looks up plain and plural strings through the Application's resources.
 */
package app.attachments;

import android.app.Application;

import java.util.Arrays;

public final class ResourceText {
    public final Application application;

    public ResourceText(Application application) {
        this.application = application;
    }

    public final String getQuantityString(int resourceId, int quantity, Object... formatArgs) {
        // The plural form is picked by quantity, and formatArgs then fill the format placeholders;
        // quantity is not added as a format argument on its own.
        String quantityString = this.application.getResources().getQuantityString(resourceId, quantity, Arrays.copyOf(formatArgs, formatArgs.length));
        return quantityString;
    }

    public final String getString(int resourceId) {
        String string = this.application.getString(resourceId);
        return string;
    }
}
