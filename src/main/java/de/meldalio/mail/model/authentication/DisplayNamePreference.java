/*
 * Read-only Gson model pairing a preference name with its text value, from the JSON keys name and
 * txtValue.
 */
package de.meldalio.mail.model.authentication;

import com.google.gson.annotations.SerializedName;

public class DisplayNamePreference {

    @SerializedName("txtValue") private String txtValue;
    @SerializedName("name") private String name;

    public String getTxtValue() {
        return txtValue;
    }

    public String getName() {
        return name;
    }

}
