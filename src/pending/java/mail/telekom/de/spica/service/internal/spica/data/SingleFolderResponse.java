package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import sdk.mail.core.model.mailbox.MailFolder;

/**
 * Response structure containing exactly one mail folder.
 */
public class SingleFolderResponse {

    /**
     * The folder returned by the endpoint.
     */
    @SerializedName("folder")
    public MailFolder folder;
}
