package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.MessageList;

/**
 * Response structure containing a list of message headers.
 */
public class FolderContentResponse {

    /**
     * Number of unseen messages in the queried folder.
     */
    @SerializedName("unseenCount")
    public int unseenCount;

    /**
     * Total number of messages in the queried folder.
     */
    @SerializedName("totalCount")
    public int totalCount;

    /**
     * Contains the message headers of requested messages.
     */
    @SerializedName("messageHeaders")
    public MessageList messageHeaders;
}
