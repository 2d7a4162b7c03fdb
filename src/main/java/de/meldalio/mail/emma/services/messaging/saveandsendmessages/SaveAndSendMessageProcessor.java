/*
 * Prepares a composed message for sending. The constructor reads the message, the draft flag, the
 * send type and the reply or forward target from the Intent. run then fixes the body, stores the
 * message as a new outbox row, posts a result event and hands the stored message ids to
 * EmailMessagingService. How the body is prepared depends on the send type: replies and forwards
 * get their new text merged into an HTML body, while other messages get an empty plain body or a
 * div-wrapped one. In run, a null message or a failed insert ends with a failure event rather than
 * an exception.
 */
package de.meldalio.mail.emma.services.messaging.saveandsendmessages;

import de.meldalio.mail.database.Contract;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.util.DatabaseOperationUtils;
import de.meldalio.mail.util.HtmlUtilities;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.Message;
import mail.telekom.de.util.ArgumentsValidator;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.events.MessageEvent;

public class SaveAndSendMessageProcessor extends BaseProcessor implements Injectable {

    public static final String KEY_NO_CONNECTION_ERROR = "KEY_NO_CONNECTION_ERROR";
    public static final String KEY_SENT_NOW = "key_sent_now";
    public static final String COMPLETE_OUTBOX_MESSAGE = "COMPLETE_OUTBOX_MESSAGE";
    public static final String NEW_MESSAGE_TYPE = "NEW_MESSAGE_TYPE";
    public static final String IS_DRAFT = "IS_DRAFT";

    public static final String FORWARD_OR_RESPOND_MESSAGE_FOLDERPATH = "FORWARD_OR_RESPOND_MESSAGE_FOLDERPATH";
    public static final String FORWARD_OR_RESPOND_MESSAGE_ID = "FORWARD_OR_RESPOND_MESSAGE_ID";

    public static final String EVENT_ACTION = "event_action_save_and_send_message";

    public static final String TAG = SaveAndSendMessageProcessor.class.getSimpleName();
    public static final String KEY_IS_STARTED_FROM_BACKGROUND = "key_is_started_from_background";

    public final DispositionMessage message;                           // the message to be saved into local outbox table
    /**
     * Chooses the service call at the end of run: true uses sendOutboxMessages, false uses
     * sendOutboxMessagesInBackground.
     */
    public final boolean isStartedFromBackground;
    /**
     * Null when the message or its address list types are missing; in that case the priority
     * column is left out of the outbox row.
     */
    public final Priority mPriority;
    public final boolean isDraft;

    @Inject public EmailMessagingService emailMessagingService;

    public SaveAndSendMessageProcessor(Context context, Intent intent) {
        super(context, intent);

        // fall back to the normal send type if none was given
        DispositionMessage.SendType sendType = (DispositionMessage.SendType) intent.getSerializableExtra(NEW_MESSAGE_TYPE);
        if (sendType == null) {
            sendType = DispositionMessage.SendType.SEND_TYPE_NORMAL;
        }
        isDraft = intent.getBooleanExtra(IS_DRAFT, false);
        this.isStartedFromBackground = intent.getBooleanExtra(KEY_IS_STARTED_FROM_BACKGROUND, false);

        // the message that is about to be saved into local outbox table
        this.message = intent.getParcelableExtra(COMPLETE_OUTBOX_MESSAGE);
        mPriority = (message != null && message.getAddressListTypes() != null) ? message.getAddressListTypes().getPriority() : null;

        final String targetMessageFolderPath = intent.getStringExtra(FORWARD_OR_RESPOND_MESSAGE_FOLDERPATH);
        final String targetMessageUid = intent.getStringExtra(FORWARD_OR_RESPOND_MESSAGE_ID);

        // set the message type unless it is a draft
        if(!isDraft && message != null) {
            // Drafts skip this step, so the send type and target from these extras are never
            // applied to a draft.
            initMessageTypeIfNotDraft(sendType, targetMessageUid, targetMessageFolderPath);
        }
    }

    private void DebugDisplayMessage(Message response, ContentValues eintrag) {
        Logger.debug("debugmsg", "---------------------------------------_");

        for (ComposeAttachmentItem mat : message.getAttachments()) {
            Logger.debug("debugmsg", "Compse Attach: " + mat.getName() + " " + mat.getPath());
        }

        ArgumentsValidator.logValues("debugmsg", eintrag);
    }

    /**
     * Applies the Intent's send type to the message together with the target folder path and uid;
     * NORMAL changes nothing. Any other value, such as SEND_TYPE_DRAFT arriving without the
     * IS_DRAFT flag, reaches the default branch and makes the constructor throw
     * IllegalArgumentException.
     */
    private void initMessageTypeIfNotDraft(DispositionMessage.SendType sendType, String targetMessageUid, String targetMessageFolderPath) {
        switch (sendType) {
            case SEND_TYPE_FORWARD:
                message.forwardMessage(targetMessageFolderPath, targetMessageUid);
                break;
            case SEND_TYPE_REPLY:
                message.replyToMessage(targetMessageFolderPath, targetMessageUid);
                break;
            case SEND_TYPE_NORMAL:
                break;
            case SEND_TYPE_DISPOSITION:
                message.dispositionFor(targetMessageFolderPath, targetMessageUid);
                break;
            default:
                throw new IllegalArgumentException("Invalid message send type");
        }
    }

    /**
     * @return <code>true</code> if this message should be treated like a reply or forward.
     */
    private boolean isForwardOrReplyMessage() {
        DispositionMessage.SendType sendType = message.getSendType();
        if(sendType == DispositionMessage.SendType.SEND_TYPE_REPLY || sendType == DispositionMessage.SendType.SEND_TYPE_FORWARD) {
            return true;
        }

        // A draft counts as a reply or forward when its original type is reply, forward or draft.
        // The draft case applies when either the stored type or the Intent flag marks the message
        // as a draft. Example: with isDraft true, an original type of REPLY returns true and an
        // original type of NORMAL returns false.
        if((sendType == DispositionMessage.SendType.SEND_TYPE_DRAFT || isDraft)) {
            DispositionMessage.SendType originalType = message.getOriginalSendType();
            return originalType == DispositionMessage.SendType.SEND_TYPE_REPLY ||
                    originalType == DispositionMessage.SendType.SEND_TYPE_FORWARD ||
                    originalType == DispositionMessage.SendType.SEND_TYPE_DRAFT;
        }

        return false;
    }

    /**
     * Returns null when there is no account, so callers must check the result. The account itself
     * is not passed to the constructor; run uses the inherited emmaAccount field instead.
     */
    public static Runnable newInstance(Context context, EmmaAccount account, Intent intent) {
        if (account == null) {
            return null;
        } else {
            return new SaveAndSendMessageProcessor(context, intent);
        }
    }

    /**
     * Writes the message as a new outbox row and returns whether the provider returned a Uri. The
     * outbox folder counter is updated only after an insert that did not throw; any exception is
     * logged and turns into false.
     */
    private boolean saveMessageIntoOutbox(EmmaAccount emmaAccount) {
        if(message.getAddressListTypes() != null) {
            // The flag is true when either the regular or the inline attachment list holds at
            // least one item; null lists count as empty.
            message.getAddressListTypes().setHasAttachments((message.getAttachments() != null && !message.getAttachments().isEmpty()) ||
                    (message.getInlineAttachments() != null && !message.getInlineAttachments().isEmpty()));
        }

        final ContentValues outboxMessageValues = message.toContentValues();
        // The id is dropped so the inserted row does not reuse the message's _id value.
        outboxMessageValues.remove("_id");
        outboxMessageValues.put("account", emmaAccount.getMd5Hash());

        // Stored as 1 or 0 rather than as a boolean.
        outboxMessageValues.put("is_draft", isDraft ? 1 : 0);

        // Milliseconds since the epoch at the moment of saving.
        outboxMessageValues.put("date_sent", System.currentTimeMillis());

        if (mPriority != null) {
            outboxMessageValues.put("priority", mPriority.getInternalValue());
        }

        Uri outboxUri = null;
        try {
            outboxUri = contentResolver.insert(Contract.Messages.Outbox.CONTENT_URI, outboxMessageValues);

            DatabaseOperationUtils.updateOutboxFolderCounter(context, emmaAccount);

        } catch (Exception e) {
            Logger.error(TAG, "Could not save the message into outbox!",e);
            Logger.error("FOLDER_LIST_CURSOR_LOG", "Could not save the message into outbox!", e);
        }

        return outboxUri != null;
    }

    /**
     * A missing body becomes an empty plain-text part. A body in any format other than PLAIN gets
     * its content wrapped in a div. A plain body is left unchanged.
     */
    private void setupBodyForNormalMessage() {
        if(message.getBodyPart() == null) {
            MessageText bodyPart = new MessageText(MessageTextFormat.PLAIN, "");
            message.setBodyPart(bodyPart);
        }
        else if (message.getBodyPart().getContentType() != MessageTextFormat.PLAIN) {
            // Wrap non-plain body content in a div-tag.
            message.getBodyPart().setContent(HtmlUtilities.wrapInDiv(message.getBodyPart().getContent()));
        }
    }

    /**
     * With new text, the reply header, the quote info and the line-break-enriched original text
     * are merged into a fresh HTML body part. Without new text the normal body setup applies and
     * the enriched text goes unused.
     */
    private void setupBodyForReplyOrForward() {
        // Enrich the linebreaks in the message text.
        String messageText = HtmlUtilities.enrichLineBreaks(message.getMessageText());
        if (message.getNewText() != null) {
            // A new part is available - merge it with the reply text
            String mergedContent = HtmlUtilities.mergeNewAndReplyTextParts(message.getNewText(),
                    message.getReplyHeader(),
                    messageText,
                    message.getQuoteInfo());
            MessageText bodyPart = new MessageText(MessageTextFormat.HTML, mergedContent);
            message.setBodyPart(bodyPart);
        } else {
            setupBodyForNormalMessage();
        }
    }

    /**
     * Must run before saveMessageIntoOutbox, because the outbox row is built from the body set
     * here.
     */
    private void setupMessageBody() {
        // Fix the message body before it is saved.
        if(isForwardOrReplyMessage()) {
            setupBodyForReplyOrForward();
        } else {
            setupBodyForNormalMessage();
        }
    }

    @Override
    public void run() {
        // Without a message nothing is saved and only a failure event is posted.
        if (message == null) {
            eventBus.post(MessageEvent.failureWithoutError(subscriberId, EVENT_ACTION));
            return;
        }

        // save the message to outbox table
        setupMessageBody();

        if (!saveMessageIntoOutbox(emmaAccount)) {
            eventBus.post(MessageEvent.failureWithoutError(subscriberId, EVENT_ACTION));
            return;
        }

        // getActiveNetworkInfo returns null when there is no active network, and the check below
        // treats that like a disconnected network.
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connec.getActiveNetworkInfo();

        Bundle savedMessageBundleResultObject = new Bundle();

        //instruct the UI if the outbox msg is draft or not
        savedMessageBundleResultObject.putBoolean("KEY_IS_DRAFT_MESSAGE", isDraft);
        savedMessageBundleResultObject.putBoolean(KEY_IS_STARTED_FROM_BACKGROUND, isStartedFromBackground);

        // The connection state only sets flags for the UI; the message is handed to the messaging
        // service below in both cases.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            Logger.debug(TAG, "trying to send message");
            savedMessageBundleResultObject.putBoolean(KEY_SENT_NOW, true);
        } else {
            Logger.debug(TAG, "aborted. no internet");
            savedMessageBundleResultObject.putBoolean(KEY_SENT_NOW, false);
            savedMessageBundleResultObject.putBoolean(KEY_NO_CONNECTION_ERROR, true);
        }

        // confirm we saved the message
        eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, savedMessageBundleResultObject));

        // Success is posted before sending starts, so it confirms only the outbox save. The stored
        // message ids are passed to the service along with the draft flag and the subscriber id.
        if (isStartedFromBackground) {
            emailMessagingService.sendOutboxMessages(emmaAccount, isDraft, message.getMessageIds(), subscriberId);
        } else {
            emailMessagingService.sendOutboxMessagesInBackground(emmaAccount, isDraft, message.getMessageIds(), subscriberId);
        }

    }
}
