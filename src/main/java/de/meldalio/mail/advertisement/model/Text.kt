/*
 * Gson model for the ad's text block; title, content and content2 feed the Advertisement's text
 * fields.
 */
package de.meldalio.mail.advertisement.model

import com.google.gson.annotations.SerializedName

data class Text(
    @SerializedName("title")
    val title: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("content2")
    val content2: String,
)
