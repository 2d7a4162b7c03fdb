package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.MessageHeader;

import java.util.List;

/**
 * A wrapper for easier matching of search results to message headers.<br>
 * Each instance of this class has a searchable member (the messageHeader) and an additional field called matches.
 */
public class MessageHeaderObjects {
    @SerializedName("messageHeader")
    public MessageHeader messageHeader;

    /**
     * Fields matched for this header; null when the result has no "matches" key.
     */
    @SerializedName("matches")
    public List<String> matches;
}
