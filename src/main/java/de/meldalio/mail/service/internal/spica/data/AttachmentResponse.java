/*
 * Gson maps a reply's "attachment" object onto the nested holder, whose data field keeps the
 * attachment content as one string.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

public class AttachmentResponse {

    @SerializedName("attachment")
    public Base64EncodedAttachmentData attachment;

    public static final class Base64EncodedAttachmentData {
        @SerializedName("data")
        public String data;
    }
}
