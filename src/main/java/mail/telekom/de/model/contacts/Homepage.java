package mail.telekom.de.model.contacts;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the contact's homepage
 */
public class Homepage {
    /**
     * The JSON key is "link", not "url"; toJson writes the same key.
     */
    @SerializedName("link")
    public String url;

    @SerializedName("addressType")
    public AddressType addressType;

    /**
     * Creates empty Homepage
     */
    public Homepage() {
        // Defaults to an empty URL and UNKNOWN, so a fresh object writes both keys in toJson.
        this("", AddressType.UNKNOWN);
    }

    /**
     * Creates a new Homepage object.
     *
     * @param url The Url
     * @param addressType type of the address
     */
    public Homepage(String url, AddressType addressType) {
        this.url = url;
        this.addressType = addressType;
    }


    /**
     * Gets the URL
     *
     * @return URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the URL.
     *
     * @param url The URL
     */
    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Gets the type of the address
     *
     * @return type of the address
     */
    public AddressType getAddressType() {
        return addressType;
    }

    /**
     * Sets the type of the address
     *
     * @param type type of the address
     */
    public void setAddressType(AddressType type) {
        this.addressType = type;
    }

    /**
     * Keys match the Gson names. Null fields are left out rather than written as null, while empty
     * strings are kept.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            if (url != null)
                o.put("link", url);
            if (addressType != null)
                o.put("addressType", addressType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

}
