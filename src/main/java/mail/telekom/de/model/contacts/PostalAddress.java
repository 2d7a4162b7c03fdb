package mail.telekom.de.model.contacts;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a postal address
 */
public class PostalAddress {
    @SerializedName("street")
    public String street;

    @SerializedName("zipCode")
    public String zipCode;

    @SerializedName("city")
    public String city;

    @SerializedName("state")
    public String state;

    @SerializedName("country")
    public String country;

    @SerializedName("addressType")
    public AddressType addressType;


    /**
     * Creates empty PostalAddress
     */
    public PostalAddress() {
        // Every text field starts as "" and the type as UNKNOWN, so a fresh object writes all six
        // keys.
        this("", "", "", "", "", AddressType.UNKNOWN);
    }

    /**
     * Creates a new PostalAddress object.
     *
     * @param street      The street
     * @param zipCode     The zip code
     * @param city        The city
     * @param state       The state
     * @param country     The country
     * @param addressType type of the address
     */
    public PostalAddress(String street, String zipCode, String city, String state, String country,
                         AddressType addressType) {
        this.street = street;
        this.zipCode = zipCode;
        this.city = city;
        this.state = state;
        this.country = country;
        this.addressType = addressType;
    }


    /**
     * Keys match the Gson names. Only null fields are left out. For example, a default object with
     * city set to null writes every key except "city", with empty strings as values.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();

        try {
            if (street != null)
                o.put("street", street);
            if (zipCode != null)
                o.put("zipCode", zipCode);
            if (city != null)
                o.put("city", city);
            if (state != null)
                o.put("state", state);
            if (country != null)
                o.put("country", country);

            if (addressType != null)
                o.put("addressType", addressType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }


    /**
     * Gets the street
     *
     * @return street
     */
    public String getStreet() {
        return street;
    }

    /**
     * Sets the street
     *
     * @param street The street
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Gets the zip code
     *
     * @return zip code
     */
    public String getZipCode() {
        return zipCode;
    }

    /**
     * Sets the zip code
     *
     * @param zipCode The zip code
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Gets the city
     *
     * @return city
     */
    public String getCity() {
        return city;
    }

    /**
     * Sets the city
     *
     * @param city The city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Gets the state
     *
     * @return state
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the state
     *
     * @param state The state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Gets the country
     *
     * @return country
     */
    public String getCountry() {
        return country;
    }

    /**
     * Sets the country
     *
     * @param country The country
     */
    public void setCountry(String country) {
        this.country = country;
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
}
