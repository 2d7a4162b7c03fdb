/*
 * Posts a reply to an existing message. It reuses BaseSendMessageRequest and differs from
 * SendMessageRequest only in its URL, which names the folder and the message being answered.
 */
package mail.telekom.de.spica.service.api.messaging;

import android.content.Context;

import com.android.volley.Response;

import de.meldalio.mail.model.messaging.Message;

import mail.telekom.de.spica.network.UrlEncoder;

/**
 * Api request for post a reply.
 */
public class ReplyToMessageRequest extends BaseSendMessageRequest {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://api.mail.example/spica/") + "rest/messaging/v1/emails/{{folderPath}}/{{messageId}}/reply";

    public ReplyToMessageRequest(Context c, String folderPath, String messageId,
                                 Response.Listener<Message> listener, Response.ErrorListener errorListener) {
        // Each placeholder is replaced by its own value passed through UrlEncoder.encode20, so the
        // folder path and the message id are encoded independently.
        super(c, Method.POST,
                URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath))
                        .replace("{{messageId}}", UrlEncoder.encode20(messageId)),
                listener, errorListener);
    }

}
