package de.meldalio.mail.emma.services.messaging.deleteoutboxmessages;

import de.meldalio.mail.database.Contract;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.emma.content.AttachmentUploadStore;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.services.messaging.sendoutboxmessages.OutboxMessagesProcessor;
import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.util.DatabaseOperationUtils;

import java.util.List;

import mail.telekom.de.model.events.MessageEvent;

/**
 * Deletes local outbox messages (MESSAGE_IDS_OUTBOX_DB, their outbox row ids) with their temporary
 * attachment files, unless RETAIN_ATTACHMENTS keeps those, updates the outbox folder's counter and
 * posts "event_action_delete_outbox_messages" with the number deleted and the number of the
 * account's outbox messages that still failed to send.
 */
public class DeleteOutboxMessagesProcessor extends BaseProcessor {

    public static final String EVENT_ACTION = "event_action_delete_outbox_messages";

    public DeleteOutboxMessagesProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        long[] ids = intent.getLongArrayExtra("MESSAGE_IDS_OUTBOX_DB");
        boolean retainAttachments = intent.getBooleanExtra("RETAIN_ATTACHMENTS", false);
        int deleted = 0;
        if (ids != null) {
            for (long id : ids) {
                if (!retainAttachments) {
                    deleteTempAttachments(id);
                }
                deleted += contentResolver.delete(ContentUris.withAppendedId(Contract.Messages.Outbox.CONTENT_URI, id), null, null);
            }
        }
        DatabaseOperationUtils.updateOutboxFolderCounter(context, emmaAccount);

        Bundle data = new Bundle();
        data.putInt("DATA_NUMBER_OF_ITEMS", deleted);
        data.putInt("KEY_NO_FAILED_MESSAGES", countFailedMessages());
        eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, data));
    }

    /**
     * The attachment paths live in the row itself, so they are read before the row is deleted.
     */
    private void deleteTempAttachments(long id) {
        Cursor cursor = contentResolver.query(ContentUris.withAppendedId(Contract.Messages.Outbox.CONTENT_URI, id),
                new String[]{"compose_attachemts_json"}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                List<ComposeAttachmentItem> attachments = new Gson().fromJson(cursor.getString(0), new TypeToken<List<ComposeAttachmentItem>>(){}.getType());
                if (attachments != null) {
                    for (ComposeAttachmentItem attachment : attachments) {
                        AttachmentUploadStore.deleteIfTempFileFile(attachment.getFilePath());
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The account's outbox messages that have used up their send tries.
     */
    private int countFailedMessages() {
        Cursor cursor = contentResolver.query(Contract.Messages.Outbox.CONTENT_URI, new String[]{"_id"},
                "account = ? AND is_draft = 0 AND sending_tries_counter >= ?",
                new String[]{emmaAccount.getMd5Hash(), Integer.toString(OutboxMessagesProcessor.MAX_RETRY_COUNT)}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
