package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * a search result of a single matching message.
 */
data class MatchingMessage(
        /** concrete matches in plaintext */
        @SerializedName("matches")
        val matches: List<String>,

        /** A message has a header */
        @SerializedName("messageHeader")
        val messageHeader: MessageHeader)
