package de.meldalio.mail.model.contacts;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the Contact.
 * 
 */
public class TelephoneNumber {



    /**
     * Type of telephone number.
     */
    @SerializedName("telephoneType")
    private Type telephoneType;
    
    /**
     * The telephone number.
     */
    @SerializedName("number")
    private String number;


    /**
     * Enumeration for possible telephone number types.
     */
    public enum Type {

        PRIVATE,

        BUSINESS,

        PRIVATE_MOBILE,

        BUSINESS_MOBILE,

        PRIVATE_FAX,

        BUSINESS_FAX,

        /**
         * Private VoIP telephone number.
         */
        PRIVATE_VOIP,

        /**
         * Business VoIP telephone number.
         */
        BUSINESS_VOIP,

        /**
         * Unknown type.
         */
        UNKNOWN;



        /**
         * To string.
         * For now, just return symbol name.
         * @return String.
         */
        @Override
        public String toString()
        {
            // Returns the constant name unchanged, e.g. "PRIVATE_MOBILE".
            return name();
        }
    }



    /**
     * Default constructor.
     */
    public TelephoneNumber() {

        // Starts with "" and UNKNOWN, so toJson of a new instance writes both keys.
        this("", Type.UNKNOWN);
    }



    /**
     * Constructor setting all fields
     * 
     * @param aNumber
     *            The number.
     * @param aType
     *            Type of number or category, e.g. office, private, etc.
     */
    private TelephoneNumber(final String aNumber, final Type aType) {

        telephoneType = aType;
        number = aNumber;
    }



    /**
     * @return the number
     */
    public String getNumber() {

        return number;
    }



    /**
     * @param aNumber
     *            the number to set
     */
    public void setNumber(final String aNumber) {

        number = aNumber;
    }



    /**
     * @return the type
     */
    public Type getType() {

        return telephoneType;
    }



    /**
     * @param aType
     *            the type to set
     */
    public void setType(final Type aType) {

        telephoneType = aType;
    }



    public JSONObject toJson() {

        JSONObject phoneNumberJsonObject = new JSONObject();
        try {
            if (number != null) {
                phoneNumberJsonObject.put("number", number);
            }
            if (telephoneType != null)
            {
                phoneNumberJsonObject.put("telephoneType", telephoneType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return phoneNumberJsonObject;
    }
}
