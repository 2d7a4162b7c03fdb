/*
 * Resolves a folder and a message for display off the main thread and reports the result to a
 * listener. The constructors store the account, folder path and message id and, depending on the
 * overload, the header id, seen-flag and unique-id lists; lists not passed stay null.
 * doInBackground looks up the folder and, when it is found, the database message id and sender.
 * onPostExecute adds the caller's ids and lists to that same bundle and chooses between the result
 * callback and one of two error types.
 */
package de.meldalio.mail.emma.deeplink;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import de.meldalio.mail.util.DatabaseOperationUtils;

import de.meldalio.mail.model.messaging.Folder;
import lib.core.app.util.ListUtils;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

public class MessageLoaderTask extends AsyncTask<Void, Void, Bundle> {

    public static final String TAG = MessageLoaderTask.class.getSimpleName();

    public interface MessageLoaderTaskResultListener {

        /**
         * FOLDER_NOT_FOUND means no folder matched the path. MESSAGE_NOT_FOUND means the folder
         * exists but no stored message matched and the task was not started for a deep link.
         */
        enum ErrorType {
            FOLDER_NOT_FOUND,
            MESSAGE_NOT_FOUND;
        }

        public static final String EXTRA_FOLDER = "folder";

        public static final String EXTRA_MESSAGE_ID = "message_id";

        public static final String EXTRA_SENDER = "sender";

        public static final String EXTRA_SPICA_MESSAGE_ID = "spica_message_id";

        /**
         * Holds the whole unique-id list as a string ArrayList, not a single id.
         */
        public static final String EXTRA_SPICA_UNIQUE_MESSAGE_ID = "unique_message_id";

        public static final String EXTRA_SPICA_MESSAGE_HEADER_IDS = "spica_message_header_ids";

        public static final String EXTRA_SPICA_MESSAGE_HEADER_IS_SEEN = "spica_message_header_is_seen";

        public void onMessageLoaderResult(EmmaAccount emmaAccount, Bundle messageTaskBundle);

        public void onMessageLoaderError(ErrorType errorType);
    }

    public final String folderPath;

    public final Context context;

    public final String spicaMessageId;

    public final MessageLoaderTaskResultListener listener;

    /**
     * Stays null with the first constructor, and onPostExecute then omits the header-ids extra.
     */
    public List<String> messageHeaderIds;

    /**
     * Set only by the third constructor; when null, onPostExecute omits the seen-flags extra.
     */
    public List<Boolean> messageHeaderIsSeenList;

    public List<String> uniqueMessageIdList;

    public final EmmaAccount emmaAccount;

    /**
     * When true, a found folder is enough for a result even if the database message id is 0.
     */
    public final boolean isDeeplink;

    /**
     * Leaves messageHeaderIds and messageHeaderIsSeenList null.
     */
    public MessageLoaderTask(EmmaAccount emmaAccount, Context context, String folderPath,
                             String spicaMessageId, List<String> uniqueMessageIdList, boolean isDeeplink, MessageLoaderTaskResultListener listener) {
        super();

        Logger.debug(TAG, MessageLoaderTask.class.getSimpleName() + "#constructor ");

        this.isDeeplink = isDeeplink;
        this.context = context;
        this.listener = listener;

        this.emmaAccount = emmaAccount;
        this.folderPath = folderPath;
        this.spicaMessageId = spicaMessageId;
        this.uniqueMessageIdList = uniqueMessageIdList;

    }

    public MessageLoaderTask(EmmaAccount emmaAccount, Context context, String folderPath,
                             List<String> messageHeaderIds, String spicaMessageId, List<String> uniqueMessageIdList,
                             boolean isDeeplink, MessageLoaderTaskResultListener listener) {
        super();

        Logger.debug(TAG, MessageLoaderTask.class.getSimpleName() + "#constructor ");

        this.isDeeplink = isDeeplink;
        this.context = context;
        this.listener = listener;

        this.emmaAccount = emmaAccount;
        this.folderPath = folderPath;
        this.spicaMessageId = spicaMessageId;
        this.messageHeaderIds = messageHeaderIds;
        this.uniqueMessageIdList = uniqueMessageIdList;
    }

    public MessageLoaderTask(EmmaAccount emmaAccount, Context context, String folderPath,
                             List<String> messageHeaderIds, List<Boolean> messageHeaderIsSeenList, String spicaMessageId,
                             List<String> uniqueMessageIdList, boolean isDeeplink, MessageLoaderTaskResultListener listener) {
        super();

        Logger.debug(TAG, MessageLoaderTask.class.getSimpleName() + "#constructor ");

        this.isDeeplink = isDeeplink;
        this.context = context;
        this.listener = listener;

        this.emmaAccount = emmaAccount;
        this.folderPath = folderPath;
        this.spicaMessageId = spicaMessageId;
        this.messageHeaderIds = messageHeaderIds;
        this.messageHeaderIsSeenList = messageHeaderIsSeenList;
        this.uniqueMessageIdList = uniqueMessageIdList;
    }

    @Override
    public Bundle doInBackground(Void... params) {

        Logger.debug(TAG, MessageLoaderTask.class.getSimpleName() + "#doInBackground ");

        Bundle messageTaskBundle = new Bundle();

        // If no folder is found, the bundle stays empty. onPostExecute then reads a null folder
        // and a message id of 0, which is Bundle.getLong's default.
        Folder folder = DatabaseOperationUtils.getFolder(emmaAccount, this.context, folderPath);

        if (folder != null) {

            messageTaskBundle.putParcelable(MessageLoaderTaskResultListener.EXTRA_FOLDER, folder);
            // Looks the message up within the found folder by its spica message id. onPostExecute
            // treats any value above 0 as found.
            messageTaskBundle.putLong(MessageLoaderTaskResultListener.EXTRA_MESSAGE_ID, DatabaseOperationUtils.getMessageId(emmaAccount, this.context, folder, spicaMessageId));

            messageTaskBundle.putString(MessageLoaderTaskResultListener.EXTRA_SENDER, DatabaseOperationUtils.getSender(emmaAccount, this.context, folder, spicaMessageId));

        }

        return messageTaskBundle;
    }

    @Override
    public void onPostExecute(Bundle bundle) {
        Logger.debug(TAG, MessageLoaderTask.class.getSimpleName() + "#onPostExecute ");

        Folder folder = bundle.getParcelable(MessageLoaderTaskResultListener.EXTRA_FOLDER);
        long messageId = bundle.getLong(MessageLoaderTaskResultListener.EXTRA_MESSAGE_ID);
        bundle.putString(MessageLoaderTaskResultListener.EXTRA_SPICA_MESSAGE_ID, spicaMessageId);
        // The casts require callers to pass ArrayList instances, as DeepLink's constructor
        // creates; any other List type throws ClassCastException here. A null list casts without
        // error and is stored as null.
        bundle.putStringArrayList(MessageLoaderTaskResultListener.EXTRA_SPICA_UNIQUE_MESSAGE_ID, (ArrayList<String>) uniqueMessageIdList);
        if (messageHeaderIds != null) {
            bundle.putStringArrayList(MessageLoaderTaskResultListener.EXTRA_SPICA_MESSAGE_HEADER_IDS, (ArrayList<String>) messageHeaderIds);
        }
        if (messageHeaderIsSeenList != null) {
            // Seen flags travel as a boolean array, in the same index order as the header ids.
            bundle.putBooleanArray(MessageLoaderTaskResultListener.EXTRA_SPICA_MESSAGE_HEADER_IS_SEEN, ListUtils.toBooleanArray(messageHeaderIsSeenList));
        }

        // The message will be loaded either if the message exists in the database (messageId > 0)
        // or if the deeplink flag is true (we do not validate whether the message exists in the database, so messageId can be 0).
        if (folder != null && (messageId > 0 || isDeeplink)) {

            listener.onMessageLoaderResult(emmaAccount, bundle);

        } else {
            // Reached with a folder present only when messageId is 0 or less and isDeeplink is
            // false. For example, a normal open of a message that is not in the database reports
            // MESSAGE_NOT_FOUND.
            if (folder == null) {
                listener.onMessageLoaderError(MessageLoaderTaskResultListener.ErrorType.FOLDER_NOT_FOUND);
            } else {
                listener.onMessageLoaderError(MessageLoaderTaskResultListener.ErrorType.MESSAGE_NOT_FOUND);
            }
        }

    }

}
