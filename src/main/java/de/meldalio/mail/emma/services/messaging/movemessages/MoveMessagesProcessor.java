/*
 * Runs a batch move of mail messages to one target folder, or a mark-as-spam move, as a Runnable.
 * run checks the network, groups the message ids by their source folder, and hands the groups to
 * the subclass's doMove. It then deletes the messages from the local inbox and search tables and
 * posts the outcome on the event bus. newInstance picks the subclass from the account type. The
 * inbox block flag is set before the move and cleared only after the events are posted.
 */
package de.meldalio.mail.emma.services.messaging.movemessages;

import de.meldalio.mail.database.Contract;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;

import de.meldalio.mail.emma.services.BaseBlockingMessagesByMessageIdPathProcessor;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;

public abstract class MoveMessagesProcessor extends BaseBlockingMessagesByMessageIdPathProcessor {

    public final static String TAG = MoveMessagesProcessor.class.getSimpleName();

    // Intent extra holding the target folder
    public final static String TARGET_FOLDER = "TARGET_FOLDER";
    // Intent extra flagging the move as mark as spam
    public final static String IS_MARK_AS_SPAM = "IS_MARK_AS_SPAM";
    public static final String EVENT_ACTION_MULTI_PATH_MOVE = "event_action_multi_path_move";
    public static final String EVENT_ACTION_MULTI_PATH_MARK_AS_SPAM = "event_action_multi_path_mark_as_spam";
    public static final String MOVING_TO_INBOX_FOLDER = "emails_moved_to_inbox_key";
    public static final String EMMA_ACCOUNT_HASH = "current_emma_account_hash_key";
    public static final String INBOX_FOLDER = "INBOX";

    /**
     * Event action used for every event this processor posts; it is set once in the constructor
     * from the spam flag.
     */
    public final String eventAction;
    public final String destinationFolder;

    public final boolean isMarkAsSpam;

    public MoveMessagesProcessor(Context context, Intent intent) {
        super(context, intent);
        destinationFolder = intent.getStringExtra(TARGET_FOLDER);
        // A missing IS_MARK_AS_SPAM extra reads as false, so such an intent is treated as a plain
        // move.
        isMarkAsSpam = intent.getBooleanExtra(IS_MARK_AS_SPAM, false);
        if (isMarkAsSpam) {
            eventAction = EVENT_ACTION_MULTI_PATH_MARK_AS_SPAM;
        } else {
            eventAction = EVENT_ACTION_MULTI_PATH_MOVE;
        }
    }

    /**
     * Returns null when there is no account. Telekom accounts get the Spica processor, which runs
     * its requests on the given executor; all other accounts get the third-party processor, which
     * is not given the executor.
     */
    public static Runnable newInstance(Context context, EmmaAccount emmaAccount, Intent intent, ExecutorService executorService) {
        if (emmaAccount == null) {
            return null;
        } else if (emmaAccount instanceof TelekomAccount) {
            return new SpicaMoveMessagesProcessor(context, intent, executorService);
        } else {
            return new ThirdPartyMoveMessagesProcessor(context, intent);
        }
    }

    /**
     * Performs the moves for the grouped ids and reports success or failure per id; the target
     * folder and spam flag are read from the fields set in the constructor.
     */
    public abstract MoveResultList doMove(List<FolderAndMessageIds> foldersToMove);

    @Override
    public void run() {
        Logger.debug(TAG, "run()" + "  Thread" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName());

        // Without a network only a NoConnectionError failure is posted, and nothing is blocked,
        // moved or deleted.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            eventBus.post(MessageEvent.failure(subscriberId, eventAction, new NoConnectionError(), emmaAccount));
            return;
        }

        setInboxMessagesBlockedByIds(true);

        // Execute the move operation
        List<FolderAndMessageIds> foldersToMove = getFoldersToMove();
        MoveResultList moveResult = doMove(foldersToMove);

        // Local rows are deleted after doMove returns, and the events are posted before the block
        // flag is cleared.
        deleteMessagesFromLocalStorage();
        sendEvents(moveResult);
        setInboxMessagesBlockedByIds(false);
    }

    private void deleteMessagesFromLocalStorage() {
        Logger.debug(TAG, "deleteMessagesFromLocalStorage() " + " Thread" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName());

        // Ids are deleted in chunks of 50: for example, 120 ids give ceil(2.4) = 3 passes. The
        // chunk index i is passed to the prepare helpers for both tables.
        int loopsNeeded = (int) Math.ceil(messageIds.size() / 50.0);
        for (int i = 0; i < loopsNeeded; i++) {
            // Delete the messages of this chunk
            contentResolver.delete(
                    Contract.Messages.Inbox.CONTENT_URI,
                    prepareWhereCondition(i),
                    prepareWhereArguments(i));

            // Also delete them from search
            contentResolver.delete(
                    Contract.Messages.SearchMatchingMessages.CONTENT_URI,
                    prepareWhereConditionSearch(i),
                    prepareWhereArguments(i));
        }
    }

    private void sendEvents(MoveResultList moveResult) {
        Logger.debug(TAG, "sendEvents() " + " Thread" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName());

        Bundle successData = new Bundle();
        // The count covers successful ids only, so a partly failed move still posts a success with
        // fewer items; for example, 5 requested and 3 moved gives 3.
        successData.putInt("DATA_NUMBER_OF_ITEMS", moveResult.getAllSuccessfulIds().size());
        // Tells subscribers whether the target was the INBOX folder, using a case-sensitive
        // comparison.
        successData.putBoolean(MOVING_TO_INBOX_FOLDER, destinationFolder.equals(INBOX_FOLDER));
        successData.putString(EMMA_ACCOUNT_HASH, emmaAccount.getMd5Hash());

        eventBus.post(MessageEvent.success(subscriberId, eventAction, successData));

        // Only the first error is reported, as a separate failure event after the success event,
        // so subscribers can receive both.
        Exception e = moveResult.getFirstError();
        if (e != null) {
            eventBus.post(MessageEvent.failure(subscriberId, eventAction, e, emmaAccount));
        }
    }

    /**
     * Groups messageIds by source folder, treating sourceFolders and messageIds as parallel lists
     * where index x of one belongs to index x of the other.
     */
    private List<FolderAndMessageIds> getFoldersToMove() {
        List<FolderAndMessageIds> foldersToMove = new ArrayList<FolderAndMessageIds>();

        for (int i = 0; i < sourceFolders.size(); i++) {
            final String sourceFolder = sourceFolders.get(i);
            // Entries blanked by an earlier group are skipped, so each folder yields one group.
            if (TextUtils.isEmpty(sourceFolder)) {
                continue;
            }

            // Create the group based on the first message
            final FolderAndMessageIds messageFolder = new FolderAndMessageIds(sourceFolder);

            // Add other message ids with the same source folder
            for (int x = 0; x < messageIds.size(); x++) {
                final String destination = sourceFolders.get(x);
                if (sourceFolder.equals(destination) && !TextUtils.isEmpty(messageIds.get(x))) {
                    messageFolder.addMessageId(messageIds.get(x));
                    // Blanking both entries marks the pair as grouped. For example, folders [A, B,
                    // A] with ids [1, 2, 3] give A:{1,3} at i=0 and B:{2} at i=1, and i=2 is
                    // skipped.
                    sourceFolders.set(x, "");
                    messageIds.set(x, "");
                }
            }

            foldersToMove.add(messageFolder);
        }

        return foldersToMove;
    }

    public interface IMoveMessagesResultListener {
        void onResult(MoveResultList moveResult, Exception e);
    }
}
