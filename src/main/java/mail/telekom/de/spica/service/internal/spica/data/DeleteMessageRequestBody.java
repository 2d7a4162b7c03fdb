/*
 * Request body that lists the message ids to delete together with a force flag, serialized as
 * force and ids.
 */
package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Request JSON body for deleting messages on SPICA.
 */
public class DeleteMessageRequestBody {

    @SerializedName("force")
    public boolean force;

    @SerializedName("ids")
    public List<String> ids;

    // Construction --------------------------------------------------------------------------------

    public DeleteMessageRequestBody() {
        // Defaults start with force false and a mutable empty list, so callers can add ids
        // directly.
        force = false;
        ids = new ArrayList<>();
    }
}
