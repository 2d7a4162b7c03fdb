/*
 * Gson model wrapping a single display-name preference, read from the JSON key preference; getter
 * only.
 */
package de.meldalio.mail.model.authentication;

import com.google.gson.annotations.SerializedName;

public class DisplayName {

    @SerializedName("preference") private DisplayNamePreference preference;

    public DisplayNamePreference getPreference() {
        return preference;
    }

}
