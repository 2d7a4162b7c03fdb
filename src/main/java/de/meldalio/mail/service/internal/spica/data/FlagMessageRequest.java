/*
 * Request body Gson writes to set flags on messages; both lists are final and start empty, so
 * callers add ids and flag strings to them.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FlagMessageRequest {

    @SerializedName("ids")
    public final List<String> messageIds = new ArrayList<String>();

    @SerializedName("flags")
    public final List<String> flagValues = new ArrayList<String>();
}
