/*
 * Request body Gson writes with a name and a txtValue, both sent as given.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

public class SetDisplayNameRequestBody {

    @SerializedName("name")
    public String name;

    @SerializedName("txtValue")
    public String txtValue;
}
