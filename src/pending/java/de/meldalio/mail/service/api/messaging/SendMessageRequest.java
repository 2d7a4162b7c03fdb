/*
 * Sends a new message by posting to the emails URL, leaving all body building and response
 * handling to BaseSendMessageRequest.
 */
package de.meldalio.mail.service.api.messaging;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import de.meldalio.mail.model.messaging.Message;

public class SendMessageRequest extends BaseSendMessageRequest {

    private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/emails";

    public SendMessageRequest(Context context, Response.Listener<Message> responseListener,
                              Response.ErrorListener errorListener) {
        super(context, Request.Method.POST, URL, responseListener, errorListener);
    }
}
