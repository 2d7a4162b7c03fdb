/*
 * Runs a message search for one account and stores its results. The static factory picks a
 * concrete subclass by account type, the constructor reads the search parameters from the Intent,
 * and run checks the network before calling the subclass's doSearch. Subclasses hand the found
 * headers to storeResults, which bulk-inserts them into the search-matching messages table and,
 * when asked, fetches and stores attachment and text previews. Results reach subscribers as
 * success or failure events on the event bus under EVENT_ACTION.
 */
package de.meldalio.mail.emma.services.messaging.search;

import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.MessageInboxTable;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import mail.telekom.de.database.AttachmentPreviewQuery;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.ContentPreview;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.service.internal.spica.data.MessageListContentPreviewsResponse;

public abstract class SearchProcessor extends BaseProcessor {

    public static final String EVENT_ACTION = "event_action_recursive_search";
    public static final String SEARCH_IN_ALL_FOLDERS = "SEARCH_IN_ALL_FOLDERS";
    public static final String SEARCH_FILTER_BY = "SEARCH_FILTER_BY";
    public static final String SEARCH_FOLDER_PATH = "SEARCH_FOLDER_PATH";
    public static final String SEARCH_STRING = "SEARCH_STRING";
    public static final String SEARCH_IN_ALL_FIELDS = "SEARCH_IN_ALL_FIELDS";
    public static final String START_INDEX = "START_INDEX";
    public static final String COUNT = "COUNT";
    public static final String CLEAR_FIRST = "CLEAR_FIRST";
    public static final String SEARCH_RESULT_SIZE = "SEARCH_RESULT_DEBUG_SIZE";
    public static final String TAG = SearchProcessor.class.getSimpleName();

    public final boolean isSearchInAllFolders;
    public final String filterBy;
    public final String folderPath;
    public final String searchString;
    public boolean searchInAllFields;
    public final int startIndex;
    /**
     * Together with startIndex, this gives the page the search asks for; it is 0 when the COUNT
     * extra is missing.
     */
    public final int messageListCount;
    public final boolean clearPreviousSearchResults;

    @Inject public SpicaModuleAPI spicaModuleAPI;
    @Inject public ContentResolver contentResolver;
    @Inject public DatabaseOpener dbOpener;

    /**
     * Returns null for a missing account. Accounts that pass the instanceof check get
     * SpicaSearchProcessor and all others get ThirdPartySearchProcessor.
     */
    public static SearchProcessor newInstance(Context context, EmmaAccount emmaAccount, Intent cmdIntent) {
        if (emmaAccount == null) {
            return null;
        } else if (emmaAccount instanceof TelekomAccount) {
            return new SpicaSearchProcessor(context, cmdIntent);
        } else {
            return new ThirdPartySearchProcessor(context, cmdIntent);
        }
    }

    public SearchProcessor(Context context, Intent cmdIntent) {
        super(context, cmdIntent);
        // Defaults when an extra is absent: search all folders, not all fields, start at index 0,
        // use a count of 0, and clear earlier results.
        isSearchInAllFolders = cmdIntent.getBooleanExtra(SEARCH_IN_ALL_FOLDERS, true);
        this.filterBy = cmdIntent.getStringExtra(SEARCH_FILTER_BY);
        this.folderPath = cmdIntent.getStringExtra(SEARCH_FOLDER_PATH);
        this.searchString = cmdIntent.getStringExtra(SEARCH_STRING);
        this.searchInAllFields = cmdIntent.getBooleanExtra(SEARCH_IN_ALL_FIELDS, false);
        this.startIndex = cmdIntent.getIntExtra(START_INDEX, 0);
        this.messageListCount = cmdIntent.getIntExtra(COUNT, 0);
        this.clearPreviousSearchResults = cmdIntent.getBooleanExtra(CLEAR_FIRST, true);
    }

    /**
     * Skips the remote call and returns null for a null or empty id list, so storeResults then
     * stores no previews.
     */
    private MessageListContentPreviewsResponse requestAttachmentPreviewsForLoadedMessageList(List<String> messageIds) throws InterruptedException, ExecutionException {
        // Only request previews if there are message ids
        return messageIds == null || messageIds.isEmpty() ? null : spicaModuleAPI.getAttachmentPreviewData(EmmaAccountWrapper.get(emmaAccount), folderPath, messageIds);
    }

    /**
     * Builds one attachment row per attachment, numbered from 0 by its position in the preview,
     * and one text update per preview. It then inserts all attachment rows in one call before
     * updating each message row. Example: a preview with three attachments yields rows with
     * preview_attachment_index 0, 1 and 2 for the same msg_id.
     */
    private void insertPreviewsData(MessageListContentPreviewsResponse contentPreviewsResponse) {
        // Handle Spica-specific preview data
        if (contentPreviewsResponse.getContentPreviews() == null) {
            return;
        }

        List<ContentValues> previewData = new ArrayList<>();
        List<ContentValues> previewUpdates = new ArrayList<>();

        for (int i = 0 ; i < contentPreviewsResponse.getContentPreviews().size() ; i++) {
            ContentPreview contentPreview = contentPreviewsResponse.getContentPreviews().get(i);


            // attachment previews
            if ((contentPreview.getPreview() != null) && (contentPreview.getPreview().getAttachments() != null)) {
                int size = contentPreview.getPreview().getAttachments().size();
                for (int ai = 0; ai < size; ai++) {
                    ContentValues previewCont = new ContentValues();

                    previewCont.put("msg_id", contentPreview.getMessageId());
                    previewCont.put("preview_data", contentPreview.getPreview().getAttachments().get(ai).getData());
                    previewCont.put("preview_file_name", contentPreview.getPreview().getAttachments().get(ai).getFileName());
                    previewCont.put("preview_size", contentPreview.getPreview().getAttachments().get(ai).getSize());
                    previewCont.put("preview_mime_type", contentPreview.getPreview().getAttachments().get(ai).getMimeType().toString());
                    previewCont.put("preview_attachment_index", ai);
                    previewData.add(previewCont);
                }
            }

            // preview text
            if (contentPreview.getPreview() != null) {
                ContentValues previewContent = new ContentValues();

                previewContent.put("msg_id", contentPreview.getMessageId());
                previewContent.put("preview_text", contentPreview.getPreview().getText());

                previewUpdates.add(previewContent);
            }
        }

        AttachmentPreviewQuery.insertAll(dbOpener.getEncryptedDatabase(), (ContentValues[]) previewData.toArray(new ContentValues[previewData.size()]), contentResolver);

        for (ContentValues previewUpdate : previewUpdates) {
            String msgId = previewUpdate.getAsString("msg_id");

            // Each text update also carries the search's folder path and the account hash before
            // it is passed to MessageInboxTable.update with its msg_id.
            previewUpdate.put("folder_path", folderPath);
            previewUpdate.put("account", emmaAccount.getMd5Hash());

            MessageInboxTable.update(dbOpener.getEncryptedDatabase(), msgId, previewUpdate, contentResolver);
        }
    }

    public final void reportFailure(Exception exception) {
        eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, exception, emmaAccount));
    }

    /**
     * The event bundle holds the count given by the caller under SEARCH_RESULT_SIZE.
     */
    public final void reportSuccess(int count) {
        Bundle bundle = new Bundle();
        bundle.putInt(SEARCH_RESULT_SIZE, count);

        eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, bundle));
    }

    @Override
    public void run() {
        // Without a network no search runs and a NoConnectionError failure is posted.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            reportFailure(new NoConnectionError());
            return;
        }

        doSearch();
    }

    /**
     * Called from run only after the network check passes.
     */
    public abstract void doSearch();

    /**
     * Tags every header with the search string, and with the account hash where it has none. When
     * withAttachmentPreviews is true it asks for previews of the ids returned by
     * filterStoredMessageIdsOut. It then bulk-inserts the rows and stores any previews.
     */
    public final void storeResults(List<MessageHeader> messages, Boolean withAttachmentPreviews) {
        String accountHash = emmaAccount.getMd5Hash();
        // clearPreviousSearchResults travels to the provider as the clear-messages query
        // parameter; for example, a follow-up page requested with CLEAR_FIRST false sends
        // clear-messages=false.
        Uri inboxUri = Contract.Messages.SearchMatchingMessages.CONTENT_URI.buildUpon().appendQueryParameter("clear-messages", Boolean.toString(clearPreviousSearchResults)).build();
        List<ContentValues> values = new ArrayList<>();

        for (MessageHeader message : messages) {
            if (message.getAccountMd5() == null) {
                message.setAccountMd5(accountHash);
            }

            ContentValues item = message.toContentValues();
            item.put("searched_text", this.searchString);

            values.add(item);
        }
        //get attachment previews only for spica
        MessageListContentPreviewsResponse attachmentPreviewsResponse = null;
        try {
            final List<String> messageIdsList = filterStoredMessageIdsOut(dbOpener, messages);
            // withAttachmentPreviews is a Boolean and is unboxed here, so it must not be null.
            if(withAttachmentPreviews) {
                attachmentPreviewsResponse = requestAttachmentPreviewsForLoadedMessageList(messageIdsList);
            }
        } catch (InterruptedException ie) {
            Logger.error(TAG, "Error while getting the message list preview. e", ie);
            reportFailure(new VolleyError(ie));
        } catch (ExecutionException ee) {
            // An ExecutionException whose cause is not a VolleyError is only logged. Preview
            // errors of either kind do not stop the insert below, and the headers are then stored
            // without previews.
            Logger.error(TAG, "Error while getting the message list preview.", ee.getCause());
            if (ee.getCause() instanceof VolleyError) {
                reportFailure((VolleyError) ee.getCause());
            }
        }

        // toArray receives an empty array, so it returns a new array sized to the list.
        ContentValues[] insertedRows = new ContentValues[0];
        contentResolver.bulkInsert(inboxUri, (ContentValues[]) values.toArray(insertedRows));

        // Previews are written only after the message rows have been inserted.
        if (attachmentPreviewsResponse != null) {
            // Handle Spica-specific preview data
            insertPreviewsData(attachmentPreviewsResponse);
        }
    }
}
