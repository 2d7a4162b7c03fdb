/*
 * A process-wide singleton carries out notification quick actions: mark, reply and delete. It
 * registers on the default EventBus and starts each action asynchronously on a new
 * DefaultEmailMessagingService, tagged with its own subscriber id. onEvent receives the result on
 * the main thread. A reply takes two rounds. fetchMessage loads the mail, and a successful view
 * event leads to startReply, which builds a reply from the stored mail data and sends it. The
 * context, account, folder, notification id and reply text are held in fields between call and
 * event, so a second action started before the first finishes overwrites them.
 */
package de.meldalio.mail.emma.content;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AccountUtils;
import de.meldalio.mail.emma.services.DefaultEmailMessagingService;
import de.meldalio.mail.util.DatabaseOperationUtils;
import de.meldalio.mail.util.HtmlUtilities;

import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.DispositionMessage;
import mail.telekom.de.util.DateFormatter;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationActionManager {

    public static final String KEY_MESSAGE_HEADER = "key_message_header";

    public static final String KEY_NOTIFICATION_ID = "key_notification_id";

    /**
     * The id of the notification that onEvent later replaces and, on success, cancels.
     */
    public int mNotificationId = 0;

    /**
     * Volatile so that getInstance's double-checked lock never hands out a partly built instance.
     */
    public static volatile NotificationActionManager sInstance;

    /**
     * When set, a successful view event calls this instead of continuing into startReply.
     */
    public LoadListener mCallback;

    /**
     * Set by fetchMessage, markMessage and deleteMessage. onEvent uses it for strings and
     * notifications.
     */
    public Context mContext;

    public EmmaAccount mEmmaAccount;

    public Folder mFolder;

    /**
     * Set only by replyToMessage and read by startReply once the fetch succeeds.
     */
    public String mMessageId;

    public String mReplyMessage;

    /** Constructor ---------------------------------------------------------------------------------------------------- */

    public NotificationActionManager() {
        // Once sInstance is set, any further direct construction throws.
        if (sInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        // Registration lets onEvent receive MessageEvents. Nothing in this class unregisters it.
        EventBus.getDefault().register(this);
    }

    /** Init instance--------------------------------------------------------------------------------------------------- */

    public static NotificationActionManager getInstance() {
        // The first check avoids locking once the instance exists. The second check stops two
        // racing threads from both constructing one.
        if (sInstance == null) {
            synchronized (EmailRecallManager.class) {
                if (sInstance == null) {
                    sInstance = new NotificationActionManager();
                }
            }
        }
        return sInstance;
    }

    /** Fetch Message ---------------------------------------------------------------------------------------------------- */

    private void fetchMessage(final Context context, final EmmaAccount emmaAccount,
                              final Folder folder, final String folderId) {
        // A null callback means a successful fetch goes on into startReply.
        fetchMessage(context, emmaAccount, folder, folderId, null);
    }

    public void fetchMessage(Context context, EmmaAccount emmaAccount, Folder folder,
                              final String folderId, LoadListener callback) {

        // Overwrites any earlier callback, so a later fetch with null clears it.
        mCallback = callback;
        mContext = context;
        // Passing the subscriber id makes the resulting event carry this instance's id as its
        // source, which onEvent checks.
        new DefaultEmailMessagingService(context).fetchMessage(emmaAccount, folder.getFolderPath().getPath(), folderId, false, false,
                false, false, getSubscriberId(), false);
    }

    /** Sends the reply ---------------------------------------------------------------------------------------------------- */

    private void reply(Context context, EmmaAccount emmaAccount, Folder folder, String messageId, DispositionMessage dispositionMessage) {
        boolean moveToOutbox = true;
        new DefaultEmailMessagingService(context).sendReplyToMessage(emmaAccount, dispositionMessage, folder.getFolderPath().getPath(), messageId,
                getSubscriberId(), moveToOutbox);
    }

    /** Get sender message--------------------------------------------------------------------------------------------- */

    private MessageAddress getSenderMessageAddress(Context context, final EmmaAccount emmaAccount, final List<MessageAddress> from) {
        // Defaults to the account's display name and primary address.
        MessageAddress senderMessageAddress = new MessageAddress(getSenderDisplayName(context, emmaAccount), emmaAccount.getEmailAddress(context));

        // For an account with several addresses, if one of the original senders is among them,
        // that exact address is used instead. Example: the original came from the account's second
        // address, so the reply is sent from the second address too.
        if (AccountUtils.isTelekomAccount(context, emmaAccount)) {
            final List<String> allMails = ((TelekomAccount) emmaAccount).getEmailAddresses(context);
            if (allMails != null) {
                for (final MessageAddress originalAddress : from) {
                    if (allMails.contains(originalAddress.getAddress())) {
                        senderMessageAddress = originalAddress;
                        break;
                    }
                }
            }
        }
        return senderMessageAddress;
    }

    /**
     * The class does not override toString, so the id is the default identity string. It stays
     * fixed for the lifetime of the singleton.
     */
    private String getSubscriberId() {
        return this.toString();
    }

    private String getSenderDisplayName(Context context, final EmmaAccount emmaAccount) {
        final String realSenderName = emmaAccount.getUserPreferences(context).getUserDisplayName();
        final String placeholderName = context.getResources().getString(R.string.default_display_name_placeholder);

        String senderName;

        // An empty name, or one equal to the placeholder resource, falls back to the e-mail
        // address.
        if (TextUtils.isEmpty(realSenderName) || placeholderName.equals(realSenderName)) {
            // user did not claim to have a name -> use email-Address
            senderName = emmaAccount.getEmailAddress(context);
        } else {
            // user claimed to have a name: use this one
            senderName = realSenderName;
        }
        return senderName;
    }

    /** Builds the reply message from the original message ------------------------------------------------------------- */

    private DispositionMessage getCurrentMessageObject(Context context, EmmaAccount emmaAccount, Bundle extras) {

        // Under the action key startReply stores the reply text, not an action name.
        String action = extras.getString("de.meldalio.mail.intent.action.ACTION_COMPOSE_REPLY");
        String fromJson = extras.getString("sender", null);
        String ccRecipientsJson = extras.getString("recipients_cc", "");
        String subject = extras.getString("subject", "");
        String body = extras.getString("body", null);
        int bodyFormat = extras.getInt("body_format");
        // A missing date gives 0, which formats as the epoch date.
        long dateReceived = extras.getLong("date_received", 0);

        List<MessageAddress> from = new ArrayList<>();
        List<MessageAddress> ccRecipientsList = new ArrayList<>();

        Gson gson = new Gson();
        Type listType = new TypeToken<List<MessageAddress>>() {
        }.getType();
        // Malformed sender JSON leaves from empty, so the reply gets no recipient.
        if (fromJson != null) {
            try {
                from.add(gson.fromJson(fromJson, MessageAddress.class));
            } catch (JsonSyntaxException ignored) {
                // no sender is added
            }
        }

        // The literal string "null" is treated as no cc list.
        if (ccRecipientsJson != null && !ccRecipientsJson.equals("null")) {
            try {
                ccRecipientsList = gson.fromJson(ccRecipientsJson, listType);
            } catch (JsonSyntaxException ignored) {
                // the list stays empty
            }
        }
        MessageAddress senderMessageAddress = getSenderMessageAddress(context, emmaAccount, from);

        DispositionMessage message = new DispositionMessage();
        MessageHeader addressListTypes = new MessageHeader();
        message.setHeader(addressListTypes);
        message.getHeader().setAccountMd5(emmaAccount.getMd5Hash());
        // The original sender list becomes the reply's recipient list.
        message.getHeader().setRecipients(from);
        message.getHeader().setRecipientsCC(ccRecipientsList);

        // The prefix is kept in the quoted header, while the subject set on the message is
        // flattened to one line.
        String replyOriginalSubject = context.getResources().getString(R.string.compose_reply_subject_aw_prefix) + subject;
        String singleLineSubject = replyOriginalSubject.replace(System.getProperty("line.separator"), " ");
        message.getHeader().setSubject(singleLineSubject);

        // sender
        message.getHeader().setSender(senderMessageAddress);

        // footer with the signature, if enabled
        String emmaFooter = getEmmaFooter(context, emmaAccount);

        // Formatted date
        String formattedDate = new DateFormatter(context).format(new Date(dateReceived), DateFormat.MEDIUM);

        // Header information of the original mail.
        HtmlUtilities.enrichLineBreaks(HtmlUtilities.createHTMLHeaderInformation(context, senderMessageAddress,
                replyOriginalSubject, formattedDate, from, ccRecipientsList, true));

        // Null reply text becomes an empty reply body.
        String replyPrefixBody = action != null ? "" + action : "";

        // An empty original sender is passed, so the quoted header falls back to an empty address
        // only when from is empty or starts with null.
        String replyOriginalHeader = getReplyOriginalHeader(context, "", replyOriginalSubject, formattedDate, from, ccRecipientsList);

        message.setReplyText(replyPrefixBody);
        message.setFooter(emmaFooter);
        message.setOriginalHeader(replyOriginalHeader);

        MessageText messageBody = new MessageText();
        messageBody.setContent(body);
        // A missing body_format key gives 0, which is mapped through fromValue.
        MessageTextFormat msgBodyFormat = MessageTextFormat.fromValue(bodyFormat);
        messageBody.setContentType(msgBodyFormat);
        message.setOriginalBody(messageBody);
        message.getHeader().setPriority(Priority.NORMAL);

        return message;
    }

    private String getReplyOriginalHeader(Context context, String originalSender, String originalSubject, String formattedDate,
                                          List<MessageAddress> originalTo, List<MessageAddress> originalCc) {
        // Uses the first entry of originalTo as the quoted sender, and builds one from
        // originalSender when there is none.
        MessageAddress sender = originalTo.isEmpty() || originalTo.get(0) == null
                ? new MessageAddress(originalSender, originalSender) : originalTo.get(0);
        String headerInformation = HtmlUtilities.createHTMLHeaderInformation(context, sender,
                originalSubject, formattedDate, originalTo, originalCc, true);
        return HtmlUtilities.enrichLineBreaks(headerInformation);
    }


    /** getEmmaFooter ------------------------------------------------------------------------------------------------------------ */


    private String getEmmaFooter(Context context, EmmaAccount emmaAccount) {
        String emmaFooter = "";
        // Returns the stored signature only when the account's preferences exist and have
        // signatures enabled; otherwise returns "".
        if (emmaAccount != null && emmaAccount.getUserPreferences(context) != null && emmaAccount.getUserPreferences(context).isSignatureEnabled()) {
            EmmaPreferences emmaPreferences = new EmmaPreferences(context);

            String signature = emmaPreferences.getString("emma-email-signature", "");

            emmaFooter = signature;
        }
        return emmaFooter;
    }


    /** Reply to a message ----------------------------------------------------------------------------------------------------------- */

    private void startReply(Context context, EmmaAccount emmaAccount, Folder folder, String messageId, String replyMessage) {
        // The mail is loaded from the local database after the fetch event has reported success.
        Bundle extras = DatabaseOperationUtils.getEmail(emmaAccount, context, folder, messageId);
        // overwrite the extras with action
        extras.putString("de.meldalio.mail.intent.action.ACTION_COMPOSE_REPLY", replyMessage); // Reply text
        reply(context, emmaAccount, folder, messageId, getCurrentMessageObject(context, emmaAccount, extras));
    }

    /**
     * The parameters share the fields' names, so this.-qualified assignments copy them into the
     * singleton. A null account stores nothing and starts nothing.
     */
    public void markMessage(Context context, EmmaAccount mEmmaAccount, int mNotificationId, Folder mFolder,
                             HashMap<String, List<MessageHeader>> messageAndFolderList) {
        if (mEmmaAccount == null) {
            return;
        }
        this.mContext = context;
        this.mEmmaAccount = mEmmaAccount;
        this.mNotificationId = mNotificationId;
        this.mFolder = mFolder;

        DefaultEmailMessagingService defaultEmailMessagingService = new DefaultEmailMessagingService(mContext);
        defaultEmailMessagingService.markMessage(mEmmaAccount, messageAndFolderList, true, false, getSubscriberId());
    }

    public void replyToMessage(Context context, EmmaAccount emmaAccount,
                                int notificationId, Folder folder, String folderId,
                                String replyMessage) {
        // mContext is not set here; fetchMessage sets it.
        if (emmaAccount == null) {
            return;
        }
        this.mEmmaAccount = emmaAccount;
        this.mNotificationId = notificationId;
        this.mFolder = folder;
        this.mMessageId = folderId;
        this.mReplyMessage = replyMessage;
        // Goes through the private overload with a null callback, so the view event continues into
        // startReply.
        fetchMessage(context, emmaAccount, folder, folderId);
    }

    public void deleteMessage(Context context, EmmaAccount emmaAccount, int notificationId,
                             Folder folder, String folderId) {
        if (emmaAccount == null) {
            return;
        }
        this.mContext = context;
        this.mEmmaAccount = emmaAccount;
        this.mNotificationId = notificationId;
        this.mFolder = folder;
        new DefaultEmailMessagingService(context).deleteMessage(emmaAccount, folder.getFolderPath().getPath(), folderId, getSubscriberId());
    }


    /** Message Event listener ---------------------------------------------------------------------------------------------------*/


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        // Ignores events that come from other subscribers or have no source.
        if (event == null || event.getSource() == null || !event.getSource().equals(getSubscriberId())) {
            return;
        }

        String displayMessage = "";

        // Unknown actions fall through to default and change nothing.
        switch (event.getAction()) {
            case "event_action_mark_messages":
                if (event.getSuccess()) {
                    updateNotificationForSuccess(mContext.getString(R.string.notification_action_mark_successful), false);
                } else {
                    displayMessage = mContext.getString(R.string.deep_link_error_email_missing);
                    updateNotificationForSuccess(displayMessage, true);
                }
                break;
            case "event_action_view_message":
                if (event.getSuccess()) {
                    // Event order for a reply: a view event starts the send, then a save-and-send
                    // event reports the outcome.
                    if (mCallback != null) {
                        mCallback.onLoaded();
                    } else {
                        startReply(mContext, mEmmaAccount, mFolder, mMessageId, mReplyMessage);
                    }
                } else {
                    displayMessage = mContext.getString(R.string.deep_link_error_email_missing);
                    updateNotificationForSuccess(displayMessage, true);
                }
                break;
            case "event_action_save_and_send_message":
                if (event.getSuccess()) {
                    updateNotificationForSuccess(mContext.getString(R.string.notification_action_reply_successful), false);
                } else {
                    displayMessage = mContext.getString(R.string.notification_action_error);
                    updateNotificationForSuccess(displayMessage, true);
                }
                break;
            case "event_action_multi_path_deletion":
                if (event.getSuccess()) {
                    updateNotificationForSuccess(mContext.getString(R.string.notification_action_delete_successful), false);
                } else {
                    displayMessage = mContext.getString(R.string.deep_link_error_email_missing);
                    updateNotificationForSuccess(displayMessage, true);
                }
                break;
            default:
                break;
        }
    }

    public interface LoadListener {
        void onLoaded();
    }

    /**
     * Shows the outcome in place of the original notification. On success it cancels the
     * notification 2000 ms later; an error notification stays.
     */
    private void updateNotificationForSuccess(final String displayMessage, final boolean withError) {
        updateNotification(mContext, displayMessage, withError);
        if (!withError) {
            // onEvent runs on the main thread, so this Handler posts to the main looper.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                // The same id is cancelled through both the compat manager and the platform
                // manager.
                NotificationManagerCompat.from(mContext).cancel(mNotificationId);
                NotificationManager notificationManager =
                        (NotificationManager) mContext
                                .getSystemService(Context.NOTIFICATION_SERVICE); // NOSONAR
                notificationManager.cancel(mNotificationId);
            }, 2000);
        }
    }

    private void updateNotification(Context context, final String displayMessage, boolean withError) {
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        // The channel id is a fixed prefix plus "." and the account address, so mEmmaAccount must
        // be set before any event arrives.
        NotificationCompat.Builder builder =
                new NotificationCompat
                        .Builder(context, ("message_header_notification_message_id" +
                        "." + mEmmaAccount.getEmailAddress(context)))
                        .setSmallIcon(R.drawable.appicon_notificationbar_center)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(displayMessage))
                        .setOngoing(false);

        // Only the error case gets a content title; success shows just the message text.
        if (withError) {
            builder.setContentTitle(mContext.getString(R.string.notification_action_error));
        }

        // Reusing mNotificationId makes this replace the notification that triggered the action.
        notificationManager.notify(mNotificationId, builder.build());
    }
}
