/*
 * Gson maps the JSON key "ids" to a list of contact ID strings.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class ContactIdsList(
        @SerializedName("ids")
        val ids: List<String>
)
