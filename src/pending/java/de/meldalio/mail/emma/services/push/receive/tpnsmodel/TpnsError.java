/*
 * Volley error that carries a TPNS registration response, so an error listener can read the
 * server's parsed answer through the getter; the setter can replace the response later.
 */
package de.meldalio.mail.emma.services.push.receive.tpnsmodel;

import com.android.volley.VolleyError;

public class TpnsError extends VolleyError {
    public TpnsRegistrationResponse tpnsRegistrationResponse;

    public TpnsError(TpnsRegistrationResponse tpnsRegistrationResponse) {
        this.tpnsRegistrationResponse = tpnsRegistrationResponse;
    }

    public TpnsRegistrationResponse getTpnsRegistrationResponse() {
        return tpnsRegistrationResponse;
    }

    public void setTpnsRegistrationResponse(TpnsRegistrationResponse tpnsRegistrationResponse) {
        this.tpnsRegistrationResponse = tpnsRegistrationResponse;
    }
}
