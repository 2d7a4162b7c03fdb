package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response structure containing a list of mails matching a search query.
 */
public class SearchListResponse {

    /**
     * The accumulated number of matches for a search query.
     */
    @SerializedName("totalNumberOfMatchingMessages")
    public int totalNumberOfMatchingMessages;

    /**
     * The message headers and fields matched by a message search.
     */
    @SerializedName("matchingMessages")
    public List<MessageHeaderObjects> matchingMessages;


}
