/*
 * run first checks for a network, then reads the wanted state and builds the folder-to-ids map
 * with getMessageIdsByFolder. It sends one markMessages request for each non-empty folder. Every
 * id the response confirms is updated through markLocally and counted, and the count goes into the
 * success event's bundle. A SpicaModuleAPIError ends the loop at that folder and posts a failure.
 * The two helpers are protected so ThirdPartyMarkMessagesProcessor can reuse them with its own
 * run.
 */
package de.meldalio.mail.emma.services.messaging.markmessages;

import de.meldalio.mail.database.Contract;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.NoConnectionError;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;
import mail.telekom.de.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;
import mail.telekom.de.spica.service.internal.spica.data.MultiBooleanResponse;

/**
 * Marks messages of a TelekomAccount seen or unseen on Spica, one request per folder, then sets
 * the seen column of the confirmed ones in the local inbox and posts the outcome as
 * "event_action_mark_messages" to the subscriber. The intent holds the messages by folder path,
 * as MessageHeader lists (MARK_MESSAGES_MAP) or as plain ids (MARK_MESSAGES_LIST), and the wanted
 * state (MARK_AS_SEEN).
 */
public class SpicaMarkMessagesProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = SpicaMarkMessagesProcessor.class.getSimpleName();
    public static final String EVENT_ACTION = "event_action_mark_messages";

    /**
     * Filled from the object graph before run is called.
     */
    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public SpicaMarkMessagesProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        // Offline nothing is marked, neither on the server nor locally.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, new NoConnectionError(), emmaAccount));
            return;
        }
        // A missing extra reads as false, so an intent without MARK_AS_SEEN marks the messages
        // unseen.
        boolean seen = intent.getBooleanExtra("MARK_AS_SEEN", false);
        // Counts confirmed ids, not requested ones: five ids sent with four answered true gives 4.
        int markedCount = 0;
        try {
            for (Map.Entry<String, List<String>> folder : getMessageIdsByFolder().entrySet()) {
                // An empty id list would be a request with nothing to mark, so it is skipped.
                if (folder.getValue().isEmpty()) {
                    continue;
                }
                MultiBooleanResponse response = spicaModuleAPI.markMessages(EmmaAccountWrapper.get(emmaAccount), folder.getValue(), folder.getKey(), seen);
                for (Map.Entry<String, Boolean> result : response.toMap().entrySet()) {
                    // A false value or a null key means that message was not changed, so its local
                    // row is left as it is.
                    if (result.getValue() && result.getKey() != null) {
                        markLocally(result.getKey(), seen);
                        markedCount++;
                    }
                }
            }
        } catch (SpicaModuleAPIError e) {
            Logger.error(TAG, "Could not mark the messages", e);
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, e, emmaAccount));
            // Returning here skips the success event, but rows already updated for earlier folders
            // stay updated, so the local state can be partly changed.
            return;
        }
        Bundle data = new Bundle();
        // The confirmed count is the only data the success event carries.
        data.putInt("DATA_NUMBER_OF_ITEMS", markedCount);
        eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, data));
    }

    /**
     * The message ids by folder path, from whichever of the two extras the intent holds.
     */
    @SuppressWarnings("unchecked")
    protected Map<String, List<String>> getMessageIdsByFolder() {
        // Keeps insertion order, so folders are processed in the order the extras' maps hand them
        // over.
        Map<String, List<String>> idsByFolder = new LinkedHashMap<>();
        Serializable headers = intent.getSerializableExtra("MARK_MESSAGES_MAP");
        // The instanceof test also covers a missing extra, which yields null and adds nothing.
        if (headers instanceof Map) {
            for (Map.Entry<String, List<MessageHeader>> folder : ((Map<String, List<MessageHeader>>) headers).entrySet()) {
                List<String> ids = new ArrayList<>();
                for (MessageHeader header : folder.getValue()) {
                    // Only the id of each header is kept, because the requests and local updates
                    // work on ids alone.
                    ids.add(header.getMessageId());
                }
                idsByFolder.put(folder.getKey(), ids);
            }
        }
        Serializable idLists = intent.getSerializableExtra("MARK_MESSAGES_LIST");
        if (idLists instanceof Map) {
            // Applied second, so a folder path present in both extras takes the plain id list. For
            // example, headers {INBOX:[a,b]} and list {INBOX:[c]} give INBOX:[c].
            idsByFolder.putAll((Map<String, List<String>>) idLists);
        }
        return idsByFolder;
    }

    /**
     * Sets the seen column to 1 or 0 on the inbox row whose message id and account hash both
     * match.
     */
    protected void markLocally(String messageId, boolean seen) {
        ContentValues values = new ContentValues();
        values.put("seen", seen ? 1 : 0);
        // The account hash in the selection keeps a message id that two accounts share from
        // changing the other account's row.
        contentResolver.update(Contract.Messages.Inbox.CONTENT_URI, values, "msg_id=? AND account =?",
                new String[]{messageId, emmaAccount.getMd5Hash()});
    }
}
