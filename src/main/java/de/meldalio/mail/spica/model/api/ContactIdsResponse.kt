/*
 * Gson reads the JSON key "responses" into ContactIdResponse entries, one id each.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class ContactIdsResponse(
        @SerializedName("responses")
        val responses: List<ContactIdResponse>
)
