/*
 * Sends a POST that forwards an existing message, with the resulting Message delivered through
 * BaseSendMessageRequest. The URL base comes from the system property meldalio.spica.older.url and
 * falls back to the built-in host when the property is unset.
 */
package mail.telekom.de.spica.service.api.messaging;

import android.content.Context;

import com.android.volley.Response;

import de.meldalio.mail.model.messaging.Message;

import mail.telekom.de.spica.network.UrlEncoder;

public class ForwardMessageRequest extends BaseSendMessageRequest {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://mail-api.example/") + "rest/messaging/v1/emails/{{folderPath}}/{{messageId}}/forward";

    public ForwardMessageRequest(Context context, String folderPath, String messageId,
                                 Response.Listener<Message> listener, Response.ErrorListener errorListener) {
        // Folder path and message id are encoded with encode20 before they replace their
        // placeholders.
        super(context,
            Method.POST,
            URL
                .replace("{{folderPath}}", UrlEncoder.encode20(folderPath))
                .replace("{{messageId}}", UrlEncoder.encode20(messageId)),
            listener, errorListener);
    }
}
