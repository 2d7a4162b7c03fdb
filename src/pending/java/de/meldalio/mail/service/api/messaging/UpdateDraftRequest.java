/*
 * Updates an existing draft through BaseSendMessageRequest. It posts to a URL whose placeholder is
 * replaced by the message id exactly as it is passed in.
 */
package de.meldalio.mail.service.api.messaging;

import android.content.Context;

import com.android.volley.Response;

import de.meldalio.mail.model.messaging.Message;

public class UpdateDraftRequest extends BaseSendMessageRequest {

	private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/emails/{{MESSAGEID}}";
	private static final String HOLDER_MSG_ID = "{{MESSAGEID}}";

	public UpdateDraftRequest(Context context, String messageId, Response.Listener<Message> responseListener, Response.ErrorListener errorListener) {
		super(context, Method.POST, URL.replace(HOLDER_MSG_ID, messageId), responseListener, errorListener);
	}
}
