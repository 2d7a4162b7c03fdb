/*
 * Request body Gson writes for deleting messages: the ids to delete, plus a force flag that stays
 * false unless a caller sets it.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeleteMessageRequestBody {
    @SerializedName("force")
    public boolean force = false;

    @SerializedName("ids")
    public List<String> ids = new ArrayList<String>();
}
