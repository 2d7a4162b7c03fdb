/*
 * Body of a push notification subscription request, serialized with Gson. The folder defaults to
 * null and unread-count inclusion defaults to false, while customFields has no default and must
 * always be passed.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class PushNotificationsRequest(
    @SerializedName("subscriptionId") val subscriptionId: String?,
    @SerializedName("uniqueId") val uniqueId: String?,
    @SerializedName("targetOs") val targetOs: String?,
    @SerializedName("folder") val folder: FolderPath? = null,
    @SerializedName("includeUnreadMessageCount") val includeUnreadMessageCount : Boolean = false,
    @SerializedName("customFields") val customFields: List<CustomField>)
