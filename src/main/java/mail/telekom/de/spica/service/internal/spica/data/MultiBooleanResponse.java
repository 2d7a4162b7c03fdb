package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.FolderPath;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Response structure containing a list of per-message boolean flags.
 */
public class MultiBooleanResponse {

    /**
     * Contains the per-message result of a flag request on spica.
     */
    public static class BooleanFlag {

        /**
         * The boolean result code returned by spica.
         */
        @SerializedName("value")
        public boolean value;

        /**
         * An optional error description, in case the request failed.
         */
        @SerializedName("error")
        public ErrorDescription error;
    }

    /**
     * Contains the per-message response structure of a flag request on spica.
     */
    public static class FlagMessageResult {

        /**
         * The unique identifier of the message on SPICA.
         */
        @SerializedName("messageId")
        public String messageId;

        /**
         * The path of the mail folder on SPICA.
         */
        @SerializedName("folderPath")
        public FolderPath folderPath;

        /**
         * The flag result object containing either the boolean response or an error description.
         */
        @SerializedName("booleanResponse")
        public BooleanFlag booleanFlag;
    }

    /**
     * The list of returned boolean responses.
     */
    @SerializedName("responses")
    public List<FlagMessageResult> responses;

    // Public Access -------------------------------------------------------------------------------

    public Map<String, Boolean> toMap() {
        // Without responses, the result is an immutable empty map, so callers cannot add entries
        // to it.
        if (responses != null) {
            // Presized to the response count; HashMap also accepts the null key that can be stored
            // below.
            Map<String, Boolean> result = new HashMap<>(responses.size());
            for (FlagMessageResult response : responses) {
                // A null entry maps to a null key, and a missing flag object counts as false. For
                // duplicate ids the last entry wins: ids a, a with true, false give a=false.
                result.put(response != null ? response.messageId : null, response != null && response.booleanFlag != null && response.booleanFlag.value);
            }
            return result;
        } else {
            return Collections.emptyMap();
        }
    }
}
