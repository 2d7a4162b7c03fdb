/*
 * Wraps one nullable message content preview read from JSON.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class EmailPreviewResponse(

    @SerializedName("messageContentPreview")
    val messageContentPreview: MessageContentPreview?

)
