/*
 * JSON body naming the messages to delete; isDeletionPermanent is sent under the JSON key force.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class DeleteMessagesV2Request (
    @SerializedName("force")
    val isDeletionPermanent: Boolean,

    @SerializedName("messageIds")
    val messageIds: List<String>
)
