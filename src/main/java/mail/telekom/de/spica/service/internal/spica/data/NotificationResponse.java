package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import mail.telekom.de.spica.service.api.ApiError;

/**
 * The response for a notification post, holding the subscription id or an error.
 */
public class NotificationResponse {

    /**
     * Null when the server sends no "error" object.
     */
    @SerializedName("error")
    public ApiError error;

    @SerializedName("subscriptionId")
    public String subscriptionId;

}
