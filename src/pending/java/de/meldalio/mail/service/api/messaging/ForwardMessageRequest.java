/*
 * Builds a POST request that forwards one message. Folder path and message id are each passed
 * through UrlEncoder.encode20 and substituted into the URL template; everything else comes from
 * BaseSendMessageRequest.
 */
package de.meldalio.mail.service.api.messaging;

import android.content.Context;

import com.android.volley.Response;

import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.network.UrlEncoder;

public class ForwardMessageRequest extends BaseSendMessageRequest {
    private final static String URL = "https://mail-api.example/spica/rest/messaging/v1/emails/{{folderPath}}/{{messageId}}/forward";

    public ForwardMessageRequest(Context context, String folderPath, String messageId, Response.Listener<Message> listener, Response.ErrorListener errorListener) {
        super(context, Method.POST, URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)).replace("{{messageId}}", UrlEncoder.encode20(messageId)), listener, errorListener);
    }
}
