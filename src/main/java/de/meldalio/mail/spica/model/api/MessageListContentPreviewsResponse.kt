/*
 * Gson-mapped reply holding an optional error and a list of message content previews.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

class MessageListContentPreviewsResponse(
        @SerializedName("error") val error: ErrorDescription?,
        @SerializedName("contentPreviews") val contentPreviews: List<MessageContentPreviewWrapper>
)
