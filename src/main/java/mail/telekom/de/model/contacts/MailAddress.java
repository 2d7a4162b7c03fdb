package mail.telekom.de.model.contacts;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the contact's address with the type.
 */
public class MailAddress {
    @SerializedName("email")
    public String email;

    @SerializedName("addressType")
    public AddressType addressType;

    /**
     * Creates empty MailAddress
     */
    public MailAddress() {
        // Defaults to "" and UNKNOWN, so a fresh object writes both keys in toJson.
        this("", AddressType.UNKNOWN);
    }

    /**
     * Creates a new MailAddress object including the type.
     *
     * @param email       The email address
     * @param addressType type of this address
     */
    public MailAddress(String email, AddressType addressType) {
        this.email = email;
        this.addressType = addressType;
    }

    /**
     * Gets the email address
     *
     * @return email address
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the email address
     *
     * @param email The email address
     */
    public void setEmail(String email) {
        this.email = email;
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
     * @param addressType type of the address
     */
    public void setAddressType(AddressType addressType) {
        this.addressType = addressType;
    }

    /**
     * Uses the same keys as the Gson names, "email" and "addressType". Null fields are left out
     * and empty strings are kept.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            if (email != null)
                o.put("email", email);
            if (addressType != null)
                o.put("addressType", addressType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
