package de.meldalio.auth.sso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in service's discovery document: its endpoints and the pages for registering and
 * recovering an account. An entry the document lacks is null.
 */
public class TbsConfig {

    public final String tokenEndpoint;
    public final String revocationEndpoint;
    public final String registerMailUrl;
    public final String registerMailMobileUrl;
    public final String recoveryUrl;
    public final String recoveryMobileUrl;

    public TbsConfig(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        tokenEndpoint = object.optString("token_endpoint", null);
        revocationEndpoint = object.optString("revocation_endpoint", null);
        registerMailUrl = object.optString("register_mail_url", null);
        registerMailMobileUrl = object.optString("register_mail_mobile_url", null);
        recoveryUrl = object.optString("recovery_url", null);
        recoveryMobileUrl = object.optString("recovery_mobile_url", null);
    }
}
