/*
 * Gson reply with a nullable error and a nullable notification subscription id.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class NotificationSubscriptionId(
        @SerializedName("error") val error: ErrorDescription?,
        @SerializedName("subscriptionId") val subscriptionId: String?
)
