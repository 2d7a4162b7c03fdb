/*
 * Sends an email by POSTing to the emails endpoint, leaving body building and parsing to
 * BaseSendMessageRequest; it shares its URL with SaveDraftMessageRequest but adds no override
 * header.
 */
package mail.telekom.de.spica.service.api.messaging;

import android.content.Context;

import com.android.volley.Response;

import de.meldalio.mail.model.messaging.Message;

/**
 * API call to send an email.
 */
public class SendMessageRequest extends BaseSendMessageRequest {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://api.mail.example/spica/") + "rest/messaging/v1/emails";

    public SendMessageRequest(Context c, Response.Listener<Message> listener, Response.ErrorListener errorListener) {
        super(c, Method.POST, URL, listener, errorListener);
    }

}
