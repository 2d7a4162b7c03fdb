package mail.telekom.de.model.contacts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a De-Mail address
 */
public class DeMailAddress {
    public String address;


    /**
     * Creates empty DeMailAddress
     */
    public DeMailAddress() {
        // The default address is null, unlike the other contact value classes, which default to
        // "".
        this(null);
    }

    /**
     * Creates a new DeMailAddress object.
     *
     * @param address The demail address
     */
    public DeMailAddress(String address) {
        this.address = address;
    }

    /**
     * Gets the demail address
     *
     * @return address
     */
    public String getAddress() {
        return address;
    }


    /**
     * Sets the demail address
     *
     * @param address The demail address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A null address leaves the key out, giving an empty object instead of a null value.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            if (address != null)
                o.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }


}
