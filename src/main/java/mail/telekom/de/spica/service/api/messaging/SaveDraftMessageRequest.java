/*
 * Saves a draft through the same emails endpoint that SendMessageRequest posts to. The request
 * still travels as a POST, and the X-HTTP-Method-Override header set to PUT is what separates it
 * from a send.
 */
package mail.telekom.de.spica.service.api.messaging;

import android.content.Context;

import com.android.volley.Response;

import de.meldalio.mail.model.messaging.Message;

public class SaveDraftMessageRequest extends BaseSendMessageRequest {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://api.mail.example/spica/") + "rest/messaging/v1/emails";

    public SaveDraftMessageRequest(Context c, Response.Listener<Message> listener, Response.ErrorListener errorListener) {
        super(c, Method.POST, URL, listener, errorListener);
        putHeader("X-HTTP-Method-Override", "PUT");
    }
}
