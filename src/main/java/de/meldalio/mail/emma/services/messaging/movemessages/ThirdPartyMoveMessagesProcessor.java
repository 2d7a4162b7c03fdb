/*
 * Moves messages for non-Telekom accounts through the account's third-party storage, one
 * source-folder group at a time on the calling thread. Each group's result is split into moved and
 * failed ids. A backend or invalid-folder error fails the whole group without stopping the others.
 */
package de.meldalio.mail.emma.services.messaging.movemessages;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.thirdparty.InvalidFolderException;
import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.ThirdPartyBackendException;
import de.meldalio.mail.thirdparty.ThirdPartyStorage;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ThirdPartyMoveMessagesProcessor extends MoveMessagesProcessor implements Injectable{

    public final static String TAG = ThirdPartyMoveMessagesProcessor.class.getSimpleName();

    @Inject
    public ThirdPartyStorageFactory factory;

    public ThirdPartyMoveMessagesProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public MoveResultList doMove(List<FolderAndMessageIds> messageFolders) {
        // third party doesnt support mark as spam so we can throw exception
        if(isMarkAsSpam){
            // Mark-as-spam is rejected with an exception before any move is attempted.
            throw new UnsupportedOperationException("ThirdParty accounts do not support markAsSpam");
        }
        // The cast relies on newInstance routing only non-Telekom accounts to this class.
        final ThirdPartyAccountApi account = (ThirdPartyAccountApi) emmaAccount;
        final MoveResultList moveResult = new MoveResultList();

        final ThirdPartyStorage storage = factory.getThirdPartyStorage(account);

        for (FolderAndMessageIds messageFolder : messageFolders) {
            List<String> messageIds = messageFolder.getMessageIds();
            try {
                String sourceFolder = messageFolder.getFolderPath();
                final List<String> messageIdsMoved = storage.moveMessages(sourceFolder, messageIds, destinationFolder);
                // Ids that were requested but are missing from the storage's returned list count
                // as failed, with no exception attached.
                final List<String> failedMessageIds = computeFailedIds(messageIds, messageIdsMoved);

                for(String id : messageIdsMoved){
                    moveResult.addSuccessResult(id);
                }

                for(String id: failedMessageIds){
                    moveResult.addFailedResult(id);
                }
            } catch (ThirdPartyBackendException | InvalidFolderException e) {
                Logger.error(TAG, "Error while moving the messages. e", e);
                // On one of these exceptions every id in the group is failed with that exception,
                // and the loop continues with the next group.
                for(String id : messageIds){
                    moveResult.addFailedResult(id, e);
                }
            }
        }
        return moveResult;
    }

    /**
     * Returns the entries of the requested list that are missing from the moved list
     */
    private List<String> computeFailedIds(List<String> requested, List<String> moved){
        // Copies requested so the caller's list is not changed; removeAll drops every match, so
        // requested [1, 2, 3] and moved [2] give [1, 3].
        final List<String> result = new ArrayList<>(requested);
        result.removeAll(moved);
        return result;
    }
}
