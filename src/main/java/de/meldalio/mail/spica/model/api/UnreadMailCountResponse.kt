package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Answer to the unread-count request of the inbox; a missing count stays null.
 */
data class UnreadMailCountResponse(
    @SerializedName("count")
    val count: Int? = null
)
