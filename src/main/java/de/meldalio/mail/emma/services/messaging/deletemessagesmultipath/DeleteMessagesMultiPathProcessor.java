/*
 * Deletes a set of messages that may sit in several folders. Message ids are grouped by their
 * source folder, one callable per folder is submitted to the shared executor, and every result is
 * awaited. Local rows are then removed and one MessageEvent goes to the UI. Subclasses only supply
 * the per-folder callable, and newInstance picks the subclass from the account type.
 */
package de.meldalio.mail.emma.services.messaging.deletemessagesmultipath;

import de.meldalio.mail.database.Contract;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.services.BaseBlockingMessagesByMessageIdPathProcessor;

import mail.telekom.de.database.AttachmentPreviewQuery;
import de.meldalio.mail.database.DatabaseOpener;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.net.ssl.SSLHandshakeException;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;

public abstract class DeleteMessagesMultiPathProcessor extends BaseBlockingMessagesByMessageIdPathProcessor {

    public static final String TAG = DeleteMessagesMultiPathProcessor.class.getName();

    /**
     * Action string on every event this class posts, whether success or failure.
     */
    public static final String EVENT_ACTION = "event_action_multi_path_deletion";
    public final ExecutorService executorService;
    /**
     * Copied from sourceFolders in the constructor, before createFutures blanks its entries, so it
     * keeps the real folder names; sendEventToUi compares the success count with its size.
     */
    public final Set<String> distinctFolders;

    @Inject
    public DatabaseOpener databaseOpener;

    public DeleteMessagesMultiPathProcessor(final Context context, final Intent intent, ExecutorService executorService) {
        super(context, intent);
        this.executorService = executorService;
        distinctFolders = new HashSet<>(sourceFolders);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "run()  Thread" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName());
        // With no network, no request is sent and nothing is blocked; a NoConnectionError with
        // count 0 goes to the UI.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            sendEventToUi(new NoConnectionError(), 0);
            return;
        }
        setInboxMessagesBlockedByIds(true);
        // evaluateResponses blocks on each future, so inbox messages are unblocked only after
        // every folder request has finished.
        evaluateResponses(createFutures());
        setInboxMessagesBlockedByIds(false);
    }

    private Set<Future<Map<String, Boolean>>> createFutures() {
        Set<Future<Map<String, Boolean>>> futures = new HashSet<>();
        try {
            // sourceFolders and messageIds are read as parallel lists. Example: folders [A,B,A]
            // and ids [m1,m2,m3]. At i=0, A collects [m1,m3] and indexes 0 and 2 are blanked. At
            // i=1, B collects [m2]. At i=2, the folder is "", so nothing is submitted and there
            // are two futures in all.
            for (int i = 0; i < sourceFolders.size(); i++) {
                String folderId = sourceFolders.get(i);
                List<String> messageIdsInFolder = new ArrayList<>();
                for (int j = 0; j < messageIds.size(); j++) {
                    if (folderId != null && folderId.equals(sourceFolders.get(j)) && !TextUtils.isEmpty((messageIds.get(j)))) {
                        messageIdsInFolder.add(messageIds.get(j));
                        //es ist egal welcher String, Strings aus den listen entfernen, sonst wuerde das mehrfach verwendet werden
                        sourceFolders.set(j, "");
                        messageIds.set(j, "");
                    }
                }
                // Folders already grouped at an earlier index were blanked, so they are skipped
                // here; null folder ids are skipped too.
                if(!TextUtils.isEmpty(folderId)) {
                    Callable<Map<String, Boolean>> requestExecutor = getDeleteMessagesFromFolderCallable(emmaAccount, folderId, messageIdsInFolder);
                    futures.add(executorService.submit(requestExecutor));
                }
            }
        } catch (NullPointerException e){
            // A NullPointerException ends the grouping early, but the futures submitted so far are
            // still returned and evaluated.
            Logger.error(TAG, e.getLocalizedMessage(), e);
            e.printStackTrace();
        }
        return futures;
    }

    public abstract Callable<Map<String, Boolean>> getDeleteMessagesFromFolderCallable(EmmaAccount emmaAccount, String folderId, List<String> messageIds);

    private void evaluateResponses(Set<Future<Map<String, Boolean>>> futures) {
        List<VolleyError> errors = new ArrayList<>();
        int count = 0;
        // count sums the true values across all result maps, so it need not equal the number of
        // futures.
        for (Future<Map<String, Boolean>> future : futures) {
            try {
                Map<String, Boolean> result = future.get();
                for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                    if (entry.getValue()) {
                        count++;
                    }
                }
            } catch (InterruptedException e) {
                errors.add(new VolleyError(e));
            } catch (ExecutionException e) {
                Logger.error(TAG, "Error while deleting the messages. e", e);
                Logger.error(TAG, "Error while deleting the messages.  e.getCause()", e.getCause());
                errors.add(new VolleyError(e.getCause()));
            }
        }
        Logger.debug(TAG, "process() finishing everything  Thread" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName());
        if (errors.isEmpty()) {
            deleteMessages();
            sendEventToUi(null, count);
        } else {
            // Local rows are also removed after errors, but only when wasNetworkIssue returns
            // false.
            if (!wasNetworkIssue(errors)) {
                deleteMessages();
            }
            sendEventToUi(errors.get(0), count);
            //Es wird der erste Fehler verwendet um den Event an die UI zu schicekn
        }
    }

    private void deleteMessages() {
        Logger.debug(TAG, "deleteMessages()  Thread" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName());
        // Ids are handled in batches of 50: 120 ids give ceil(2.4) = 3 batches, indexes 0 to 2.
        // The blanking in createFutures does not change messageIds.size().
        int batchCount = (int) Math.ceil(messageIds.size() / 50d);
        for (int i = 0; i < batchCount; i++) {
            // Each batch clears the matching rows from the inbox table and from the search results
            // table, using conditions built for batch index i.
            contentResolver.delete(
                    Contract.Messages.Inbox.CONTENT_URI,
                    prepareWhereCondition(i), prepareWhereArguments(i));
            //Make sure the messages are removed also from the search results db
            contentResolver.delete(
                    Contract.Messages.SearchMatchingMessages.CONTENT_URI,
                    prepareWhereConditionSearch(i),
                    prepareWhereArguments(i));
        }
        if(sourceFoldersBackup!=null && !sourceFoldersBackup.isEmpty()) {
            for (int i = 0; i < sourceFoldersBackup.size(); i++) {
                // Attachment previews for all backup ids are deleted once for each backup folder
                // whose lowercased name contains the localized trash string.
                if(sourceFoldersBackup.get(i)!=null && sourceFoldersBackup.get(i).toLowerCase().contains(context.getString(R.string.delete_messages_multi_path_processor_trash))) {
                    AttachmentPreviewQuery.deleteByMessageIds(databaseOpener.getEncryptedDatabase(), messageIdsBackup);
                }
            }
        }
    }

    private void sendEventToUi(VolleyError error, int count) {
        Logger.debug(TAG, "sendEventToUi()  Thread" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName());
        Bundle data = new Bundle();
        // With 3 distinct folders and 3 true results, the full messageIds.size() is reported. With
        // 2, the count 2 is reported. With 0, a failure event carries error, which is null when no
        // request failed.
        if (count == distinctFolders.size()) {
            data.putInt("DATA_NUMBER_OF_ITEMS", messageIds.size());
            eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, data));
        } else if (count > 0) {
            data.putInt("DATA_NUMBER_OF_ITEMS", count);
            eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, data));
        } else {
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, error, emmaAccount));
        }
    }

    /**
     * Returns false for an empty list or when every error is a NoConnectionError not caused by an
     * SSLHandshakeException; any other error returns true at once.
     */
    private boolean wasNetworkIssue(List<VolleyError> errors) {
        for (VolleyError error : errors) {
            if (error instanceof NoConnectionError && !(error.getCause() instanceof SSLHandshakeException)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * A null account yields null; a TelekomAccount gets the Spica variant, and every other account
     * the third-party one.
     */
    public static Runnable newInstance(Context context, EmmaAccount emmaAccount, final Intent intent, ExecutorService threadPool) {
        if (emmaAccount == null) {
            return null;
        }
        if (emmaAccount instanceof TelekomAccount) {
            return new SpicaDeleteMessagesMultiPathProcessor(context, intent, threadPool);
        } else {
            return new ThirdPartyDeleteMessagesMultipathProcessor(context, intent, threadPool);
        }
    }
}
