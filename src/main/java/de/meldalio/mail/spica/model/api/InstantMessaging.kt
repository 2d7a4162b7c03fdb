/*
 * Optional provider name and user ID for one instant messaging account, read from JSON.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class InstantMessaging(
        @SerializedName("provider") val provider: String?,
        @SerializedName("userId") val userId: String?
)
