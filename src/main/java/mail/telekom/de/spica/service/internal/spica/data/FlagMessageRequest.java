/*
 * Request body pairing message ids with the flag values to set, serialized as ids and flags. Both
 * lists are final and created empty, so callers fill them with add instead of replacing them.
 */
package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Request JSON body for setting flags on messages on SPICA.
 */
public class FlagMessageRequest {

    @SerializedName("ids")
    public final List<String> messageIds;

    @SerializedName("flags")
    public final List<String> flagValues;


    // Construction --------------------------------------------------------------------------------

    public FlagMessageRequest() {
        messageIds = new ArrayList<>();
        flagValues = new ArrayList<>();
    }
}
