/*
 * Request body naming a target folder and the ids of the messages to move there, serialized as
 * targetFolder and ids.
 */
package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.FolderPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Request JSON body for moving multiple messages on SPICA.
 */
public class MoveMessagesRequestBody {

    @SerializedName("targetFolder")
    public final FolderPath targetFolder;

    @SerializedName("ids")
    public List<String> ids;

    // Construction --------------------------------------------------------------------------------

    public MoveMessagesRequestBody() {
        // 12 is only the initial capacity of the id list, which grows past it as ids are added.
        this(12);
    }

    public MoveMessagesRequestBody(int size) {
        // targetFolder is final, so callers cannot swap in another FolderPath after construction.
        this.targetFolder = new FolderPath();
        this.ids = new ArrayList<>(size);
    }
}
