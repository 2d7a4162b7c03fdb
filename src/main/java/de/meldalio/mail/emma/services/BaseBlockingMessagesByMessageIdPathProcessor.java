package de.meldalio.mail.emma.services;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.database.Contract;

import java.util.ArrayList;
import java.util.List;

/**
 * Work on messages given by id, each with the path of the folder it lies in: sourceFolders and
 * messageIds are parallel lists from the intent. While the work runs, the messages can be hidden
 * from the inbox list. The where clauses select the messages of the account 50 ids at a time.
 */
public abstract class BaseBlockingMessagesByMessageIdPathProcessor extends BaseProcessor {

    public static final String EXTRA_SOURCE_FOLDERS = "SOURCE_FOLDERS";
    public static final String EXTRA_MESSAGE_IDS = "MESSAGE_IDS";
    public static final int BATCH_SIZE = 50;

    private static final String KEY_IS_IN_PROCESS_ATM = "is_msg_in_progress_atm";

    /** The ids of the messages; the work may blank entries it has handled. */
    public final List<String> messageIds;
    /** The folder path of each message, parallel to messageIds. */
    public final List<String> sourceFolders;
    /** Copies of both lists as the intent gave them. */
    public final List<String> messageIdsBackup;
    public final List<String> sourceFoldersBackup;

    public BaseBlockingMessagesByMessageIdPathProcessor(Context context, Intent intent) {
        super(context, intent);
        List<String> ids = intent.getStringArrayListExtra(EXTRA_MESSAGE_IDS);
        List<String> folders = intent.getStringArrayListExtra(EXTRA_SOURCE_FOLDERS);
        messageIds = ids != null ? new ArrayList<String>(ids) : new ArrayList<String>();
        sourceFolders = folders != null ? new ArrayList<String>(folders) : new ArrayList<String>();
        messageIdsBackup = new ArrayList<String>(messageIds);
        sourceFoldersBackup = new ArrayList<String>(sourceFolders);
    }

    /**
     * Hides the messages from the inbox list while blocked, and shows them again afterwards.
     */
    public void setInboxMessagesBlockedByIds(boolean blocked) {
        ContentValues values = new ContentValues();
        values.put(KEY_IS_IN_PROCESS_ATM, blocked ? 1 : 0);
        int batchCount = (int) Math.ceil(messageIdsBackup.size() / (double) BATCH_SIZE);
        for (int i = 0; i < batchCount; i++) {
            contentResolver.update(Contract.Messages.Inbox.CONTENT_URI, values,
                    whereCondition(batch(messageIdsBackup, i).size()),
                    whereArguments(batch(messageIdsBackup, i)));
        }
    }

    /**
     * The where clause for the inbox rows of the given batch of the ids. The clauses read the
     * ids as the intent gave them, since the work may have blanked entries of messageIds.
     */
    public String prepareWhereCondition(int batch) {
        return whereCondition(batch(messageIdsBackup, batch).size());
    }

    /** The where clause for the search result rows of the given batch of the ids. */
    public String prepareWhereConditionSearch(int batch) {
        return whereCondition(batch(messageIdsBackup, batch).size());
    }

    /** The arguments of both where clauses: the ids of the batch, then the account hash. */
    public String[] prepareWhereArguments(int batch) {
        return whereArguments(batch(messageIdsBackup, batch));
    }

    private static List<String> batch(List<String> ids, int batch) {
        int from = Math.min(batch * BATCH_SIZE, ids.size());
        int to = Math.min(from + BATCH_SIZE, ids.size());
        return ids.subList(from, to);
    }

    private static String whereCondition(int idCount) {
        StringBuilder builder = new StringBuilder("msg_id IN (");
        for (int i = 0; i < idCount; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.append(") AND account = ?").toString();
    }

    private String[] whereArguments(List<String> ids) {
        String[] arguments = new String[ids.size() + 1];
        for (int i = 0; i < ids.size(); i++) {
            arguments[i] = ids.get(i);
        }
        arguments[ids.size()] = emmaAccount != null ? emmaAccount.getMd5Hash() : accountMd5Hash;
        return arguments;
    }
}
