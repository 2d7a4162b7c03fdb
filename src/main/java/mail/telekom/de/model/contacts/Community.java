/*
 * Holds three strings, service, url and userId, and toJson turns them into a JSONObject that
 * leaves out each null field; a JSONException is printed and the partly built object is returned.
 */
package mail.telekom.de.model.contacts;

import org.json.JSONException;
import org.json.JSONObject;

public class Community {

    public String service;
    public String url;
    public String userId;

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            if (service != null)
                o.put("service", service);
            if (url != null)
                o.put("url", url);
            if (userId != null)
                o.put("userId", userId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

}
