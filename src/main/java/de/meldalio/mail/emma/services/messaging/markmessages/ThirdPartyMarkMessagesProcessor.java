/*
 * Keeps the parent's id map and local update but replaces run. For each folder the account's
 * ThirdPartyStorage marks the ids and returns the ones it marked, and each returned id updates its
 * local row and the count. A ThirdPartyMailException stops at that folder and posts a failure, and
 * folders handled before it stay marked. Events use the parent's EVENT_ACTION, so one subscriber
 * hears both account kinds.
 */
package de.meldalio.mail.emma.services.messaging.markmessages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.ThirdPartyMailException;
import de.meldalio.mail.thirdparty.ThirdPartyStorage;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import mail.telekom.de.util.Logger;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mail.telekom.de.model.events.MessageEvent;

/**
 * Marks messages of a third-party account seen or unseen on its IMAP server, folder by folder,
 * then sets the marked ones in the local inbox and posts "event_action_mark_messages", from the
 * same extras as SpicaMarkMessagesProcessor.
 */
public class ThirdPartyMarkMessagesProcessor extends SpicaMarkMessagesProcessor {

    public static final String TAG = ThirdPartyMarkMessagesProcessor.class.getSimpleName();

    /**
     * Filled from the object graph; it gives the storage that talks to the account's server.
     */
    @Inject
    public ThirdPartyStorageFactory factory;

    public ThirdPartyMarkMessagesProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        boolean seen = intent.getBooleanExtra("MARK_AS_SEEN", false);
        // The cast needs the account to be a ThirdPartyAccountApi. One storage serves every folder
        // of this run.
        ThirdPartyStorage storage = factory.getThirdPartyStorage((ThirdPartyAccountApi) emmaAccount);
        int markedCount = 0;
        try {
            for (Map.Entry<String, List<String>> folder : getMessageIdsByFolder().entrySet()) {
                // Unlike the parent, empty id lists are handed to the storage too. Only the ids
                // the storage returns are treated as marked.
                List<String> marked = seen ? storage.markSeen(folder.getKey(), folder.getValue())
                        : storage.markUnseen(folder.getKey(), folder.getValue());
                for (String messageId : marked) {
                    markLocally(messageId, seen);
                    markedCount++;
                }
            }
        } catch (ThirdPartyMailException e) {
            Logger.error(TAG, "Could not mark the messages", e);
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, e, emmaAccount));
            return;
        }
        Bundle data = new Bundle();
        // Same key as the parent's, so subscribers read the count the same way for both account
        // kinds.
        data.putInt("DATA_NUMBER_OF_ITEMS", markedCount);
        eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, data));
    }
}
