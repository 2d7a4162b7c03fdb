/*
 * Assembles an outgoing message through setters that write into completeMessage.message and its
 * header, then lets Volley call getBody and getBodyContentType to send it. Both methods choose
 * between plain JSON and multipart/form-data by the same test of composeAttachments, and they
 * share the boundary fixed when the request is created, so the content type and the body agree.
 * Two Gson instances are used: the field parses replies and errors, and getBody builds another one
 * that adds HeaderFieldAdapter for sending. A reply is parsed into a MessageResponse, and its
 * message is normalised before delivery.
 */
package mail.telekom.de.spica.service.api.messaging;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.HeaderField;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.thirdparty.impl.ComposeAttachmentDataSource;
import mail.telekom.de.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.adapter.DateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.HeaderFieldAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.PriorityTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.RawHeaderFieldBagTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.TrustedDialogResultTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.UuidTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.data.CompleteMessage;
import mail.telekom.de.spica.service.internal.spica.data.MessageResponse;

/**
 * Builds a message (header, body, attachments) and sends it as JSON; with compose attachments as a
 * multipart body, the JSON in the part named "message" and each attachment's bytes in a part of its
 * own. The reply is parsed into a Message.
 */
public abstract class BaseSendMessageRequest extends MessagingApiRequest<Message> {

    /**
     * The send delay in milliseconds, sent as the X-Send-Delay header value. 60000 ms is one
     * minute.
     */
    public static final String DELAY_IN_MILLIS = "60000";

    public static final String KEY_X_SEND_DELAY = "X-Send-Delay";
    public static final String MULITPART_MAIL_PART_IDENTIFIER = "message";
    public static final String APPLICATION_JSON = "application/json";
    public static final String TAG = BaseSendMessageRequest.class.getSimpleName();

    // request body
    public final CompleteMessage completeMessage;

    // attached documents from cloud
    public List<ComposeAttachmentItem> composeAttachments = null;

    // JSON serializer/parser
    public final Gson gson;

    // reads the compose attachments' content
    private final Context context;
    /**
     * One random boundary per request instance. getBody and getBodyContentType both read it, so it
     * must stay the same between their calls.
     */
    private final String boundary = UUID.randomUUID().toString();

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public BaseSendMessageRequest(Context context,
                                  int method,
                                  String url,
                                  Response.Listener<Message> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.context = context;

        // This Gson parses replies and error bodies. Unlike the one built in getBody, it has no
        // HeaderFieldAdapter.
        GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapterFactory(DateTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(UuidTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(RawHeaderFieldBagTypeAdapter.FACTORY);

        gson = gsonBuilder.create();

        completeMessage = new CompleteMessage();

        completeMessage.message = new Message();
        // Defaults for a new message: marked seen, not answered, not flagged, not forwarded and
        // without attachments. The setters below can override each of these.
        completeMessage.message.setHeader(new de.meldalio.mail.model.messaging.MessageHeader());
        completeMessage.message.getHeader().setSeen(true);
        completeMessage.message.getHeader().setAnswered(false);
        completeMessage.message.getHeader().setFlagged(false);
        completeMessage.message.getHeader().setForwarded(false);
        completeMessage.message.getHeader().setHasAttachments(false);

        // The casts pick which overload of setBody and setAttachments receives the null.
        completeMessage.message.setBody((MessageText) null);
        completeMessage.message.setAttachments((List<AttachmentMetaData>) null);

        completeMessage.attachments = null;

        // Every request starts with a one-minute send delay. Passing null to setSendDelay removes
        // the header again.
        setSendDelay(DELAY_IN_MILLIS);
    }

    @Override
    public byte[] getBody() {
        // A new Gson is built on every call. It registers HeaderFieldAdapter in addition to the
        // adapters of the gson field.
        GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapterFactory(DateTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(UuidTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(HeaderFieldAdapter.FACTORY)
                .registerTypeAdapterFactory(RawHeaderFieldBagTypeAdapter.FACTORY);

        Gson gsonForSending = gsonBuilder.create();

        // Only completeMessage.message is serialised as JSON; the compose attachments' bytes follow
        // it in parts of their own.
        String json = gsonForSending.toJson(completeMessage.message);

        // This logs the whole message JSON before the isInline attribute is removed.
        Logger.debug(TAG, "body json: " + json);

        // strip the "isInline" attribute from the serialized attachments
        json = json.replace(",\"isInline\":false", "");
        // Only these four spellings are removed: a leading comma, and no space or one space after
        // the colon. An isInline that is the first property of its object has no comma before it
        // and stays in the JSON.
        json = json.replace(",\"isInline\": false", "");
        json = json.replace(",\"isInline\":true", "");
        json = json.replace(",\"isInline\": true", "");

        // Without compose attachments the body is the JSON alone, which matches the
        // application/json type returned by getBodyContentType.
        if (composeAttachments == null || composeAttachments.isEmpty()) {
            return json.getBytes(CHARSET_UTF8);
        }
        // The multipart body is built in memory. The message JSON part comes first, then one part
        // per attachment in list order, then the closing delimiter.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            writePart(body, MULITPART_MAIL_PART_IDENTIFIER, APPLICATION_JSON, json.getBytes(CHARSET_UTF8));
            for (ComposeAttachmentItem attachment : composeAttachments) {
                // Each attachment is read fully into memory before its part is written. The stream
                // is closed in finally, even when reading fails.
                InputStream in = new ComposeAttachmentDataSource(attachment, context).getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[8192];
                    // The loop ends when read returns -1 at the end of the stream. With the
                    // 8192-byte buffer, a 20000-byte attachment is read as 8192, 8192 and 3616
                    // bytes.
                    for (int count; (count = in.read(buffer)) > 0; ) {
                        data.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                writePart(body, attachment.getName(), attachment.getContentType(), data.toByteArray());
            }
            // The closing delimiter has two extra trailing dashes: for boundary b it writes
            // "--b--" followed by CRLF.
            body.write(("--" + boundary + "--\r\n").getBytes(CHARSET_UTF8));
        } catch (IOException e) {
            // getBody declares no checked exception here, so a read failure is raised as an
            // unchecked IllegalStateException that keeps the cause.
            throw new IllegalStateException("compose attachment not readable", e);
        }
        return body.toByteArray();
    }

    /** One form-data part: the message's JSON, or a compose attachment under its file name. */
    private void writePart(ByteArrayOutputStream body, String name, String contentType, byte[] content) throws IOException {
        // The JSON part gets no filename. An attachment named report.pdf gets the header
        // name="report.pdf"; filename="report.pdf".
        String fileName = MULITPART_MAIL_PART_IDENTIFIER.equals(name) ? "" : "; filename=\"" + name + "\"";
        // For the JSON part with boundary B this writes "--B", CRLF, the form-data disposition,
        // CRLF, "Content-Type: application/json", then a blank line. The content and a CRLF
        // follow.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"" + fileName
                + "\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes(CHARSET_UTF8));
        body.write(content);
        body.write("\r\n".getBytes(CHARSET_UTF8));
    }

    @Override
    public String getBodyContentType() {
        // This must use the same test as getBody: a null or empty list gives application/json, and
        // anything else gives the multipart type with this request's boundary.
        return composeAttachments == null || composeAttachments.isEmpty() ? APPLICATION_JSON
                : "multipart/form-data; boundary=" + boundary;
    }

    public List<ComposeAttachmentItem> getComposeAttachments() {
        return composeAttachments;
    }

    public void setComposeAttachments(List<ComposeAttachmentItem> composeAttachments) {
        this.composeAttachments = composeAttachments;
    }

    public String getDispositionNotification() {
        return "";
    }

    public de.meldalio.mail.model.messaging.Priority getMessagePriority() {
        return completeMessage.message.getHeader().getPriority();
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            // Error bodies are parsed with the gson field, the same instance that parses replies.
            return SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson);
        }

        return volleyError;
    }

    @Override
    public Response<Message> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = SpicaResponseParser.parseResponseBody(response);

            MessageResponse messageResponse = gson.fromJson(json, MessageResponse.class);

            // An empty body gives a null MessageResponse, and a reply without a message field
            // gives a null message. Both are reported as ParseError instead of a success with
            // null.
            if (messageResponse == null || messageResponse.message == null) {
                return Response.error(new ParseError(new JsonSyntaxException("Could not parse a message object")));
            }

            // The listener receives the message as returned by normalizeMessage, not the raw
            // parsed object.
            Message normalizedMessage = SpicaResponseParser.normalizeMessage(messageResponse.message);

            return Response.success(normalizedMessage, SpicaResponseParser.parseCacheEntry(response));
        } catch (JsonSyntaxException | UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    public void setAttachments(List<AttachmentMetaData> attachments) {
        completeMessage.message.setAttachments(attachments);
    }

    public void setDispositionNotification(String email) {
        // The header-field list is created on the first call and stored in the header. Each call
        // appends another Disposition-Notification-To field, so calling it twice sends two.
        List<HeaderField> headers = completeMessage.message.getHeader().getHeaderFields();
        if (headers == null) {
            headers = new ArrayList<>();
            completeMessage.message.getHeader().setHeaderFields(headers);
        }

        HeaderField dispositionNotificationHeader = new HeaderField("Disposition-Notification-To", email);
        headers.add(dispositionNotificationHeader);
    }

    public void setFolderPath(String folderPath) {
        completeMessage.message.getHeader().setFolderPath(new FolderPath(folderPath));
    }

    public void setHasAttachments(boolean isSet) {
        completeMessage.message.getHeader().setHasAttachments(isSet);
    }

    public void setMessageId(String messageUid) {
        completeMessage.message.getHeader().setMessageId(messageUid);
    }

    public void setMessagePriority(de.meldalio.mail.model.messaging.Priority messagePriority) {
        completeMessage.message.getHeader().setPriority(messagePriority);
    }

    private void setMessageText(MessageText messageBodyPart) {
        // Only PLAIN and HTML are accepted. Any other format, including null, throws
        // IllegalArgumentException before the current body is replaced.
        if (messageBodyPart.getContentType() != MessageTextFormat.PLAIN && messageBodyPart.getContentType() != MessageTextFormat.HTML) {
            throw new IllegalArgumentException("MessageTextFormat must either be PLAIN or HTML " + messageBodyPart);
        }

        completeMessage.message.setBody(messageBodyPart);
    }

    public void setMessageText(String messageTextContent, MessageTextFormat contentType) {
        // The text and type are wrapped in a MessageText, so the same type check applies.
        setMessageText(new MessageText(contentType, messageTextContent));
    }

    public void setRecipients(List<MessageAddress> recipients) {
        completeMessage.message.getHeader().setRecipients(recipients);
    }

    public void setRecipientsBcc(List<MessageAddress> recipientsBcc) {
        completeMessage.message.getHeader().setRecipientsBCC(recipientsBcc);
    }

    public void setRecipientsCc(List<MessageAddress> recipientsCc) {
        completeMessage.message.getHeader().setRecipientsCC(recipientsCc);
    }

    public void setSeen(boolean isSet) {
        completeMessage.message.getHeader().setSeen(isSet);
    }

    public void setSendDelay(String sendDelay) {
        // null removes the header. Any other string, such as "60000", is sent unchanged as the
        // header value.
        if (sendDelay == null) {
            removeHeader(KEY_X_SEND_DELAY);
        } else {
            putHeader(KEY_X_SEND_DELAY, sendDelay);
        }
    }

    public void setSender(MessageAddress senderEmailAddress) {
        completeMessage.message.getHeader().setSender(senderEmailAddress);
    }

    public void setSubject(String subjectText) {
        completeMessage.message.getHeader().setSubject(subjectText);
    }

}
