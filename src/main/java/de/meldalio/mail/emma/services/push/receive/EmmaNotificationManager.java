/*
 * Turns push payloads into one status-bar notification per mail account, keeping the messages to
 * show in static per-account maps that every instance shares. The path runs from
 * showNotificationForMessage through showNotificationObjectFromData and fetchAndSaveMessageHeader,
 * which validates the bundle and fetches the message with a blocking request. It then adds the
 * message to messagesToShow; updateNotificationMessageList either cancels the notification or
 * posts the one built by buildNotificationFromMessageHeaders. Removing or clearing messages moves
 * them into lastMessagesToShow with a timestamp, and adding refuses any id still listed there
 * until flushRemovedMessagesCache evicts entries older than TIME_BLOCK_PUSH. Further members build
 * error and login notifications, manage per-account channels, re-register push and trigger a
 * one-off sync.
 */
package de.meldalio.mail.emma.services.push.receive;

import de.meldalio.mail.database.Contract;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncRequest;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;
import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AccountUtils;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.deeplink.DeepLink;
import de.meldalio.mail.emma.deeplink.DeepLinkUtil;
import de.meldalio.mail.emma.services.BackgroundProcessingService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.registration.PeriodicalRegistrationReceiver;
import de.meldalio.mail.emma.view.ContactPhotoLoader;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.preferences.UserPreferences;
import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.api.messaging.GetMessageRequest;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Handles push messages and takes care to show notifications
 *
 */
public class EmmaNotificationManager implements Injectable {

    public static final String TAG = EmmaNotificationManager.class.getSimpleName();

    /**
     * Used as the LIMIT of the inbox query in getMessageHeaders, so at most 50 rows are read.
     */
    public static final int EMAIL_ITEMS_IN_TO_SHOW = 50;

    /**
     * Fixed request code for the login notification's PendingIntent; with FLAG_UPDATE_CURRENT,
     * every login notification reuses and updates that one pending intent.
     */
    public static final int REQUEST_CODE = 0x29a;

    /**
     * Prepended with a space to the subject of high-priority messages, so a subject "Meeting"
     * becomes "! Meeting".
     */
    public static final String HIGH_PRIORITY_SYMBOL = "!";

    /**
     * Blocking time for message which is currently visible by the user in an open and opt-out status from pushes.
     */
    public static final long TIME_BLOCK_PUSH = 10 * 60 * 1000;// 10 min

    /**
     * id for login required notification
     */
    public static final int RELOGIN_ID = 85889;

    /**
     * This list consists of AddressListItems that will be displayed into pushes
     */
    public static final Map<String, List<Message>> messagesToShow = new HashMap<>();

    /**
     * Cache that keeps track of recently opened and then blocked push messages that should be blocked (no longer opt-in) for a while.
     */
    public static final Map<String, List<MessageTimestampWrapper>> lastMessagesToShow = new HashMap<>();

    public static int emmaPushErrorNotificationIdDebug = 0x1f5;

    /**
     * These three fields are set by the generated inject adapter only when the constructor's
     * context is an ObjectGraphProvider; fetchMessage and markMessage check emailMessagingService
     * for null before use.
     */
    @Inject
    public SpicaApiService spicaApiService;

    @Inject
    public EmailMessagingService emailMessagingService;

    @Inject
    public TrackingManager trackingManager;

    /**
     * The same context serves the content resolver, system services, resources, user preferences
     * and every PendingIntent built here.
     */
    public final Context context;


    public EmmaNotificationManager(Context context) {
        if (context instanceof ObjectGraphProvider) {
            // members are injected from the context's object graph
            ((ObjectGraphProvider) context).injectFromObjectGraph(this);
        }
        this.context = context;
    }

    /**
     * Negating compareTo puts the newest message first: a header sent at 10:00 sorts before one
     * sent at 09:00. Both headers must have a non-null date sent.
     */
    public static final Comparator<MessageHeader> BY_DATE_SENT_DECR = new Comparator<MessageHeader>() {
        @Override
        public int compare(MessageHeader msgHdrOne, MessageHeader msgHdrTwo) {
            return -msgHdrOne.getDateSent().compareTo(msgHdrTwo.getDateSent());
        }
    };

    /**
     * Fetches a noticifation object with all its header information according to the received data.
     *
     * @param emmaAccount wrapped current emma account
     * @param extras      the extras the provide information about the message
     * @throws IllegalPushInformationException
     * @throws NotificationMessageNullException
     */
    private void fetchAndSaveMessageHeader(EmmaAccount emmaAccount, Bundle extras) throws IllegalPushInformationException,
            NotificationMessageNullException {
        // Validation comes before any network work, so a bundle missing the message id, the folder
        // path, the account hash or both unique keys fails fast.
        if (!isBundleValid(extras)) {
            throw new IllegalPushInformationException("Bundle is null or does not contain all items");
        }
        PushMessage pushMessage = new PushMessage();
        pushMessage.messageId = extras.getString(NotificationBundleContract.BUNDLE_KEY_MESSAGE_ID);
        pushMessage.folderPath = extras.getString(NotificationBundleContract.BUNDLE_KEY_FOLDER_PATH);
        // Prefers "uniqueId" and falls back to "uniqueKey"; isBundleValid has already ensured that
        // at least one of them is non-empty. getMessage sends only the folder path and the message
        // id to the server.
        String trueUniqueId = extras.getString(NotificationBundleContract.BUNDLE_KEY_UNIQUE_ID);
        if (TextUtils.isEmpty(trueUniqueId)) {
            // fall back to the lower-case key
            trueUniqueId = extras.getString(NotificationBundleContract.BUNDLE_KEY_UNIQUE_KEY);
        }
        pushMessage.uniqueId = trueUniqueId;

        // Rejects the push when there is no account or no user preferences for it; the unique id
        // read above is not compared with anything here.
        if (emmaAccount == null || emmaAccount.getUserPreferences(context) == null) {
            throw new IllegalPushInformationException(
                    "Push message's uniqueId does not match current active user's uniqueId. Old Push or wrong filter applied?!");
        }

        // Blocks until the server answers or the request times out; a
        // NotificationMessageNullException propagates unchanged to the caller.
        Message sendMessageResponse = getMessage(emmaAccount, pushMessage);
        // A push for a message already marked seen yields no notification, because it is rejected
        // here before it is added to the list.
        boolean isMsgSeen = sendMessageResponse.getMessageHeader().isSeen();
        if (isMsgSeen) {
            throw new IllegalPushInformationException("Received a push notification for a seen message. msgId: "
                    + pushMessage.messageId);
        }
        // Keyed by the account's md5 hash; a duplicate id or an id that is still time-blocked is
        // silently skipped, yet the steps below still run.
        addMessageToPushNotificationList(emmaAccount.getMd5Hash(), sendMessageResponse);
        // The body is preloaded only on Wi-Fi and only when the user enabled preloading;
        // hasBeenClicked is false because no notification was tapped.
        if (shouldLoadMessageBody(emmaAccount)) {
            List<MessageHeader> messages = new ArrayList<>();
            messages.add(sendMessageResponse.getMessageHeader());
            fetchMessage(emmaAccount, messages, false);
        }
        // The widget refresh runs whether or not the body was preloaded.
        updateWidgetMessageList(emmaAccount);
    }

    /**
     * This string is used both as the channel id and as the channel group id in
     * registerEmailNotificationChannelForAccount, so each email address gets its own channel and
     * group.
     */
    public String getNotificationChannelIdForAccount(EmmaAccount emmaAccount) {
        return "message_header_notification_message_id." + emmaAccount.getEmailAddress(context);
    }

    /**
     * Pairs a header with the System.currentTimeMillis() at which it left the notification list,
     * which is what flushRemovedMessagesCache measures the block period from.
     */
    public class MessageTimestampWrapper {
        public final MessageHeader messageHeader;
        public final long timeStamp;

        public MessageTimestampWrapper(MessageHeader messageHeader, long timeStamp) {
            this.messageHeader = messageHeader;
            this.timeStamp = timeStamp;
        }
    }

    /**
     * Evicts blocked entries whose block has expired. For example, with timeStamp 1,000,000 the
     * limit is 1,600,000: at exactly 1,600,000 the entry stays (strict <), and at 1,600,001 it is
     * removed.
     */
    private void flushRemovedMessagesCache(String accountHashKey) {
        List<MessageTimestampWrapper> cachedOpenMessages = lastMessagesToShow.get(accountHashKey);
        if (cachedOpenMessages != null && !cachedOpenMessages.isEmpty()) {
            // An explicit iterator is used because removing from the list inside a for-each loop
            // would throw ConcurrentModificationException.
            for (Iterator<MessageTimestampWrapper> iterator = cachedOpenMessages.iterator(); iterator.hasNext(); ) {
                MessageTimestampWrapper cachedItem = iterator.next();
                long timeInCache = cachedItem.timeStamp + TIME_BLOCK_PUSH;
                long systemTime = System.currentTimeMillis();
                if (timeInCache < systemTime) {
                    Logger.debug(TAG,
                            "lastMessagesToShow remove Item : " + cachedItem.messageHeader.getMessageId() + " -- "
                                    + new Date(cachedItem.timeStamp));
                    iterator.remove();
                }
            }
            Logger.debug(TAG, "lastMessagesToShow size for account hash: " + accountHashKey + " is: " + cachedOpenMessages.size());
        }
    }

    /**
     * Reads the account's newest inbox headers, newest first, from the content provider and maps
     * each row to a MessageHeader; an empty or null cursor yields an empty list.
     */
    private List<MessageHeader> getMessageHeaders(String md5Hash) {
        List<MessageHeader> messageHeaders = new ArrayList<>();
        String folderPath = "INBOX";
        String[] arguments = new String[]{folderPath, md5Hash};
        String[] columns = new String[]{
                "_id",
                "account",
                "seen",
                "msg_id",
                "sender",
                "date_sent",
                "subject",
                "has_attachments",
                "answered",
                "forwarded"
        };

        // The two ? placeholders bind to arguments in order: the first to folderPath ("INBOX"),
        // the second to the md5 hash. Rows flagged as in progress are excluded.
        final String whereClause = "folder_path_string_hack" + " = ?" + " AND " +
                "is_msg_in_progress_atm" + " = 0"
                + " AND " +
                "account" + " = ?";

        // The LIMIT is appended to the sort-order argument because this query overload takes no
        // separate limit parameter.
        Cursor cursor = context.getContentResolver().query(
                Contract.Messages.Inbox.CONTENT_URI,
                columns,
                whereClause,
                arguments,
                "date_sent" + " DESC" + " LIMIT " + EMAIL_ITEMS_IN_TO_SHOW);

        // moveToFirst returns false for an empty result, which skips the loop and leaves the list
        // empty.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                MessageHeader msgHeader = new MessageHeader();
                // Text columns are looked up with getColumnIndex, while the numeric flags and the
                // date use getColumnIndexOrThrow, which fails loudly if the column is absent.
                msgHeader.setAccountMd5(cursor.getString(cursor.getColumnIndex("account")));
                msgHeader.setMessageId(cursor.getString(cursor.getColumnIndex("msg_id")));
                // sender is stored as JSON
                msgHeader.setSender(new Gson().fromJson(
                        cursor.getString(cursor.getColumnIndex("sender")), MessageAddress.class));
                // Flags are stored as integers: only the value 1 maps to true, and any other value
                // maps to false.
                msgHeader.setSeen(cursor.getInt(cursor.getColumnIndexOrThrow("seen")) == 1);
                msgHeader.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                msgHeader.setHasAttachments(cursor.getInt(cursor.getColumnIndexOrThrow("has_attachments")) == 1);
                // date_sent holds epoch milliseconds, which go straight into java.util.Date.
                msgHeader.setDateSent(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date_sent"))));
                msgHeader.setAnswered(cursor.getInt(cursor.getColumnIndexOrThrow("answered")) == 1);
                msgHeader.setForwarded(cursor.getInt(cursor.getColumnIndexOrThrow("forwarded")) == 1);
                messageHeaders.add(msgHeader);
                cursor.moveToNext();
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return messageHeaders;
    }

    /**
     * NEW_TASK is required to start an activity from a notification; CLEAR_TASK drops any existing
     * task so the target activity starts fresh.
     */
    public static void setIntentFlags(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * The tracking event extra tells the opened activity whether a single-message or a
     * multi-message notification was tapped; the account md5 identifies the account.
     */
    private void setIntentExtras(Intent intent, boolean singleNotification, EmmaAccount emmaAccount) {
        if (singleNotification) {

            intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT", "de.meldalio.mail.extra.EXTRA_SINGLE_NOTIFICATION");
        } else {
            intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT", "de.meldalio.mail.extra.MULTIPLE_NOTIFICATIONS");
        }
        intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_ACCOUNT_MD5", emmaAccount.getMd5Hash());
    }

    /**
     * Updates Notifications and sets the intent actions based on number of availabe {@code MessageHeaders} for each user.
     *
     * @param emmaAccount
     * @param tickPlayed
     */
    private void updateNotificationMessageList(EmmaAccount emmaAccount, boolean tickPlayed) {
        // When the app's notifications are disabled system-wide, nothing is posted or cancelled
        // and the list stays as it is.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }

        NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Each account has its own notification id in its preferences, so accounts get separate
        // notifications, and each notify with the same id replaces the previous one.
        int pushHeaderId = emmaAccount.getUserPreferences(context).getIncomingNotificationId();
        // Cancelling on an empty list guarantees that buildNotificationFromMessageHeaders, which
        // reads element 0, is never called with an empty list.
        if (getPushNotificationList(emmaAccount).isEmpty() || !emmaAccount.isNotificationsEnabled(context)) {
            nm.cancel(pushHeaderId);
            return;
        }
        nm.notify(pushHeaderId, buildNotificationFromMessageHeaders(emmaAccount, pushHeaderId, tickPlayed));
    }


    private void updateWidgetMessageList(EmmaAccount emmaAccount) {
        String messageTag = toString();
        emailMessagingService.getWidgetMessages(emmaAccount, true, messageTag);
    }

    /**
     * Every one of message id, folder path and account hash must be non-empty, plus at least one
     * of the two unique-id keys; a bundle that has only "uniqueKey" still passes.
     */
    private Boolean isBundleValid(Bundle data) {
        return data != null
                && !TextUtils.isEmpty(data.getString(NotificationBundleContract.BUNDLE_KEY_MESSAGE_ID))
                && !TextUtils.isEmpty(data.getString(NotificationBundleContract.BUNDLE_KEY_FOLDER_PATH))
                && !TextUtils.isEmpty(data.getString(NotificationBundleContract.BUNDLE_KEY_ACCOUNT_HASH))
                && (!TextUtils.isEmpty(data.getString(NotificationBundleContract.BUNDLE_KEY_UNIQUE_ID))
                || !TextUtils.isEmpty(data.getString(NotificationBundleContract.BUNDLE_KEY_UNIQUE_KEY)));
    }

    /**
     * The same RequestFuture is passed as both the success listener and the error listener, so the
     * server's answer or its error completes the future that is awaited below.
     */
    private Message getMessage(EmmaAccount emmaAccount, PushMessage pushMessage) throws NotificationMessageNullException {
        RequestFuture<Message> future = RequestFuture.newFuture();
        String folderPath = pushMessage.folderPath;
        String messageId = pushMessage.messageId;

        Logger.logToFile("telekomMailLogs.log","ENM: replyToMessage - getting the message for push. emmaAccount: " + emmaAccount.name
                + " folderPath: " + folderPath
                + " pushMessage.messageId:" + messageId);
        ApiRequest<Message> request = new GetMessageRequest(context,
                folderPath,
                messageId,
                future,
                future);
        SpicaApiService spicaApi = spicaApiService;
        spicaApi.prepareAndSubmit(EmmaAccountWrapper.get(emmaAccount), request);

        // block until the request finished
        Message currentNewMessage = null;
        try {
            // Blocks the calling thread for the request's total possible timeout plus 100 ms,
            // which leaves the request's own timeout a margin to fire first.
            currentNewMessage = future.get(request.getTotalPossibleTimeoutMs() + 100, TimeUnit.MILLISECONDS); //add extra 100 milliseconds to the request timeout
        } catch (ExecutionException ex) {
            Logger.debug(TAG, "ExecutionException: "
                    + "Fetching the message for push notification failed", ex);
            Logger.logToFile("telekomMailLogs.log",
                    "Fetching the message for push notification failed", ex);
            throw new NotificationMessageNullException("ExcecutionException", ex);
        } catch (TimeoutException | InterruptedException ex) {
            Logger.debug(TAG, "TimeoutExceptionOrInterruptedException: "
                    + "Fetching the message for push notification failed", ex);
            Logger.logToFile("telekomMailLogs.log", "Fetching the message for push notification failed", ex);
            throw new NotificationMessageNullException("TimeoutExceptionOrInterruptedException", ex);
        }

        // The future can also complete with a null response, which is treated like a failure.
        if (currentNewMessage == null) {
            throw new NotificationMessageNullException("Unknown error - currentNewMessage is just null");
        }
        return currentNewMessage;
    }

    /**
     * Builds a high-priority notification on the information channel that shows the exception
     * message; it has no content intent, so a tap only dismisses it through auto-cancel.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    /**
     * builds a notification in case of an error while receiving an incoming message
     */
    private Notification buildDebugNotification(Exception ex) {

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, "information_notification_message_id");
        // The null check keeps the title buildable when no exception is given.
        nb.setContentTitle("PushError: " + (ex==null?"was null":ex.getMessage()));
        nb.setContentText("EXTRACT LOGS NOW !!!!! GOGOGO");
        nb.setWhen(System.currentTimeMillis());
        nb.setPriority(NotificationCompat.PRIORITY_HIGH);
        nb.setTicker("EXTRACT LOGS PLEASE !!!");
        nb.setSmallIcon(R.drawable.warning_notificationbar_center);
        nb.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon_notificationbar_center));

        nb.setContentIntent(null);
        nb.setAutoCancel(true);
        nb.setLights(Color.RED, 500, 300);
        return nb.build();
    }

    public static void showDebugErrorNotification(NotificationManager nm, EmmaNotificationManager emmaNotificationManager, Exception ex) {
    }

    /**
     * Posts under the account's error notification id, so a later error replaces the earlier one
     * and removeErrorNotification can cancel it by the same id.
     */
    public static void showErrorNotification(Context context, EmmaAccount emmaAccount, String title, String message) {
        Notification notification = buildErrorNotification(context, emmaAccount, title, message);
        NotificationManager nm =
                (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        int emmaErrorNotificationId = emmaAccount.getUserPreferences(context).getErrorNotificationId();
        nm.notify(emmaErrorNotificationId , notification);
    }

    public static void removeErrorNotification(Context context, EmmaAccount emmaAccount) {
        NotificationManager nm =
                (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        int emmaErrorNotificationId = emmaAccount.getUserPreferences(context).getErrorNotificationId();
        nm.cancel(emmaErrorNotificationId); // cancels the notification with this id
    }


    /**
     * builds a notification in case of an error, opening the outbox on click
     * */
    public static Notification buildErrorNotification(Context context, EmmaAccount emmaAccount, String title, String message) {

        // Error, login and debug notifications all use the shared
        // "information_notification_message_id" channel rather than the per-account mail channels.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, "information_notification_message_id");
        nb.setSmallIcon(R.drawable.warning_notificationbar_center);
        nb.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon_notificationbar_center));
        nb.setWhen(new Date().getTime());
        nb.setTicker(title + " - " + message);
        nb.setContentTitle(title);
        nb.setContentText(message);
        // The lights arguments are the colour, then 5000 ms on and 5000 ms off; the same values
        // are used for the mail and login notifications.
        nb.setLights(0xFFE20074, 5000, 5000);

        // The sound is set only when a ringtone is configured; on Android 8.0 and later, the
        // channel's sound applies instead of the builder's.
        String ringTone = emmaAccount.getUserPreferences(context).getRingtone();
        if (!TextUtils.isEmpty(ringTone)) {
            nb.setSound(Uri.parse(ringTone));
        }

        NotificationCompat.InboxStyle infoStyle = new NotificationCompat.InboxStyle();
        infoStyle.setSummaryText(emmaAccount.getAccountDisplayName()); //display email address on last row
        infoStyle.setBigContentTitle(title);

        infoStyle.addLine(message);

        nb.setStyle(infoStyle);

        // Deep-links to the OUTBOX folder with an empty MessageHeader and no message id, so the
        // link names a folder and no single message.
        Uri intentUri = DeepLinkUtil.generateDeepLinkUri(context,emmaAccount,"OUTBOX", new MessageHeader(), null);
        Intent automaticAccountSetupStartIntent = new Intent("de.meldalio.mail.intent.action.ACTION_SHOW_OUTBOX", intentUri);

        setIntentFlags(automaticAccountSetupStartIntent);
        // The error notification id doubles as the request code, so each account keeps its own
        // pending intent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one with
        // that code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, emmaAccount.getUserPreferences(context).getErrorNotificationId(), automaticAccountSetupStartIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        nb.setContentIntent(pendingIntent);
        nb.setAutoCancel(true);

        return nb.build();
    }

    /**
     * Presents a notification object from the data received during a push session.
     *
     * @param emmaAccount  wrapped current emma account
     * @param extras       the extras the provide information about the message
     * @throws IllegalPushInformationException
     * @throws NotificationMessageNullException
     */
    private void showNotificationObjectFromData(EmmaAccount emmaAccount, Bundle extras) throws IllegalPushInformationException, NotificationMessageNullException {
        // If the fetch throws, the notification step below is skipped and the posted notification
        // stays unchanged. Passing true lets the rebuilt notification play its ticker and sound.
        Logger.debug(TAG, "EmmaNotificationManager#getNotificationObjectFromData. intent extras:" + extras);
        fetchAndSaveMessageHeader(emmaAccount, extras);
        updateNotificationMessageList(emmaAccount, true);
    }

    private boolean shouldLoadMessageBody(EmmaAccount emmaAccount) {
        // Both conditions must hold: a Wi-Fi connection and the user's preload preference.
        return NetworkUtils.getConnectionType(context) == NetworkUtils.ConnectionType.WIFI && emmaAccount.getUserPreferences(context).isUserPreloadMail();
    }

    /**
     * Fetches the given messages via the messaging service, if it is available.
     *
     * @param emmaAccount
     * @param messageHeaders
     * @param hasBeenClicked
     */
    public void fetchMessage(EmmaAccount emmaAccount, List<MessageHeader> messageHeaders, boolean hasBeenClicked) {
        // The service is null when the context supplied no object graph, and then the call is
        // skipped.
        if (emailMessagingService != null) {
            emailMessagingService.fetchMessage(emmaAccount, messageHeaders, false, hasBeenClicked);
        }

    }

    /**
     * Add a message to the push notification list for its account.
     *
     * @param sendMessageResponse
     */
    private void addMessageToPushNotificationList(final String accountMd5Hash,
                                                  final Message sendMessageResponse) {
        // A null response is ignored, so neither list is created for the account.
        if (sendMessageResponse == null) {
            return;
        }
        // Any exception, such as a header without a message id, is only printed, and the message
        // is not added.
        try {
            List<Message> itemsToShow = messagesToShow.get(accountMd5Hash);
            if (itemsToShow != null) {
                for (Message item : itemsToShow) {
                    // Duplicates are detected by message id only; unlike removal, the folder is
                    // not compared.
                    if (item.getMessageHeader().getMessageId().equals(sendMessageResponse.getMessageHeader().getMessageId())) {
                        // This message has already been added to the notification, therefore return
                        return;
                    }
                }
            } else {
                // The display list is created before the block check, so an account can keep an
                // empty list, which getPushNotificationList then returns as empty.
                itemsToShow = new ArrayList<>();
                messagesToShow.put(accountMd5Hash, itemsToShow);
            }

            List<MessageTimestampWrapper> timeBlockedItems = lastMessagesToShow.get(accountMd5Hash);
            if (timeBlockedItems == null) {
                timeBlockedItems = new ArrayList<>();
                lastMessagesToShow.put(accountMd5Hash, timeBlockedItems);
            }
            // Entries leave lastMessagesToShow only when flushRemovedMessagesCache runs, which
            // happens on removal or clearing, so a block lasts at least TIME_BLOCK_PUSH.
            for (MessageTimestampWrapper items : timeBlockedItems) {
                if (items.messageHeader.getMessageId().equals(sendMessageResponse.getMessageHeader().getMessageId())) {
                    // within TIME_BLOCK_PUSH no push possible
                    return;
                }
            }

            // Messages are appended in arrival order; buildNotificationFromMessageHeaders sorts by
            // date sent.
            itemsToShow.add(sendMessageResponse);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the message from the push notification list and blocks it for {@link #TIME_BLOCK_PUSH}.
     *
     * @param accountMd5Hash
     * @param messageId
     * @param folder
     */
    private boolean removeMessageFromPushNotificationList(final String accountMd5Hash,
                                                       final String messageId,
                                                       final FolderPath folder) {
        // Only entries whose message id and folder both match are removed; each one is
        // time-blocked with the current time, and true is returned if any was removed.
        List<Message> itemsToShow = messagesToShow.get(accountMd5Hash);
        List<MessageTimestampWrapper> timeBlockedMessageHeaders = lastMessagesToShow.get(accountMd5Hash);
        boolean itemRemoved = false;

        // With no display list for the account, nothing is removed and the cache is not flushed.
        if (itemsToShow == null) {
            return false;
        }

        for (Iterator<Message> iterator = itemsToShow.iterator(); iterator.hasNext(); ) {
            Message itemToRemove = iterator.next();
            if (itemToRemove.getMessageHeader().getMessageId().equals(messageId) && itemToRemove.getMessageHeader().getFolderPath().equals(folder)) {
                Logger.debug(TAG,
                        "lastMessagesToShow add Item : " + itemToRemove.getMessageHeader().getMessageId() + " -- "
                                + new Date(System.currentTimeMillis()));
                // addMessageToPushNotificationList creates the blocked list right after the
                // display list, so an account that has a display list here also has a blocked
                // list.
                timeBlockedMessageHeaders.add(new MessageTimestampWrapper(itemToRemove.getMessageHeader(),
                        System.currentTimeMillis()));
                iterator.remove();
                itemRemoved = true;
            }
        }
        // Expired blocks are flushed on every removal attempt that reaches this point, even when
        // nothing matched.
        flushRemovedMessagesCache(accountMd5Hash);
        return itemRemoved;
    }

    /**
     * @param emmaAccount
     * @return
     */
    private List<Message> getPushNotificationList(final EmmaAccount emmaAccount) {
        // Returns the live list held in the static map rather than a copy, or an immutable empty
        // list, so callers never see null.
        final String accountMd5Hash = emmaAccount.getMd5Hash();
        List<Message> result = messagesToShow.get(accountMd5Hash);
        if (result == null) {
            result = Collections.emptyList();
        }
        return result;
    }

    /**
     * Builds notification object from all those items received in the messagesToShow list.
     *
     * @param emmaAccount
     * @param notificationId
     * @param tickerPlayed
     * @return
     */
    private Notification buildNotificationFromMessageHeaders(EmmaAccount emmaAccount, int notificationId, boolean tickerPlayed) {
        // The list is non-empty here because updateNotificationMessageList cancels instead of
        // building when it is empty.
        List<Message> sendMessageResponseList = getPushNotificationList(emmaAccount);
        List<MessageHeader> messageHeaders = new ArrayList<>();
        for (Message sendMessageResponse : sendMessageResponseList) {
            messageHeaders.add(sendMessageResponse.getMessageHeader());
        }

        // Sorting items by send date descending
        Collections.sort(messageHeaders, BY_DATE_SENT_DECR);

        // Prepare the notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getNotificationChannelIdForAccount(emmaAccount));

        builder.setSmallIcon(R.drawable.appicon_notificationbar_center);

        // Because each rebuild reuses the account's notification id, this keeps updates to an
        // already-shown notification from sounding or vibrating again.
        builder.setOnlyAlertOnce(true);

        int totalNumberOfNotifications = messageHeaders.size();
        // Element 0 of the unsorted list is read only in the single-message branch, where both
        // lists hold the same single entry.
        Message sendMessageResponse = sendMessageResponseList.get(0);
        MessageHeader messageHeader = messageHeaders.get(0);
        MessageAddress emailAddress = messageHeader.getSender();
        // The timestamp shown is the date sent of the newest message, because the headers were
        // sorted newest first.
        builder.setWhen(messageHeader.getDateSent().getTime());
        // Rebuilds after a removal pass false, so they neither set a ticker nor a sound.
        if (tickerPlayed) {
            builder.setTicker(getSummary(messageHeader));
            String ringTone = emmaAccount.getUserPreferences(context).getRingtone();
            if (!TextUtils.isEmpty(ringTone)) {
                builder.setSound(Uri.parse(ringTone));
            }
        }
        // The count is both the plural selector and the format argument; for 3 messages, the
        // plural form for 3 is chosen with 3 filled in.
        String contentTitle = context.getResources().getQuantityString(R.plurals.push_notification_new_messages,
                totalNumberOfNotifications, totalNumberOfNotifications);
        builder.setContentTitle(contentTitle);
        // A single high-priority message raises the priority of the whole notification.
        int priority = NotificationCompat.PRIORITY_DEFAULT;
        for (MessageHeader msgHeader : messageHeaders) {
            if (msgHeader.getPriority() == Priority.HIGH) {
                priority = NotificationCompat.PRIORITY_HIGH;
                break;
            }
        }
        builder.setPriority(priority);
        builder.setLights(0xFFE20074, 5000, 5000);

        // With exactly one message, the notification shows the sender's photo, name and subject
        // and the plain-text body; the photo is loaded synchronously on the calling thread.
        if (totalNumberOfNotifications == 1) {
            Bitmap largeIcon = ContactPhotoLoader.loadBitmapSynchronous(context, emailAddress.getAddress());
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            String subject = messageHeader.getSubject();
            if (priority == NotificationCompat.PRIORITY_HIGH) {
                subject = HIGH_PRIORITY_SYMBOL + " " + subject;
            }
            String bodyPlainText = getPlainTextRepresentation(sendMessageResponse.getMessageBody().getContent());
            // This replaces the plural title set above with the sender's name.
            builder.setContentTitle(emailAddress.getName());
            builder.setContentText(subject);
            builder.setStyle(new NotificationCompat.InboxStyle().addLine(bodyPlainText));
            builder.setSubText(emmaAccount.getAccountDisplayName());
        } else {

            // With several messages, each gets one getSummary line in newest-first order, under
            // the plural title and with the account name as summary.
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            List<MessageHeader> msgHeadersToList = new ArrayList<>(messageHeaders);

            inboxStyle.setBigContentTitle(contentTitle);
            for(MessageHeader addressListType:msgHeadersToList) {
                inboxStyle.addLine(getSummary(addressListType));
            }
            inboxStyle.setSummaryText(emmaAccount.getAccountDisplayName());
            builder.setStyle(inboxStyle);
        }
        // The delete intent fires when the user dismisses the notification; the per-account
        // request code from preferences keeps each account's delete intent separate.
        Intent deleteNotificationIntent = new Intent("de.meldalio.mail.emma.push.deletenotificationlist");
        deleteNotificationIntent.putExtra("de.meldalio.mail.push.EXTRA_ACCOUNT_MD", emmaAccount.getMd5Hash());

        int deleteRequest = emmaAccount.getUserPreferences(context).getNotificationDeletePendingIntentId();
        PendingIntent deleteNotificationPendingIntent = PendingIntent.getBroadcast(context,
                deleteRequest,
                deleteNotificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(deleteNotificationPendingIntent);

        // Intent associated with the whole notification
        Intent intent = null;
        PendingIntent contentIntent = null;

        boolean singleNotification = totalNumberOfNotifications == 1;

        // A single notification deep-links straight to the message and gets action buttons;
        // several notifications open the inbox.
        if (singleNotification) {
            // creates an intent that directly jumps into that message
            String folderPath = messageHeader.getFolderPath().getFolderPath();
            String messageId = messageHeader.getMessageId();

            // An empty folder path is replaced with "INBOX", so the deep link always names a
            // folder.
            if (TextUtils.isEmpty(folderPath)) {
                // ACTION_SHOW_INBOX_MESSAGE needs to have a folder path!
                folderPath = "INBOX";
            }

            Uri inboxItemIntentUri = DeepLinkUtil.generateDeepLinkUri(context,
                    emmaAccount,
                    folderPath,
                    messageHeader, messageId);
            intent = new Intent(
                    "de.meldalio.mail.intent.action.ACTION_SHOW_INBOX_MESSAGE",
                    inboxItemIntentUri);

            // Drafts get no reply or mark-as-read action, but they still get the delete action
            // below.
            if (!messageHeader.isDraft()) {// add reply and mark as read options
                // Build reply button
                PendingIntent replyPendingIntent = null;

                // On API 23 and later, the reply goes to a broadcast receiver that handles inline
                // text; older versions open the reply composer through a deep link.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // the reply is handled by a BroadcastReceiver
                    Intent replyIntent = new Intent(context, NotificationCallbackReceiver.class);
                    replyIntent.putExtra("args:MESSAGE_ID", messageId);
                    replyIntent.setAction("de.meldalio.mail.emma.push.replytomessage");
                    replyIntent.putExtra("de.meldalio.mail.push.EXTRA_ACCOUNT_MD", emmaAccount.getMd5Hash());
                    replyIntent.putExtra("key_notification_id", notificationId);
                    // Reply, mark-read and delete all use notificationId as request code, but
                    // their intents differ in action, so they stay distinct PendingIntents and
                    // each keeps its own extras.
                    replyPendingIntent = PendingIntent.getBroadcast(context,
                            notificationId,
                            replyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                } else {
                    // If reply, set up deep link to reply composer
                    Uri composerReplyIntentUri = DeepLinkUtil.generateDeepLinkUri(context,
                            emmaAccount,
                            folderPath,
                            messageHeader,
                            messageId,
                            DeepLink.CommandType.REPLY);
                    Intent composerReplyIntent = new Intent(
                            "de.meldalio.mail.intent.action.ACTION_REPLY_TO_MESSAGE",
                            composerReplyIntentUri);
                    composerReplyIntent.putExtra("de.meldalio.mail.push.EXTRA_ACCOUNT_MD",
                            emmaAccount.getMd5Hash());
                    composerReplyIntent.putExtra("key_notification_id",
                            notificationId);

                    replyPendingIntent = PendingIntent.getActivity(context,
                            notificationId,
                            composerReplyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }


                String replyLabel = context.getString(R.string.notification_action_reply);
                // The reply text typed in the notification is delivered under this RemoteInput
                // result key, which the reply target reads.
                RemoteInput remoteInput = new RemoteInput.Builder("de.meldalio.mail.intent.action.ACTION_COMPOSE_REPLY")
                        .setLabel(replyLabel)
                        .build();
                NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(
                        0,
                        context.getString(R.string.notification_action_reply),
                        replyPendingIntent)
                        .addRemoteInput(remoteInput)
                        .build();
                builder.addAction(replyAction);


                Intent callbackIntent = new Intent(context, NotificationCallbackReceiver.class);
                callbackIntent.putExtra("args:MESSAGE_ID", messageId);
                callbackIntent.setAction("de.meldalio.mail.emma.push.markmessageasread");
                callbackIntent.putExtra("de.meldalio.mail.push.EXTRA_ACCOUNT_MD", emmaAccount.getMd5Hash());
                callbackIntent.putExtra("key_notification_id", notificationId);
                // Only the mark-as-read intent carries the full header, in addition to the message
                // id.
                callbackIntent.putExtra("key_message_header", messageHeader);
                PendingIntent markReadPendingIntent = PendingIntent.getBroadcast(context,
                        notificationId,
                        callbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Action markReadAction = new NotificationCompat.Action(
                        0,
                        context.getString(R.string.notification_action_mark_as_read),
                        markReadPendingIntent);
                builder.addAction(markReadAction);
            }

            // Build delete button
            Intent callbackIntent = new Intent(context, NotificationCallbackReceiver.class);
            callbackIntent.putExtra("args:MESSAGE_ID", messageId);
            callbackIntent.setAction("de.meldalio.mail.emma.push.deletemessage");
            callbackIntent.putExtra("de.meldalio.mail.push.EXTRA_ACCOUNT_MD", emmaAccount.getMd5Hash());
            callbackIntent.putExtra("key_notification_id", notificationId);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
                    notificationId,
                    callbackIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Action deleteAction = new NotificationCompat.Action(R.drawable.ic_delete,
                    context.getString(R.string.notification_action_delete), deletePendingIntent);
            builder.addAction(deleteAction);
        } else {// multiple notifications
            // opens the inbox
            Uri inboxIntentUri = DeepLinkUtil.generateDeepLinkUri(context,
                    emmaAccount,
                    "INBOX",
                    null);
            intent = new Intent(
                    "de.meldalio.mail.intent.action.ACTION_SHOW_INBOX",
                    inboxIntentUri);
        }

        // pack up Intent for multiple and single notification
        setIntentFlags(intent);
        // These extras are added after the intent is chosen, so both the single and the multiple
        // case carry the tracking information.
        setIntentExtras(intent, singleNotification, emmaAccount);
        emmaAccount.getUserPreferences(context).getIncomingNotificationId();
        // The content intent starts an activity while the action intents are broadcasts, so
        // sharing notificationId as request code does not make them collide.
        contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);

        builder.setAutoCancel(true);

        String event = singleNotification == true ? "mail-app.single-notification.show"
                : "mail-app.multiple-notification.show";
        // Every build is tracked, including rebuilds after a removal, and this needs
        // trackingManager to have been injected.
        trackingManager.trackNotificationEventWithWebtrekk(event, emmaAccount);

        return builder.build();
    }

    /**
     * Formats "sender name: subject" and adds the priority symbol for high priority, for example
     * "<name>: ! Hi"; without a sender, only the subject is returned.
     */
    public static String getSummary(MessageHeader addressListType) {
        String subject = addressListType.getSubject();
        if (addressListType.getPriority() != null && addressListType.getPriority() == Priority.HIGH) {
            subject = HIGH_PRIORITY_SYMBOL + " " + addressListType.getSubject();
        }

        if (addressListType.getSender() != null) {
            return addressListType.getSender().getName() + ": " + subject;
        }
        return subject;
    }

    /* *****************HELPER**************************/

    /**
     * Strips the HTML markup from the given content.
     */
    private String getPlainTextRepresentation(String contentAreaText) {
        // Jsoup parses the HTML and text() returns its visible text with the whitespace
        // normalised.
        Document doc = Jsoup.parse(contentAreaText);
        return doc.text();
    }

    public boolean isPushNotificationEnabled(EmmaAccount emmaAccount) {
        // True only when there is an account, its notifications are enabled and a non-empty push
        // token is stored.
        boolean hasValidToken = emmaAccount != null && emmaAccount.isNotificationsEnabled(context) && !TextUtils.isEmpty(emmaAccount.getUserPreferences(context).getPushToken());
        return hasValidToken;
    }

    public Notification buildGmailLoginNotification() {
        return buildLoginNotification(context.getResources().getString(R.string.notification_login_required_title),
                context.getResources().getString(R.string.notification_gmail_login_required_content));
    }

    /**
     * Both public builders differ only in the content string resource.
     */
    public Notification buildLoginNotification() {
        return buildLoginNotification(context.getResources().getString(R.string.notification_login_required_title),
                context.getResources().getString(R.string.notification_login_required_content));
    }

    /**
     * The notification is ongoing, so the user cannot swipe it away; a tap opens MainActivity, and
     * auto-cancel removes it then. Posting it under an id is left to the caller.
     */
    private Notification buildLoginNotification(String title, String message) {
        Context applicationContext = context;
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, "information_notification_message_id");
        nb.setSmallIcon(R.drawable.warning_notificationbar_center);
        nb.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon_notificationbar_center));

        nb.setWhen(System.currentTimeMillis());
        nb.setTicker(title);
        nb.setContentTitle(title);
        nb.setContentText(message);
        nb.setPriority(NotificationCompat.PRIORITY_HIGH);
        nb.setLights(0xFFE20074, 5000, 5000);

        // opens the main activity
        Intent loginIntent = new Intent(context, MainActivity.class);

        setIntentFlags(loginIntent);

        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, REQUEST_CODE, loginIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        nb.setContentIntent(pendingIntent);

        nb.setAutoCancel(true);
        nb.setOngoing(true);

        return nb.build();
    }

    /**
     * Removes the push and error notifications of the account.
     *
     * @param emmaAccount
     */
    public void removeAllNotifications(EmmaAccount emmaAccount) {
        // Clearing the list first time-blocks the messages it held, so pushes arriving for them
        // right after are ignored; then both the mail and the error notification are cancelled.
        clearPushNotificationList(emmaAccount);

        UserPreferences userPrefs = emmaAccount.getUserPreferences(context);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(userPrefs.getIncomingNotificationId());
        nm.cancel(userPrefs.getErrorNotificationId());
    }

    /**
     * Clears the push notification list of the account and blocks its messages for {@link #TIME_BLOCK_PUSH}.
     *
     * @param emmaAccount
     */
    public void clearPushNotificationList(EmmaAccount emmaAccount) {
        if (emmaAccount == null) {
            return;
        }

        String accountHashKey = emmaAccount.getMd5Hash();
        List<Message> messagesToClear = messagesToShow.get(accountHashKey);
        // The blocked list is created together with the display list in
        // addMessageToPushNotificationList, so it exists whenever messagesToClear does.
        List<MessageTimestampWrapper> timeBlockedMessageHeaders = lastMessagesToShow.get(accountHashKey);

        if (messagesToClear != null) {
            for (Message currentItem : messagesToClear) {
                Logger.debug(TAG,
                        "lastMessagesToShow add Item : " + currentItem.getMessageHeader().getMessageId() + " -- "
                                + new Date(System.currentTimeMillis()));
                timeBlockedMessageHeaders.add(new MessageTimestampWrapper(currentItem.getMessageHeader(),
                        System.currentTimeMillis()));
            }
        }

        // The display list is dropped, while the blocked list is kept so that the new blocks stay
        // effective.
        flushRemovedMessagesCache(accountHashKey);
        messagesToShow.remove(accountHashKey);
    }

    /**
     * All accounts get registered for push again (hard refresh) and the registration timer is restarted.
     */
    public void disableAndEnablePushNotifications() {
        // Triggers a hard re-registration of all accounts in the background, then restarts the
        // periodic registration timer.
        emailMessagingService.registerAllAccountsForPushBackground(BackgroundProcessingService.Action.PUSH_HARD_REFRESH_ALL_BACKGROUND);
        PeriodicalRegistrationReceiver.startRegisteringTimer(context);
    }

    /**
     * All accounts get registered for push and the registration timer is restarted.
     */
    public void enablePushNotifications(boolean onlyCurrentUser) {
        // Both branches register all accounts; the flag only chooses between the background call
        // and the direct call before the timer restarts.
        if (onlyCurrentUser) {
            emailMessagingService.registerAllAccountsForPushBackground(BackgroundProcessingService.Action.PUSH_REGISTER_ALL);
        } else {
            emailMessagingService.registerAllAccountsForPush(BackgroundProcessingService.Action.PUSH_REGISTER_ALL);
        }
        PeriodicalRegistrationReceiver.startRegisteringTimer(context);
    }

    /**
     * Delegates marking of the messages to the messaging service, if it is available.
     *
     * @param emmaAccount
     * @param idList
     * @param markAsSeen
     * @param showMessage
     */
    public void markMessage(final EmmaAccount emmaAccount, final HashMap<String, List<MessageHeader>> idList,
                            final boolean showMessage, final boolean markAsSeen, final String requestIds) {
        // Skipped when the messaging service was not injected.
        if (emailMessagingService != null) {
            emailMessagingService.markMessage(emmaAccount, idList, showMessage, markAsSeen, requestIds);
        }
    }

    public void removeNotificationForMessage(EmmaAccount emmaAccount, String messageId, FolderPath folder) {
        // Rebuilds only when something was removed; the rebuild plays no sound, and an emptied
        // list cancels the notification.
        boolean itemsRemoved = removeMessageFromPushNotificationList(emmaAccount.getMd5Hash(), messageId, folder);
        if (itemsRemoved) {
            updateNotificationMessageList(emmaAccount, false);
        }
    }

    /**
     * Creates a group and a channel that share the per-account id; the channel has default
     * importance, no lights, no vibration, public lock-screen visibility and the configured
     * ringtone if there is one.
     */
    public void registerEmailNotificationChannelForAccount(EmmaAccount emmaAccount) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannelGroup channelGroup =
                new NotificationChannelGroup(getNotificationChannelIdForAccount(emmaAccount),
                        emmaAccount.getAccountDisplayName());
        notificationManager.createNotificationChannelGroup(channelGroup);

        CharSequence channelName = context.getString(R.string.notification_channel_message_header_notification);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(getNotificationChannelIdForAccount(emmaAccount),
                channelName, importance);
        channel.setGroup(channelGroup.getId());
        channel.enableLights(false);
        String ringTone = emmaAccount.getUserPreferences(context).getRingtone();
        if (!TextUtils.isEmpty(ringTone)) {
            channel.setSound(Uri.parse(ringTone), null);
        }
        channel.enableVibration(false);
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        notificationManager.createNotificationChannel(channel);
    }

    public void removeEmailNotificationChannelForAccount(EmmaAccount emmaAccount) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Deleting a channel group also deletes the channels inside it, which removes the
        // account's mail channel.
        notificationManager.deleteNotificationChannelGroup(getNotificationChannelIdForAccount(emmaAccount));
    }

    /**
     * Requests a one-off manual sync for the account's sync adapter with the given extras and no
     * retry; a null account is ignored.
     */
    @SuppressLint("NewApi")
    public void triggerSyncAdapter(EmmaAccount emmaAccount, Bundle extras) {
        if (emmaAccount == null) {
            return;
        }

        SyncRequest request = new SyncRequest.Builder()
                .setSyncAdapter(emmaAccount.getAccount(), "de.meldalio.mail.provider")
                .setExtras(extras)
                .setNoRetry(true)
                .syncOnce()
                .setManual(true)
                .build();
        ContentResolver.requestSync(request);
    }

    public static class PushMessage {
        public String messageId;
        public String folderPath;
        public String uniqueId;

        /**
         * The private constructor means only this class creates push messages.
         */
        private PushMessage() {
        }
    }

    public interface IGetHeaderResultListener {
        void onResult(MessageHeader msgHdr, Exception ex);
    }

    /**
     * These are the keys that isBundleValid and fetchAndSaveMessageHeader read from the push
     * bundle.
     */
    public class NotificationBundleContract {
        public static final String BUNDLE_KEY_MESSAGE_ID = "messageId";
        public static final String BUNDLE_KEY_FOLDER_PATH = "folderPath";
        public static final String BUNDLE_KEY_ACCOUNT_HASH = "accountHash";
        public static final String BUNDLE_KEY_UNIQUE_ID = "uniqueId";
        public static final String BUNDLE_KEY_UNIQUE_KEY = "uniqueKey";
    }

    public static String getBundleInformation(final Bundle data) {
        return "";
    }

    /**
     * This is the entry point for a single push: it returns early unless AccountUtils accepts the
     * account, and it logs rather than rethrows both push exceptions.
     */
    public void showNotificationForMessage(EmmaAccount emmaAccount, final Bundle extras) {
        if(!AccountUtils.isTelekomAccount(context, emmaAccount)) {
            return;
        }

        NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (emmaAccount == null) {
            return;
        }
        Logger.debug(TAG, "Push message received, extras are = " + extras);
        // Invalid or already-seen pushes are logged as warnings, while failed fetches are logged
        // as errors together with the wrapped Volley exception.
        try {
            showNotificationObjectFromData(emmaAccount, extras);
        } catch (IllegalPushInformationException ex) {
            Logger.warn(TAG, "Received push information are invalid", ex);
            Logger.logToFile( "telekomMailPushLog.log","Received push information are invalid. Info: " + getBundleInformation(extras)
                        + " Cause:" + ex.getCause()
                        + " message:" + ex.getMessage(),
                    ex );
        } catch (NotificationMessageNullException ex) {
            Logger.error(TAG, "Fetch of message failed", ex);
            Logger.logToFile("telekomMailPushLog.log", "Received push information are invalid. Info: " + getBundleInformation(extras) , ex);
            Logger.logToFile("telekomMailPushLog.log", "Received push information are invalid. Original Exception: ", ex.getOriginalVolleyException());
            showDebugErrorNotification(nm, this, ex);
        }
    }

    /**
     * Batch variant that adds every unseen message directly, without a fetch or bundle validation,
     * then refreshes the widget and the notification once.
     */
    public void showNotificationForMessages(EmmaAccount emmaAccount, Collection<Message> sendMessageResponses) {
        if (!emmaAccount.isNotificationsEnabled(context)) {
            return;
        }
        boolean isUpdated = false; // this indicates changes to the notifications
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        for (Message sendMessageResponse : sendMessageResponses) {
            MessageHeader msgHeader = sendMessageResponse.getMessageHeader();
            if (msgHeader.isSeen()) {
                // already read messages are not shown
                continue;
            }
            String msgId = msgHeader.getMessageId();
            try {
                addMessageToPushNotificationList(emmaAccount.getMd5Hash(), sendMessageResponse);
            } catch (Exception ex) {
                Logger.error(TAG, ex, "Failed to add message to notification [messageId='%s']", msgId);

                showDebugErrorNotification(nm, this, ex);
            }
            // The flag is set even when the add was skipped as a duplicate or threw, so any unseen
            // message in the batch triggers a rebuild.
            isUpdated = true;
        }

        if (isUpdated) {
            // updates the widget data
            updateWidgetMessageList(emmaAccount);
            // The ticker is requested on the rebuild, but setOnlyAlertOnce keeps an already-shown
            // notification from alerting again.
            updateNotificationMessageList(emmaAccount, true);
        }
    }
}
