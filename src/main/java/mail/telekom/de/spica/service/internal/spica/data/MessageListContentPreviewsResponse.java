/*
 * Holds the content previews returned for a message list plus an optional error description, read
 * by Gson from the contentPreviews and errorDescription keys. The getters and setters hand over
 * the field references unchanged, so a list passed to setContentPreviews stays shared with the
 * caller.
 */
package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.ContentPreview;

import java.util.List;

public class MessageListContentPreviewsResponse {

    @SerializedName("contentPreviews")
    public List<ContentPreview> contentPreviews;

    /**
     * Stays null when the response carries no errorDescription key.
     */
    @SerializedName("errorDescription")
    public ErrorDescription errorDescription;

    // Public Accessors ----------------------------------------------------------------------------

    public List<ContentPreview> getContentPreviews() {
        return contentPreviews;
    }

    public ErrorDescription getErrorDescription() {
        return errorDescription;
    }

    // Mutators ------------------------------------------------------------------------------------


    public void setContentPreviews(List<ContentPreview> contentPreviews) {
        this.contentPreviews = contentPreviews;
    }

    public void setErrorDescription(ErrorDescription errorDescription) {
        this.errorDescription = errorDescription;
    }
}
