package mail.telekom.de.spica.push;

import com.android.volley.VolleyError;

/**
 * A VolleyError that carries the registration response, so error handlers can read it.
 */
public class TpnsError extends VolleyError {

    /** The result. */
    public TpnsRegistrationResponse tpnsRegistrationResponse;

    /**
     * Instantiates a new TPNS error.
     * @param result the result
     */
    public TpnsError(TpnsRegistrationResponse result) {
        // Only the field is set; no message or network response is passed to VolleyError.
        this.tpnsRegistrationResponse = result;
    }

    /**
     * Gets the result.
     * @return the result
     */
    public TpnsRegistrationResponse getTpnsRegistrationResponse() {
        return tpnsRegistrationResponse;
    }

    /**
     * Sets the result.
     * @param result the new result
     */
    public void setTpnsRegistrationResponse(TpnsRegistrationResponse result) {
        this.tpnsRegistrationResponse = result;
    }

}
