/*
 * Loads one message's detail for display and caches it in the local message store, then reports
 * the outcome on the event bus. run() checks connectivity, looks the message up locally, and
 * reuses the stored row when its body is complete. Otherwise it fetches the message remotely
 * through the subclass hooks, can download inline attachments, and writes the row. It then marks
 * the message seen locally and remotely when the subclass agrees. Results go out as MessageEvent
 * success or failure under EVENT_ACTION, with flags in the extras, and attachment callbacks can
 * post further success events that reuse the shared failed-attachment state.
 */
package de.meldalio.mail.emma.services.messaging.messagedetail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.NoConnectionError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.emma.content.AttachmentCallback;
import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.services.messaging.messagedetail.errors.AttachmentLoadException;
import de.meldalio.mail.emma.services.messaging.messagedetail.errors.MessageNotOnServerError;
import de.meldalio.mail.emma.view.message.detail.AttachmentUtilities;
import de.meldalio.mail.thirdparty.InvalidFolderException;
import de.meldalio.mail.thirdparty.InvalidMessageIdException;
import de.meldalio.mail.thirdparty.ThirdPartyBackendException;
import de.meldalio.mail.thirdparty.ThirdPartyMailException;
import de.meldalio.mail.util.DatabaseOperationUtils;
import de.meldalio.mail.util.HtmlUtilities;

import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.database.Contract;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPIError;

/**
 * Subclasses supply the backend through fetchRemoteData, shouldMarkAsSeen and markAsSeenRemote,
 * and newInstance chooses between the two known subclasses.
 */
public abstract class GetMessageDetailProcessor extends BaseProcessor implements AttachmentCallback {
    public static final String EVENT_ACTION = "event_action_view_message";
    public static final String MESSAGE_MISSING_ON_SERVER_FLAG = "messageMissingOnServer";

    public static final String INLINE_ATTACHMENT_ERROR_FLAG = "inlineAttachmentsDownloadedWithErrors";
    public static final String INLINE_ATTACHMENT_ERROR_DUE_TO_MEMORY_NOT_WRITABLE = "inlineAttachmentsDownloadedWithErrorsMemNotWritable";

    @Inject
    public ContentResolver contentResolver;
    @Inject
    public AttachmentStore attachmentStore;

    /**
     * Holds ids of the form messageId/partId for inline attachments whose last callback was a
     * failure. A later completion removes the id, and a non-empty list sets
     * INLINE_ATTACHMENT_ERROR_FLAG in every success event.
     */
    public final List<String> failedInlineAttachmentIds = new ArrayList<>();
    /**
     * Set from the _id column by getOpenedCursor and hasLocalBodyData, or to -1 when no row
     * matches. markMessageSeenLocally uses it to build the search-result row URI.
     */
    public long localMessageId;

    /**
     * Together with the message template below, this status marks a remote error as "message not
     * found on server" in isMessageNotFoundOnServerException.
     */
    public static final int ERROR_NOT_FOUND_ON_SERVER_STATUS = 400;
    public static final String ERROR_NOT_FOUND_ON_SERVER_ID = "trouble.request";
    public static final String ERROR_NOT_FOUND_ON_SERVER_MESSAGE = "Failed to retrieve message '%s' from folder '%s'";

    public final String folderPath;
    public final String messageId;
    public final boolean fetchInlineAttachments;
    public final boolean isSearchResult;
    /**
     * Only onAttachmentLoadFailed sets this to true, and it is never reset for the life of this
     * processor.
     */
    public boolean receivedMemNotWritableErrorOnSavingInline;

    public static final String TAG = "attachments";

    public boolean isSilentFetch;

    public final boolean forceLoad;

    /**
     * Missing boolean extras default to false. forceLoad comes from the IS_DEEP_LINK extra and
     * makes run() skip the local copy and always insert a new row.
     */
    public GetMessageDetailProcessor(Context context, Intent intent) {
        super(context, intent);

        folderPath = intent.getStringExtra("args:KEY_FOLDER_PATH");
        messageId = intent.getStringExtra("args:MESSAGE_ID");
        fetchInlineAttachments = intent.getBooleanExtra("args:FETCH_ATTACHMENTS", false);
        isSearchResult = intent.getBooleanExtra("args:IS_SEARCH_RESULT", false);
        forceLoad = intent.getBooleanExtra("args:IS_DEEP_LINK", false);
        isSilentFetch = intent.getBooleanExtra("args:IS_SILENT_FETCH", false);
        receivedMemNotWritableErrorOnSavingInline = false;
    }

    /**
     * Returns null for a null account, so callers must check before scheduling. Any account that
     * is not a TelekomAccount gets the third-party processor.
     */
    public static Runnable newInstance(Context context, EmmaAccount emmaAccount, Intent intent) {
        if (emmaAccount == null) {
            return null;
        }
        return (emmaAccount instanceof TelekomAccount) ? new SpicaGetMessageDetailProcessor(context, intent)
                : new ThirdPartyGetMessageDetailProcessor(context, intent);
    }

    @Override
    public final void run() {
        Logger.verbose(TAG, "run()  Thread"+Thread.currentThread().getId()+"-"+Thread.currentThread().getName());

        // Without a network, a failure event carrying NoConnectionError is posted, even when a
        // complete local copy exists.
        if (!NetworkUtils.isNetworkAvailable(context)) { // early return NO CONNECTION error
            handleError(new NoConnectionError());
            return;
        }

        // The cursor is either null or already on its first row. The finally block below closes it
        // on every path.
        Cursor cursor = getOpenedCursor();

        try {
            boolean seen;

            // The local copy is used only when not forced, a row exists and its body is complete.
            // The seen flag is read by column name because LookupQuery defines no index constant
            // for it.
            if (!forceLoad && cursor != null && hasLocalBodyData(cursor)) {
                // already have local data?
                seen = cursor.getInt(cursor.getColumnIndex("seen")) == 1;

                // Forcing seen to true makes shouldMarkAsSeen decline, so a background fetch never
                // marks the message read.
                if (isSilentFetch) {
                    seen = true;
                }
            } else {
                Logger.logToFile("telekomMailLogs.log", "SpicaGetMessageDetailProcessor:run, getting the remote data. - getting the message.  account name:" + emmaAccount.name + "folderPath: " + folderPath + " forceLoad" + forceLoad + " cursor:" + cursor + " !hasLocalBodyData(cursor)" + (cursor == null ? "cursor is null" : !hasLocalBodyData(cursor)));
                // get the remote data
                Message response = fetchRemoteData(folderPath, messageId);
                // The account hash is stamped on the fetched data before it is stored, so the
                // written row belongs to the current account.
                response.getMessageData().setAccountMd5(emmaAccount.getMd5Hash());
                seen = response.getMessageData().isSeen(); // if the message is seen (based on the retrieved response)

                // downloaded message do not mark it as seen in background
                if (isSilentFetch) {
                    seen = true;
                }

                // we may need to re-init cursor if it was null
                cursor = reInitCursorIfNull(cursor);

                // When no row exists even after the second query and forceLoad is not set,
                // attachments are not loaded and nothing is written.
                if (cursor != null || forceLoad) {
                    if (fetchInlineAttachments) {
                        // Uses the fetched response's attachment list, because response is always
                        // non-null on this path.
                        loadInlineAttachments(cursor, response);
                    }

                    insertLocalData(cursor, response);
                }

            }

            // markAsSeen can throw MessageNotOnServerError. That skips the line below and ends in
            // deliverSuccess(true) instead.
            if (cursor != null) {
                // Without a local row the message is neither marked seen locally nor remotely.
                markAsSeen(seen);
            }
            // On this path the success event carries false under MESSAGE_MISSING_ON_SERVER_FLAG.
            // The MessageNotOnServerError path carries true.
            deliverSuccess(false);

        } catch (SpicaModuleAPIError ex) {
            handleError(ex);
            Logger.debug(TAG, "Received Error:" + ex, ex);
        } catch (MessageNotOnServerError ex) {
            deliverSuccess(true);
            Logger.debug(TAG, "Received Error:" + ex, ex);
        } catch (ThirdPartyMailException ex) {
            Logger.debug(TAG, "Error getting message from ThirdParty Backend", ex);
            handleError(ex);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            handleError(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor may have been replaced by reInitCursorIfNull, so this closes whichever
            // cursor is current.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Implementations return the full message for the folder and id. An exception thrown here
     * reaches the matching catch in run().
     */
    public abstract Message fetchRemoteData(String folderPath, String messageId) throws InvalidFolderException, InvalidMessageIdException, ThirdPartyBackendException, SpicaModuleAPIError;

    public abstract boolean shouldMarkAsSeen(boolean alreadySeen);

    public abstract void markAsSeenRemote(String folderPath, String messageId) throws MessageNotOnServerError;

    /**
     * This can run several times per processor, once from run() and again from each attachment
     * callback. Each event reflects the failed-attachment state at that moment.
     */
    private void deliverSuccess(boolean messageMissingOnServer) {
        Logger.debug(TAG,"deliverSuccess(): everything is done!");
        Bundle extras = new Bundle();
        extras.putBoolean(INLINE_ATTACHMENT_ERROR_FLAG, !failedInlineAttachmentIds.isEmpty());
        extras.putBoolean(INLINE_ATTACHMENT_ERROR_DUE_TO_MEMORY_NOT_WRITABLE, receivedMemNotWritableErrorOnSavingInline);
        extras.putBoolean(MESSAGE_MISSING_ON_SERVER_FLAG, messageMissingOnServer);
        eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, extras));
    }

    private void handleError(Exception ex) {
        Bundle extras = new Bundle();

        // Only the flag is added. The exception itself is always passed through to the failure
        // event.
        if (isMessageNotFoundOnServerException(ex)) { // message was not found on server
            extras.putBoolean(MESSAGE_MISSING_ON_SERVER_FLAG, true);
        }

        eventBus.post(MessageEvent.failureWithData(subscriberId, EVENT_ACTION, ex, emmaAccount, extras));
    }

    private boolean isMessageNotFoundOnServerException(Exception ex) {
        if (ex == null) {
            return false;
        }
        boolean isTroubleRequest = false;
        if (ex instanceof SpicaModuleAPIError) {
            SpicaModuleAPIError apiException = (SpicaModuleAPIError) ex;
            // Both the HTTP code and the exact message text must match. For messageId "42" in
            // folder "INBOX", the check needs status 400 and the text "Failed to retrieve message
            // '42' from folder 'INBOX'".
            boolean isJsonErrorStatus = apiException.getHttpCode() == ERROR_NOT_FOUND_ON_SERVER_STATUS;
            String message = String.format(ERROR_NOT_FOUND_ON_SERVER_MESSAGE, messageId, folderPath);
            boolean isJsonErrorMessage = message.equals(((SpicaModuleAPIError) ex).getMessage());
            isTroubleRequest = isJsonErrorStatus && isJsonErrorMessage;
        }
        else if ((ex instanceof InvalidFolderException) || (ex instanceof InvalidMessageIdException)) {
            isTroubleRequest = true;
        }
        return isTroubleRequest;
    }

    private void insertLocalData(Cursor cursor, Message response) {
        // The stored values come from the processed message content, with attachment metadata
        // parsed into the same ContentValues.
        ContentValues cv = AttachmentUtilities.parseAttachmentMetaData(HtmlUtilities.processMessageContent(context, response)).toContentValues();

        Uri targetUri;
        if(isSearchResult) {
            targetUri = Contract.Messages.SearchMatchingMessages.CONTENT_URI;
        } else {
            targetUri = Contract.Messages.Inbox.CONTENT_URI;
        }
        // When forced, a new row is always inserted and the cursor is not read, so it may be null
        // here.
        if(forceLoad){
            contentResolver.insert(targetUri, cv);
        }else{
            long dbId = cursor.getLong(LookupQuery.COLUMN_ID);
            // A negative row id falls back to insert. Otherwise the existing row is updated
            // through its id-specific URI.
            if (dbId < 0) {
                contentResolver.insert(targetUri, cv);
            } else {
                String where = null;
                String[] whereArgs = null;
                Uri messageUri = targetUri.buildUpon().appendPath(String.valueOf(dbId)).build();
                DatabaseOperationUtils.update(contentResolver, messageUri, cv, where, whereArgs, eventBus, subscriberId);
            }
        }
    }

    private Cursor reInitCursorIfNull(Cursor cursor) {
        return cursor == null ? getOpenedCursor() : cursor;
    }

    private Cursor getOpenedCursor() {
        // Search results are looked up in the search table without a folder filter. Normal
        // messages use the Inbox URI with the folder path as a query parameter.
        Uri uri = isSearchResult ? Contract.Messages.SearchMatchingMessages.CONTENT_URI : LookupQuery.contentUri(folderPath);
        Cursor cur = contentResolver.query(uri,
                LookupQuery.PROJECTION,
                LookupQuery.SELECTION,
                new String[]{messageId, emmaAccount.getMd5Hash()},
                null);
        // On success the cursor stays open and positioned, and ownership passes to the caller,
        // which must close it.
        if (cur != null && cur.moveToFirst()) {
            try {
                localMessageId = cur.getLong(LookupQuery.COLUMN_ID);
                return cur;
            } catch (IllegalStateException e) {
                return null;
            }
        } else {
            // When no row matches, the empty cursor is closed here and -1 marks the missing local
            // id.
            localMessageId = -1;
            if (cur != null) {
                cur.close();
            }
        }
        return null;
    }

    private boolean hasLocalBodyData(Cursor cursor) {
        // As a side effect, this refreshes localMessageId from the current row.
        localMessageId = cursor.getLong(LookupQuery.COLUMN_ID);
        String body = cursor.getString(LookupQuery.COLUMN_BODY);
        int bodyFormat = cursor.getInt(LookupQuery.COLUMN_BODY_FORMAT);
        boolean hasAttachment = cursor.getInt(LookupQuery.COLUMN_HAS_ATTACHMENT) > 0;
        String attachmentMetaData = cursor.getString(LookupQuery.COLUMN_ATTACHMENT_META);
        // The body counts as incomplete when it is missing, its format is UNKNOWN, or the row
        // claims attachments but has no stored metadata. For example, has_attachments = 1 with
        // attachment_meta null gives false, so run() fetches the message again.
        return !(body == null
                || bodyFormat == MessageTextFormat.UNKNOWN.getValue()
                || hasAttachment && attachmentMetaData == null);
    }

    private void loadInlineAttachments(Cursor cursor, Message response) {
        List<AttachmentMetaData> attachments = null;
        // With no response, the attachment list is rebuilt from the JSON stored in the cursor's
        // attachment_meta column.
        if (response != null) {
            attachments = response.getAttachments();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<List<AttachmentMetaData>>() {
            }.getType();
            attachments = gson.fromJson(cursor.getString(LookupQuery.COLUMN_ATTACHMENT_META), type);
        }
        fetchInlineAttachments(attachments);
    }

    private void markAsSeen(boolean alreadySeen) throws MessageNotOnServerError {
        // The remote call runs first. If it throws MessageNotOnServerError, the local seen flag
        // and unread counts are left unchanged.
        if (shouldMarkAsSeen(alreadySeen)) {
            markAsSeenRemote(folderPath, messageId);
            markMessageSeenLocally();
        }
    }

    private void markMessageSeenLocally() {
        // For a search result, the search-table row is updated by localMessageId. The Inbox update
        // below still runs in both cases.
        if (isSearchResult) {
            Uri messageUri = Contract.Messages.SearchMatchingMessages.CONTENT_URI.buildUpon().appendPath(String.valueOf(localMessageId)).build();
            ContentValues cv = new ContentValues();
            cv.put("seen", 1);
            cv.put("account", emmaAccount.getMd5Hash());
            DatabaseOperationUtils.update(contentResolver, messageUri, cv, null, null, eventBus, subscriberId);
        }
        // Matching only seen = 0 leaves already-seen rows untouched, so repeating the call changes
        // no Inbox row.
        String selection = "msg_id=? AND account =? AND seen =?";
        String[] selectionArgs = {messageId, emmaAccount.getMd5Hash(), "0"};
        ContentValues cv = new ContentValues();
        cv.put("seen", 1);
        DatabaseOperationUtils.update(contentResolver, Contract.Messages.Inbox.CONTENT_URI, cv, selection, selectionArgs, eventBus, subscriberId);

        // A null folder cursor ends the method after the message rows are updated, so the unread
        // count is not adjusted.
        Cursor folderCursor = contentResolver.query(Contract.Folders.CONTENT_URI, new String[]{"_id", "unread_count"}, "path=? AND account =?",
                new String[]{folderPath, emmaAccount.getMd5Hash()}, null);
        if (folderCursor == null) {
            return;
        }

        try {
            if (folderCursor.getCount() > 0) {
                folderCursor.moveToFirst();
                long id = folderCursor.getLong(folderCursor.getColumnIndex("_id"));
                int unreadCount = folderCursor.getInt(folderCursor.getColumnIndex("unread_count"));
                // The count never goes below zero. An unread_count of 3 is written back as 2,
                // while 0 is left unchanged, and the same value is mirrored into the account's
                // user preferences.
                if (unreadCount > 0) {
                    ContentValues folderData = new ContentValues();
                    folderData.put("path", folderPath);
                    unreadCount = unreadCount - 1;
                    folderData.put("unread_count", unreadCount);
                    folderData.put("account", emmaAccount.getMd5Hash());
                    DatabaseOperationUtils.update(contentResolver, Uri.withAppendedPath(Contract.Folders.CONTENT_URI, String.valueOf(id)), folderData, null, null, eventBus, subscriberId);
                    emmaAccount.getUserPreferences(context).setUnreadMessagesCount(folderPath, unreadCount);
                }
            }
        } finally {
            folderCursor.close();
        }
    }

    private void fetchInlineAttachments(List<AttachmentMetaData> attachments) {
        if (attachments == null) {
            return;
        }
        // The list index i is passed to loadSync as the attachment's position, so the list order
        // must match the order the store expects.
        for (int i = 0; i < attachments.size(); i++) {
            AttachmentMetaData meta = attachments.get(i);
            if (meta.isInline()) {
                try {
                    attachmentStore.loadSync(emmaAccount, folderPath, meta.getFileName(), messageId, i, true);
                } catch (AttachmentLoadException ex) {
                    Logger.error(TAG,"Error while fetching inline attachments. Logging e", ex);
                    Logger.error(TAG,"Error while fetching inline attachments. Logging e.getCause:", ex.getCause());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void log(String message) {
        Logger.verbose("logattachments", "GetMessageDetailProcessor: " + message);
    }

    // ------ AttachmentCallback --------------

    @Override
    public void onAttachmentLoadStarted(Attachment attachment) {
        // do nothing
    }

    /**
     * The id combines the message id and part id, for example "42/2", so parts of the same message
     * stay distinct in failedInlineAttachmentIds.
     */
    private String getAttachmentId(Attachment attachment){
        return attachment.getMessageId() + "/" + attachment.getPartId();
    }

    @Override public void onAttachmentLoadComplete(Attachment attachment) {
        String attachmentId = getAttachmentId(attachment);

        // Only inline attachments change the failure list, but every completion still posts a
        // success event.
        if (attachment.getMeta().isInline()) { // only inline attachments are tracked
            if (failedInlineAttachmentIds.contains(attachmentId)) {
                failedInlineAttachmentIds.remove(attachmentId);
            }
        }
        deliverSuccess(false);
    }

    @Override
    public void onAttachmentLoadFailed(Attachment attachment, Exception ex) {
        String attachmentId = getAttachmentId(attachment);

        if (attachment.getMeta().isInline()) { // inline attachment failed
            if (!failedInlineAttachmentIds.contains(attachmentId)) {
                failedInlineAttachmentIds.add(attachmentId);
            }
            if (ex instanceof IllegalStateException) {
                // Only this exact IllegalStateException message sets the memory-not-writable flag.
                // Any other failure just adds the id.
                if (ex.getMessage().equals("Could not get readable and writable directory.")) {
                    receivedMemNotWritableErrorOnSavingInline = true;
                }
            }
        }
        deliverSuccess(false);
    }

    /**
     * The COLUMN_* indexes must match the order of PROJECTION. The seen and priority columns, at
     * positions 5 and 6, have no constants and are read by name.
     */
    public static class LookupQuery {
        public static final int COLUMN_ID = 0;
        public static final int COLUMN_BODY = 1;
        public static final int COLUMN_BODY_FORMAT = 2;
        public static final int COLUMN_HAS_ATTACHMENT = 3;
        public static final int COLUMN_ATTACHMENT_META = 4;
        public static final String SELECTION = "msg_id =? AND account =?";
        public static final String[] PROJECTION = new String[] {
                "_id",
                "body",
                "body_format",
                "has_attachments",
                "attachment_meta",
                "seen",
                "priority"
        };
        /**
         * The folder is passed as a query parameter on the Inbox URI instead of a path segment.
         */
        public static Uri contentUri(String folderPath) {
            return Contract.Messages.Inbox.CONTENT_URI.buildUpon()
                    .appendQueryParameter("folder_path", folderPath)
                    .build();
        }
    }
}
