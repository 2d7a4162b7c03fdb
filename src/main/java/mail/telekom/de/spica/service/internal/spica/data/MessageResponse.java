package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.Message;

/**
 * Response structure for loading a single message.
 */
public class MessageResponse {

    /**
     * Null when the response has no "message" object.
     */
    @SerializedName("message")
    public Message message;

}
