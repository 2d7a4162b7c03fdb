/*
 * Builds a send-message request that replies to one message. The folder path and the message id
 * are each run through UrlEncoder.encode20 and substituted into the URL, and everything else is
 * handled by BaseSendMessageRequest.
 */
package de.meldalio.mail.service.api.messaging;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.network.UrlEncoder;

public class ReplyToMessageRequest extends BaseSendMessageRequest {

	private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/emails/{{folderPath}}/{{messageId}}/reply";

	public ReplyToMessageRequest(Context context, String targetFolderPath, String messageId, Response.Listener<Message> responseListener,
			Response.ErrorListener errorListener) {
		super(context, Request.Method.POST, URL.replace("{{folderPath}}", UrlEncoder.encode20(targetFolderPath)).replace("{{messageId}}",
				UrlEncoder.encode20(messageId)), responseListener, errorListener);
	}
}
