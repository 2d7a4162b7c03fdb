/*
 * Reads one named query parameter from a Uri that may be null. Subclasses fix the name, and
 * getParameterValue gives null when the Uri is null or lacks the parameter.
 */
package app.attachments;

import android.net.Uri;

public abstract class UriParameter {
    public final String parameterKey;
    public final Uri uri;

    public UriParameter(String parameterKey, Uri uri) {
        this.parameterKey = parameterKey;
        this.uri = uri;
    }

    public final String getParameterValue() {
        Uri uri = this.uri;
        if (uri != null) {
            return uri.getQueryParameter(this.parameterKey);
        }
        return null;
    }
}
