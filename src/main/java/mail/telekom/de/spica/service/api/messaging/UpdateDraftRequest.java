/*
 * Updates an existing draft by POSTing through BaseSendMessageRequest to an emails URL that ends
 * in the draft's message id. Unlike the other builders in this package, it encodes the id with
 * Android's Uri.encode rather than UrlEncoder.encode20.
 */
package mail.telekom.de.spica.service.api.messaging;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;

import de.meldalio.mail.model.messaging.Message;

public class UpdateDraftRequest extends BaseSendMessageRequest {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://api.mail.example/spica/") + "rest/messaging/v1/emails/{{MESSAGEID}}";
    /**
     * Must match the placeholder text inside URL exactly; otherwise replace finds nothing and the
     * literal {{MESSAGEID}} stays in the request path.
     */
    public static final String HOLDER_MSG_ID = "{{MESSAGEID}}";

    public UpdateDraftRequest(Context context, String messageId, Response.Listener<Message> listener, Response.ErrorListener errorListener) {
        // messageId is encoded for the URL path; a null messageId throws here.
        super(context, Method.POST, URL.replace(HOLDER_MSG_ID, Uri.encode(messageId)), listener, errorListener);
    }

}
