package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

/**
 * Request JSON body for setting a display name.
 */
public class SetDisplayNameRequestBody {

    /**
     * With Gson's default settings, fields left null are omitted from the request body.
     */
    @SerializedName("name")
    public String name;

    @SerializedName("txtValue")
    public String txtValue;
}
