package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.Folder;

/**
 * Response structure containing exactly one mail folder.
 */
public class SingleFolderResponse {

    /**
     * The folder returned by the endpoint.
     */
    @SerializedName("folder")
    public Folder folder;
}
