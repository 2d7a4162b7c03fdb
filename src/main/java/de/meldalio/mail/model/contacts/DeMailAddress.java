package de.meldalio.mail.model.contacts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the contact. Assumed to be de-mail service address.
 * 
 */
public class DeMailAddress {



    /**
     * The entire address. Mandatory.
     */
    private String address;



    /**
     * Default constructor.
     */
    public DeMailAddress() {

        // Leaves address null, so toJson of a new instance yields an empty object.
        this(null);
    }



    /**
     * Constructor setting all address fields
     * 
     * @param aAdress
     *            The address.
     */
    private DeMailAddress(final String aAdress) {

        address = aAdress;
    }



    /**
     * @return the address
     */
    public String getAddress() {

        return address;
    }


    /**
     * @param aAddress
     *            the address to set
     */
    public void setAddress(String aAddress) {

        address = aAddress;
    }


    public JSONObject toJson() {

        JSONObject demailJsonObject = new JSONObject();
        try {
            // The key is omitted when address is null, giving {} rather than a null value.
            if (address != null) {
                demailJsonObject.put("address", address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return demailJsonObject;
    }
}
