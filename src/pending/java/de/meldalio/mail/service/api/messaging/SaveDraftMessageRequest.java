/*
 * Saves a message as a draft by reusing BaseSendMessageRequest. It posts to the same URL as
 * SendMessageRequest and differs only in its X-HTTP-Method-Override header of PUT.
 */
package de.meldalio.mail.service.api.messaging;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import de.meldalio.mail.model.messaging.Message;

public class SaveDraftMessageRequest extends BaseSendMessageRequest {

    private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/emails";

    public SaveDraftMessageRequest(Context context, Response.Listener<Message> responseListener,
                                   Response.ErrorListener errorListener) {
        super(context, Request.Method.POST, URL, responseListener, errorListener);
        putHeader("X-HTTP-Method-Override", "PUT");
    }
}
