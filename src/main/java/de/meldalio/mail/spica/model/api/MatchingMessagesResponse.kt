package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * A container for a list of maching messages a search returned.
 * also Wrapper object Data Class for Error Message additions
 */
data class MatchingMessagesResponse(

        /** the Error information **/
        @SerializedName("error")
        val error: ErrorDescription?,

        /** the messages matching the search */
        @SerializedName("matchingMessages")
        val matchingMessages: List<MatchingMessage>,

        @SerializedName("totalNumberOfMatchingMessages")
        val totalNumberOfMatchingMessages: Int?
)
