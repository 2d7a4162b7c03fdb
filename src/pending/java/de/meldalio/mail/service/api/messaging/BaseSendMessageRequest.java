/*
 * Shared base for requests that send a composed message. The constructor builds a default message:
 * seen, not answered, flagged or forwarded, no attachments, no text. It also fixes a timeout from
 * the current network class and adds the send-delay header. Callers fill recipients, sender,
 * subject, text, priority and attachment metadata through the setters, and getBody serializes the
 * message as JSON. The JSON response is parsed into a MessageResponse, normalized and delivered as
 * a Message.
 */
package de.meldalio.mail.service.api.messaging;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.ComposeAttachment;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.adapter.DateTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.PriorityTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.RawHeaderFieldBagTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.TrustedDialogResultTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.UuidTypeAdapter;
import de.meldalio.mail.service.internal.spica.data.CompleteMessage;
import de.meldalio.mail.service.internal.spica.data.MessageResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;
import de.meldalio.mail.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

public abstract class BaseSendMessageRequest extends MessagingApiRequest<Message> {

    private static final String TAG = BaseSendMessageRequest.class.getSimpleName();
    private static final String APPLICATION_JSON = "application/json";
    /**
     * Sent as the X-Send-Delay header value; header values are strings, so the millisecond count
     * is held as text.
     */
    protected final static String DELAY_IN_MILLIS = "60000";
    private final static Charset CHARSET_UTF8 = Charset.forName("UTF-8");
    public static final String MULITPART_MAIL_PART_IDENTIFIER = "message";

    /**
     * Holds the adapters for dates, priorities, dialog results, UUIDs and raw header bags; used
     * for parsing both success and error responses.
     */
    private final Gson gson;
    /**
     * Only its message field is serialized into the body; its attachments field is set to null in
     * the constructor and is not touched again.
     */
    private final CompleteMessage completeMessage;
    /**
     * Held only for callers; nothing in this class serializes these attachments into the request
     * body.
     */
    private List<ComposeAttachment> composeAttachments = null;
    /**
     * Fixed once in the constructor, so a network change after construction does not alter the
     * timeout.
     */
    private int mRequestTimeout = 0;

    BaseSendMessageRequest(Context context, int method, String url, Listener<Message> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Computed before anything else in the constructor, from the Context passed by the caller.
        mRequestTimeout = calculateRequestTimeout(context);
        gson = new GsonBuilder()
                .registerTypeAdapterFactory(DateTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(UuidTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(RawHeaderFieldBagTypeAdapter.FACTORY)
                .create();
        completeMessage = new CompleteMessage();
        completeMessage.message = new Message();
        completeMessage.message.setHeader(new MessageHeader());
        completeMessage.message.getHeader().setSeen(true);
        completeMessage.message.getHeader().setAnswered(false);
        completeMessage.message.getHeader().setFlagged(false);
        completeMessage.message.getHeader().setForwarded(false);
        completeMessage.message.getHeader().setHasAttachments(false);
        completeMessage.message.setText(null);
        completeMessage.message.setAttachments(null);
        completeMessage.attachments = null;
        // Every request built on this base carries the send delay, whatever the subclass's method
        // and URL.
        putHeader("X-Send-Delay", DELAY_IN_MILLIS);

    }

    public void setRecipients(List<MessageAddress> recipients) {
        completeMessage.message.getHeader().setRecipients(recipients);
    }

    /**
     * Independent of setAttachments; neither setter updates the other, so the flag and the
     * attachment list must be kept in agreement by the caller.
     */
    public void setHasAttachments(boolean hasAttachments) {
        completeMessage.message.getHeader().setHasAttachments(hasAttachments);
    }

    public void setAttachments(List<AttachmentMetaData> attachments) {
        completeMessage.message.setAttachments(attachments);
    }

    public void setRecipientsCc(List<MessageAddress> recipientsCc) {
        completeMessage.message.getHeader().setRecipientsCC(recipientsCc);
    }

    public void setRecipientsBcc(List<MessageAddress> recipientsBcc) {
        completeMessage.message.getHeader().setRecipientsBCC(recipientsBcc);
    }

    public void setSender(MessageAddress sender) {
        completeMessage.message.getHeader().setSender(sender);
    }

    public void setSubject(String subject) {
        completeMessage.message.getHeader().setSubject(subject);
    }

    public void setMessageText(String text, MessageTextFormat format) {
        this.setMessageText(new MessageText(format, text));
    }

    /**
     * Any format other than HTML or PLAIN throws, including a null format, since null matches
     * neither comparison. The existing text is kept when it throws.
     */
    private void setMessageText(MessageText messageText) {
        if (messageText.getTextFormat() != MessageTextFormat.HTML && messageText.getTextFormat() != MessageTextFormat.PLAIN)
            throw new IllegalArgumentException("MessageTextFormat must either be PLAIN or HTML");

        completeMessage.message.setText(messageText);
    }

    public de.meldalio.mail.model.messaging.Priority getMessagePriority() {
        return completeMessage.message.getHeader().getPriority();
    }

    public void setMessagePriority(de.meldalio.mail.model.messaging.Priority priority) {
        completeMessage.message.getHeader().setPriority(priority);
    }

    @Override
    public String getBodyContentType() {
        return APPLICATION_JSON;
    }

    @Override
    public byte[] getBody() {
        // Builds a Gson with the same adapter set as the field and serializes only
        // completeMessage.message.
        String bodyJson = new GsonBuilder()
                .registerTypeAdapterFactory(DateTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(UuidTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(RawHeaderFieldBagTypeAdapter.FACTORY)
                .create()
                .toJson(completeMessage.message);
        // The full body, including recipients and text, goes to the debug log.
        LogWrapper.d(TAG, "body json: " + bodyJson);

        // Removes an isInline property that follows a comma, with or without one space after the
        // colon; for example {"id":"x","isInline":false} becomes {"id":"x"}. An isInline that is
        // the first property in its object has no leading comma and stays in the JSON.
        String cleanedBodyJson = bodyJson.replace(",\"isInline\":false", "")
                .replace(",\"isInline\": false", "")
                .replace(",\"isInline\":true", "")
                .replace(",\"isInline\": true", "");

        return cleanedBodyJson.getBytes(CHARSET_UTF8);
    }

    @Override
    protected Response<Message> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = SpicaResponseParser.parseResponseBody(response);

            MessageResponse messageResponse = gson.fromJson(json, MessageResponse.class);
            // A missing wrapper or missing message is reported as a ParseError wrapping a
            // JsonSyntaxException, so the listener sees the same error type as for malformed JSON.
            if (messageResponse == null || messageResponse.message == null)
                return Response.error(new ParseError(new JsonSyntaxException("Could not parse a message object")));

            // The listener receives the normalized message, not the raw parsed one.
            Message message = SpicaResponseParser.normalizeMessage(messageResponse.message);
            return Response.success(message, SpicaResponseParser.parseCacheEntry(response));
        } catch (JsonSyntaxException | UnsupportedEncodingException e) {
            // catch JsonSyntaxException here separately in order to return a Response.error
            ApteligentManager.logHandledException(e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return SpicaErrorParser.isApiError(volleyError.networkResponse) ? SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson) : volleyError;
    }

    public List<ComposeAttachment> getComposeAttachments() {
        return composeAttachments;
    }


    public void setComposeAttachments(List<ComposeAttachment> composeAttachments) {
        this.composeAttachments = composeAttachments;
    }

    public void setFolderPath(String path) {
        // The plain path string is wrapped in a FolderPath before it is stored in the header.
        completeMessage.message.getHeader().setFolderPath(new FolderPath(path));
    }

    public void setMessageId(String messageId) {
        completeMessage.message.getHeader().setMessageId(messageId);
    }

    public void setSeen(boolean seen) {
        completeMessage.message.getHeader().setSeen(seen);
    }

    private int calculateRequestTimeout(Context context) {

        int timeoutDuration = 5000;
        // Maps the network class to a timeout in milliseconds: 2G gives 15000, 3G gives 10000, 4G
        // gives 7000, and any other class keeps the 5000 default.
        switch (NetworkUtils.getNetworkClass(context)) {
            case M_2G: {
                timeoutDuration = 15000;
                break;
            }
            case M_3G: {
                timeoutDuration = 10000;
                break;
            }
            case M_4G: {
                timeoutDuration = 7000;
                break;
            }
            default: {
                break;
            }
        }

        return timeoutDuration;
    }

    @Override
    public int getRequestTimeout() {
        // Returns the value fixed in the constructor, not a fresh reading of the network class.
        return mRequestTimeout;
    }
}
