/*
 * Request body Gson writes to move messages: the ids to move and a target FolderPath that callers
 * fill in place, since the field is final.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.FolderPath;

import java.util.ArrayList;
import java.util.List;

public class MoveMessagesRequestBody {
    @SerializedName("ids")
    public List<String> ids;

    @SerializedName("targetFolder")
    public final FolderPath targetFolder = new FolderPath();

    private MoveMessagesRequestBody(int limit){
        ids = new ArrayList<String>(limit);
    }

    public MoveMessagesRequestBody(){
        // Starts the id list with room for 12 entries; the list still grows past that.
        this(12);
    }
}
