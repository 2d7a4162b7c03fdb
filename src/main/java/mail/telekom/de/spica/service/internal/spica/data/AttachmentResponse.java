package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

/**
 * Response structure containing an attachment.
 */
public class AttachmentResponse {

    /**
     * Null when the response has no "attachment" object.
     */
    @SerializedName("attachment")
    public Base64EncodedAttachmentData attachment;

    /**
     * Base64 encoded data of a single message attachment.
     */
    public static final class Base64EncodedAttachmentData {

        @SerializedName("data")
        public String data;

    }
}
