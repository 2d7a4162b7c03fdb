/*
 * Gson maps a search reply: the total match count and, for each match, a message header with its
 * matched strings.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchListResponse {

    @SerializedName("totalNumberOfMatchingMessages")
    public int totalNumberOfMatchingMessages;

    @SerializedName("matchingMessages")
    public List<MessageHeaderObjects> matchingMessages;
}
