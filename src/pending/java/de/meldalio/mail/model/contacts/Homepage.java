package de.meldalio.mail.model.contacts;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the contact. Assumed to be a public HP.
 * 
 */
public class Homepage {



    /**
     * Type of address.
     */
    @SerializedName("addressType")
    private AddressType addressType;

    /**
     * The entire link. Mandatory.
     */
    @SerializedName("link")
    private String link;



    /**
     * Default constructor.
     */
    public Homepage() {

        // Starts with "" and UNKNOWN, so toJson of a new instance writes both keys.
        this("", AddressType.UNKNOWN);
    }



    /**
     * Constructor setting all address fields
     * 
     * @param aLink
     *            The entire address.
     * @param aAddressType
     *            The type of URL.
     */
    private Homepage(final String aLink, final AddressType aAddressType) {

        addressType = aAddressType;
        link = aLink;
    }



    /**
     * @return the link
     */
    public String getLink() {

        return link;
    }



    /**
     * @param aEmail
     *            the link to set
     */
    public void setLink(final String aEmail) {

        link = aEmail;
    }



    /**
     * @return the adressType
     */
    public AddressType getAddressType() {

        return addressType;
    }



    /**
     * @param aAdressType
     *            the adressType to set
     */
    public void setAddressType(final AddressType aAdressType) {

        addressType = aAdressType;
    }



    public JSONObject toJson() {

        JSONObject homepageJsonObject = new JSONObject();
        try {
            if (link != null) {
                homepageJsonObject.put("link", link);
            }
            if (addressType != null) {
                homepageJsonObject.put("addressType", addressType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return homepageJsonObject;
    }
    
}
