/*
 * One name and value pair, both required strings read from JSON.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class HeaderField(@SerializedName("name") val name: String,
                       @SerializedName("value") val value: String)
