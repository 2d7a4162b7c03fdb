package de.meldalio.mail.model.contacts;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the contact. Assumed to be an email address.
 * 
 */
public class MailAddress {



    /**
     * Type of address.
     */
    @SerializedName("addressType")
    private AddressType addressType;

    /**
     * The entire address. Mandatory.
     */
    @SerializedName("email")
    private String email;



    /**
     * Default constructor.
     */
    public MailAddress() {

        // Starts with "" and UNKNOWN, so toJson of a new instance writes both keys.
        this("", AddressType.UNKNOWN);
    }



    /**
     * Constructor setting all address fields
     * 
     * @param aEmail
     *            The entire address.
     * @param aAddressType
     *            The type of mail.
     */
    private MailAddress(final String aEmail, final AddressType aAddressType) {

        addressType = aAddressType;
        email = aEmail;
    }



    /**
     * @return the emailAdress
     */
    public String getAddress() {

        return email;
    }



    /**
     * @param aEmail
     *            the emailAdress to set
     */
    public void setAddress(final String aEmail) {

        email = aEmail;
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

        JSONObject mailAdressJsonObject = new JSONObject();
        try {
            if (email != null) {
                mailAdressJsonObject.put("email", email);
            }
            if (addressType != null) {
                mailAdressJsonObject.put("addressType", addressType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mailAdressJsonObject;
    }
    
}
