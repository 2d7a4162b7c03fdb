package de.meldalio.mail.emma.services.messaging.deletemessagesdual;

import de.meldalio.mail.database.Contract;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.NoConnectionError;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.services.BaseBlockingMessagesByMessageIdPathProcessor;
import de.meldalio.mail.util.DatabaseOperationUtils;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPI;

/**
 * Deletes the drafts that the list selected together with unsent outbox messages (the list's
 * delete in the drafts folder): the server's messages (SOURCE_FOLDERS and MESSAGE_IDS) on Spica and
 * from the local inbox, the outbox rows (MESSAGE_ID_OUTBOX_DB) locally, and posts
 * "event_action_delete_dual_messages" with the number deleted.
 */
public class SpicaDeleteDualMessagesProcessor extends BaseBlockingMessagesByMessageIdPathProcessor implements Injectable {

    public static final String TAG = SpicaDeleteDualMessagesProcessor.class.getSimpleName();
    public static final String EVENT_ACTION = "event_action_delete_dual_messages";

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public SpicaDeleteDualMessagesProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        if (!messageIds.isEmpty() && !NetworkUtils.isNetworkAvailable(context)) {
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, new NoConnectionError(), emmaAccount));
            return;
        }
        int deleted = 0;
        try {
            for (String folder : new LinkedHashSet<>(sourceFolders)) {
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < messageIds.size(); i++) {
                    if (folder.equals(sourceFolders.get(i))) {
                        ids.add(messageIds.get(i));
                    }
                }
                List<String> deletedIds = deleteOnServer(folder, ids);
                deleted += deletedIds.size();
                for (String id : deletedIds) {
                    contentResolver.delete(Contract.Messages.Inbox.CONTENT_URI, "msg_id = ? AND folder_path_string_hack = ? AND account = ?",
                            new String[]{id, folder, emmaAccount.getMd5Hash()});
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "Could not delete the messages", e);
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, e, emmaAccount));
            return;
        }
        long[] outboxIds = intent.getLongArrayExtra("MESSAGE_ID_OUTBOX_DB");
        if (outboxIds != null) {
            for (long id : outboxIds) {
                deleted += contentResolver.delete(ContentUris.withAppendedId(Contract.Messages.Outbox.CONTENT_URI, id), null, null);
            }
            DatabaseOperationUtils.updateOutboxFolderCounter(context, emmaAccount);
        }
        Bundle data = new Bundle();
        data.putInt("DATA_NUMBER_OF_ITEMS", deleted);
        eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, data));
    }

    /**
     * Deletes the messages of one folder on the server and gives the ids it deleted: the given ids
     * that the server doesn't report as not deleted, since a mail moved to the trash is reported
     * under its id there.
     */
    protected List<String> deleteOnServer(String folderPath, List<String> ids) throws Exception {
        List<String> deleted = new ArrayList<>();
        Map<String, Boolean> results = spicaModuleAPI.executeDeleteMessage(EmmaAccountWrapper.get(emmaAccount), ids, folderPath);
        for (String id : ids) {
            if (!Boolean.FALSE.equals(results.get(id))) {
                deleted.add(id);
            }
        }
        return deleted;
    }
}
