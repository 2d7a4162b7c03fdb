/*
 * Gson-mapped wrapper holding the content read from the JSON property "dataPrivacy", returned
 * unchanged by its getter.
 */
package mail.telekom.de.model.dataprivacy;

import com.google.gson.annotations.SerializedName;
import de.meldalio.mail.model.dataprivacy.DataPrivacyContent;

public class DataPrivacy {

    @SerializedName("dataPrivacy")
    public DataPrivacyContent dataPrivacy;

    public DataPrivacyContent getDataPrivacy() {
        return dataPrivacy;
    }
}
