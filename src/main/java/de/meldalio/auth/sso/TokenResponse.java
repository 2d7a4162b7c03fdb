package de.meldalio.auth.sso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tokens of a token endpoint answer; a token the answer lacks is null.
 */
public class TokenResponse {

    public String accessToken;
    public String refreshToken;
    public String idToken;

    public TokenResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        accessToken = object.optString("access_token", null);
        refreshToken = object.optString("refresh_token", null);
        idToken = object.optString("id_token", null);
    }
}
