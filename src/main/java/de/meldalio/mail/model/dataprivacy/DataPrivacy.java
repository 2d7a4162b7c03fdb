/*
 * Holds the data privacy content, which Gson reads and writes under the JSON key "dataPrivacy"
 * rather than under the field name.
 */
package de.meldalio.mail.model.dataprivacy;

import com.google.gson.annotations.SerializedName;

public class DataPrivacy {

    @SerializedName("dataPrivacy")
    private DataPrivacyContent dataPrivacyContent;

    public DataPrivacyContent getDataPrivacyContent() {
        return dataPrivacyContent;
    }

    public void setDataPrivacyContent(DataPrivacyContent dataPrivacyContent) {
        this.dataPrivacyContent = dataPrivacyContent;
    }
}
