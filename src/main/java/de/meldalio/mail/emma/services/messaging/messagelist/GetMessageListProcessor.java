/*
 * Abstract base for loading one page of a folder's message list and storing it in the local
 * provider. newInstance picks the Spica or the third-party subclass from the account type. run
 * checks the requested count and connectivity, then calls the subclass's doGetMessageList, which
 * reports back through onResponse or onErrorResponse. onResponse tags each header with the account
 * hash and can fetch attachment previews. insertData then bulk-inserts the headers, optionally
 * clearing the folder first, updates the folder counts in both the database and the preferences,
 * stores the previews and posts a success event. Every outcome is posted on eventBus as a
 * MessageEvent under EVENT_ACTION for subscriberId.
 */
package de.meldalio.mail.emma.services.messaging.messagelist;

import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.MessageInboxTable;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.util.DatabaseOperationUtils;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import de.meldalio.mail.model.messaging.AttachmentPreview;
import de.meldalio.mail.model.messaging.ContentPreview;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.MessageList;
import mail.telekom.de.database.AttachmentPreviewQuery;
import de.meldalio.mail.database.DatabaseOpener;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.service.internal.spica.data.FolderContentResponse;
import mail.telekom.de.spica.service.internal.spica.data.MessageListContentPreviewsResponse;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;

public abstract class GetMessageListProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = GetMessageListProcessor.class.getName();

    public static final String EXTRA_MESSAGE_LIST = "message_list";

    public static final String EVENT_ACTION = "event_action_get_messages";

    /**
     * Not final because findFolderId may fill it later; -1 means the folder row is not yet known.
     */
    public long folderId;
    public final String folderPath;
    public final int startIndex;
    public final int messageListCount;
    public final boolean clearFirst;

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    @Inject
    public DatabaseOpener dbOpener;

    public GetMessageListProcessor(Context context, Intent intent) {
        super(context, intent);

        // Missing extras fall back to -1 for folder id, to 0 for start index and count, and to
        // false for clearFirst. A count of 0 makes run fail without a request.
        folderId = intent.getLongExtra("args:FOLDER_ID", -1l);
        folderPath = intent.getStringExtra("args:KEY_FOLDER_PATH");
        startIndex = intent.getIntExtra("args:START_INDEX", 0);
        messageListCount = intent.getIntExtra("args:COUNT", 0);
        clearFirst = intent.getBooleanExtra("args:CLEAR_FIRST", false);
    }

    /**
     * Returns null when the account is null or its preferences are blocked, so callers must check
     * for null. A TelekomAccount gets the Spica variant, and every other account gets the
     * third-party variant, which later casts it to ThirdPartyAccountApi.
     */
    public static Runnable newInstance(Context context, EmmaAccount emmaAccount, Intent intent) {

        Runnable instance = null;

        if (emmaAccount != null && !emmaAccount.getUserPreferences(context).isBlocked())
            instance = emmaAccount instanceof TelekomAccount ? new SpicaGetMessageListProcessor(context, intent) :
                    new ThirdPartyGetMessageListProcessor(context, intent);
        return instance;
    }

    /**
     * Resolves folderId from the folders table by path and account hash and takes the first
     * matching row. If there is no row or the cursor is null, folderId keeps its previous value
     * (-1 in the clearing path).
     */
    private void findFolderId() {

        final String[] projection = {"_id"};
        final String[] whereValues = {folderPath, emmaAccount.getMd5Hash()};

        Cursor cursor = contentResolver.query(
                Contract.Folders.CONTENT_URI,
                projection,
                "path=? AND account=?",
                whereValues,
                null);

        if (cursor != null) {

            try {

                if (cursor.moveToFirst()) {

                    folderId = cursor.getLong(0);
                }
            } finally {
                // Closing in finally releases the cursor even if reading the column throws.
                cursor.close();
            }
        }
    }

    public abstract void doGetMessageList();

    /**
     * A null response or a null header list stores nothing and posts a failure without an error.
     */
    public void onResponse(FolderContentResponse response, boolean requestAttachentPreviews) {

        if (response != null && response.messageHeaders != null) {

            final String account = emmaAccount.getMd5Hash();
            for (MessageHeader m : response.messageHeaders) {

                // Every header gets the account hash before it is filtered or converted, so the
                // inserted rows belong to this account.
                m.setAccountMd5(account);
            }

            MessageListContentPreviewsResponse previews = null;

            try {
                List<String> messageIds = filterStoredMessageIdsOut(dbOpener, response.messageHeaders);

                // Previews are requested only when the caller asks for them and there is at least
                // one header. The folder path comes from the first header, on the basis that a
                // page holds a single folder.
                if (requestAttachentPreviews && !response.messageHeaders.isEmpty())
                    previews = requestAttachmentPreviewsForLoadedMessageList(messageIds, response.messageHeaders.get(0).getFolderPath().getPath());
            } catch (InterruptedException ex) {
                Logger.error(TAG, "Error while getting the message list preview.", ex);
                // After either catch, execution continues to insertData with previews still null,
                // so the headers are still stored, just without previews.
                onErrorResponse(new VolleyError(ex));
            } catch (ExecutionException e) {
                Logger.error(TAG, "Error while getting the message list preview.", e.getCause());
                // An ExecutionException whose cause is not a VolleyError is only logged.
                if (e.getCause() instanceof VolleyError) {
                    onErrorResponse((VolleyError) e.getCause());
                }
            }

            insertData(response, previews);
        } else {
            eventBus.post(MessageEvent.failureWithoutError(subscriberId, EVENT_ACTION));
        }
    }

    /**
     * With a null or empty id list no request is made and null is returned, which makes insertData
     * skip the preview step.
     */
    private MessageListContentPreviewsResponse requestAttachmentPreviewsForLoadedMessageList(List<String> messageIds, String folderPath) throws InterruptedException, ExecutionException {

        MessageListContentPreviewsResponse previews = null;
        if (messageIds != null && (!messageIds.isEmpty())) {

            previews = spicaModuleAPI.getAttachmentPreviewData(EmmaAccountWrapper.get(emmaAccount), folderPath, messageIds);
        }

        return previews;
    }

    public void onErrorResponse(Exception error) {

        eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, error, emmaAccount));
    }

    /**
     * Builds two sets of rows from each preview: one attachment row per attachment, numbered by
     * its position j, and one message row holding msg_id and preview_text, where the text is null
     * when the content is null. The attachment rows are bulk-inserted first, and each message row
     * then updates its message. Example: two previews, the first with 3 attachments and the second
     * with none, give 3 attachment inserts and 2 message updates. A null preview list skips
     * everything.
     */
    private void insertPreviewsData(MessageListContentPreviewsResponse previews) {

        if (previews.getContentPreviews() != null) {

            List<ContentValues> previewValues = new ArrayList<ContentValues>();
            List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

            for (int i = 0; i < previews.getContentPreviews().size(); i++) {

                ContentPreview preview = (ContentPreview) previews.getContentPreviews().get(i);

                if (preview.getContent() != null && preview.getContent().getAttachments() != null) {

                    final int previewAttachmentsSize = preview.getContent().getAttachments().size();
                    for (int j = 0; j < previewAttachmentsSize; j++) {

                        ContentValues previewAttachmentValues = new ContentValues();
                        previewAttachmentValues.put("msg_id", preview.getMessageId());
                        previewAttachmentValues.put("preview_data", ((AttachmentPreview) preview.getContent().getAttachments().get(j)).getData());
                        previewAttachmentValues.put("preview_file_name", ((AttachmentPreview) preview.getContent().getAttachments().get(j)).getFileName());
                        previewAttachmentValues.put("preview_size", ((AttachmentPreview) preview.getContent().getAttachments().get(j)).getSize());
                        previewAttachmentValues.put("preview_attachment_index", j);
                        previewAttachmentValues.put("preview_mime_type", ((AttachmentPreview) preview.getContent().getAttachments().get(j)).getMimeType().toString());
                        previewValues.add(previewAttachmentValues);
                    }
                }

                ContentValues previewContentValues = new ContentValues();
                previewContentValues.put("msg_id", preview.getMessageId());
                previewContentValues.put("preview_text", preview.getContent() != null ? preview.getContent().getPreviewText() : null);
                contentValuesList.add(previewContentValues);
            }

            AttachmentPreviewQuery.bulkInsert(dbOpener.getEncryptedDatabase(), previewValues.toArray(new ContentValues[previewValues.size()]), contentResolver);

            for (ContentValues previewContentValues : contentValuesList) {

                String messageId = previewContentValues.getAsString("msg_id");
                // folder_path and account are added only now, after collection, so that the update
                // is keyed to this folder and account as well as the message id.
                previewContentValues.put("folder_path", folderPath);
                previewContentValues.put("account", emmaAccount.getMd5Hash());
                MessageInboxTable.updateMessage(dbOpener.getEncryptedDatabase(), messageId, previewContentValues, contentResolver);
            }
        }
    }

    private void insertData(FolderContentResponse response, MessageListContentPreviewsResponse previews) {

        MessageList messageHeaderList = response.messageHeaders;

        Uri contentUri = Contract.Messages.Inbox.CONTENT_URI;
        // When clearing, the folder id is passed as a query parameter on the insert URI. Example:
        // folderId 42 gives a URI ending in ?clear-messages-delta-in-folder=42. If the id is still
        // -1 after the lookup, a warning is logged and the headers are inserted without clearing.
        if (clearFirst) {
            // set folder ID (in case it's not set already)
            if (folderId == -1) {
                // Find the folder using the folder path.
                findFolderId();
            }

            if (folderId != -1) {
                // delete only messages related to this folder
                final String deleteInFolderId = Long.toString(folderId);

                contentUri = contentUri.buildUpon().appendQueryParameter("clear-messages-delta-in-folder", deleteInFolderId).build();
            } else {
                Logger.warn(TAG, "Couldn't clear messages! Missing folder ID.");
            }
        }

        // insert new messages
        ContentValues[] contentValuesArr = new ContentValues[messageHeaderList.size()];
        for (int i = 0, j = contentValuesArr.length; i < j; i++) {
            contentValuesArr[i] = messageHeaderList.get(i).toContentValues();
        }
        contentResolver.bulkInsert(contentUri, contentValuesArr);

        // update folders table
        ContentValues folderCV = new ContentValues();
        folderCV.put("total_count", response.totalCount);
        folderCV.put("unread_count", response.unseenCount);
        emmaAccount.getUserPreferences(context).setUnreadMessagesCount(folderPath, response.unseenCount);
        emmaAccount.getUserPreferences(context).setTotalMessagesCount(folderPath, response.totalCount);

        String[] updateWhereValues = new String[]{folderPath, emmaAccount.getMd5Hash()};
        DatabaseOperationUtils.update(
                contentResolver,
                Contract.Folders.CONTENT_URI,
                folderCV,
                "path=? AND account=?",
                updateWhereValues, eventBus, subscriberId);

        // Previews are written after the headers, so the message rows they update already exist.
        if (previews != null) {
            insertPreviewsData(previews);
        }

        Bundle bundle = new Bundle();
        // The success event carries the full header page as a parcelable under EXTRA_MESSAGE_LIST.
        bundle.putParcelable(EXTRA_MESSAGE_LIST, response.messageHeaders);

        eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, bundle));
    }

    @Override
    public void run() {

        // A count below 1, including the default of 0 when the extra is missing, fails at once
        // without a network call.
        if (messageListCount < 1) {
            eventBus.post(MessageEvent.failureWithoutError(subscriberId, GetMessageListProcessor.EVENT_ACTION));
            return;
        }

        if (!NetworkUtils.isConnected(context)) {
            // When offline, a NoConnectionError is reported through the normal error event instead
            // of doGetMessageList being called.
            onErrorResponse(new NoConnectionError());
            return;
        }
        doGetMessageList();
    }
}
