package mail.telekom.de.model.contacts;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a telephone number with the type.
 */
public class TelephoneNumber {
    @SerializedName("number")
    public String number;

    @SerializedName("telephoneType")
    public Type telephoneType;

    /**
     * Creates empty Telephone
     */
    public TelephoneNumber() {
        // Defaults to "" and UNKNOWN, so a fresh object writes both keys in toJson.
        this("", Type.UNKNOWN);
    }

    /**
     * Creates a Telephone object with given number and type
     *
     * @param number      The telephone number
     * @param telephoneType type of this telephone
     */
    public TelephoneNumber(String number, Type telephoneType) {
        this.number = number;
        this.telephoneType = telephoneType;
    }

    /**
     * Gets the telephone number
     *
     * @return telephone number
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets the telephone number
     *
     * @param number The phone number
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Gets the type of the telephone
     *
     * @return type of the telephone number
     */
    public Type getTelephoneType() {
        return telephoneType;
    }

    /**
     * Sets the type of the telephone
     *
     * @param telephoneType type of the telephone
     */
    public void setTelephoneType(Type telephoneType) {
        this.telephoneType = telephoneType;
    }

    /**
     * Null fields are left out. The type is put as the enum itself and turned into text through
     * Type.toString, for example "PRIVATE_MOBILE".
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            if (number != null)
                o.put("number", number);
            if (telephoneType != null)
                o.put("telephoneType", telephoneType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }


    /**
     * Possible phone types
     */
    public enum Type {
        PRIVATE,
        BUSINESS,
        PRIVATE_MOBILE,
        BUSINESS_MOBILE,
        PRIVATE_FAX,
        BUSINESS_FAX,
        PRIVATE_VOIP,
        BUSINESS_VOIP,
        UNKNOWN;

        /**
         * Gets the name of the type.
         *
         * @return The name of the type
         */
        @Override
        public String toString() {
            // Returning name() makes the text equal the constant, so renaming a constant changes
            // the written value.
            return name();
        }
    }

}
