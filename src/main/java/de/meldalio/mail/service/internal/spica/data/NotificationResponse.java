/*
 * Gson maps a subscription reply carrying a subscription id and an ApiError from its error field.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.service.api.ApiError;

public class NotificationResponse {

    @SerializedName("subscriptionId")
    public String subscriptionId;

    @SerializedName("error")
    public ApiError error;
}
