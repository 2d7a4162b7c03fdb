/*
 * Reads the error_description query parameter from an optional Uri through UriParameter.
 */
package app.attachments;

import android.net.Uri;

public final class ErrorDescriptionParam extends UriParameter {
    public ErrorDescriptionParam(Uri uri) {
        super("error_description", uri);
    }
}
