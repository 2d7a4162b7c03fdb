/*
 * Implements the remote steps of the message-detail flow against SpicaModuleAPI. It fetches
 * message details, agrees to mark a message seen only if it is unread and a network is available,
 * and flags it as seen on the server. Any failure to mark the message is raised as
 * MessageNotOnServerError, which the parent's run() turns into a success event with the
 * missing-on-server flag set.
 */
package de.meldalio.mail.emma.services.messaging.messagedetail;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.emma.services.messaging.messagedetail.errors.MessageNotOnServerError;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import de.meldalio.mail.model.messaging.Message;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;

import java.util.Collections;

import javax.inject.Inject;

import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;
import mail.telekom.de.spica.service.internal.spica.data.MultiBooleanResponse;

public class SpicaGetMessageDetailProcessor extends GetMessageDetailProcessor implements Injectable {

    public final static String TAG = SpicaGetMessageDetailProcessor.class.getSimpleName();

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public SpicaGetMessageDetailProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public Message fetchRemoteData(String folderPath, String messageId) throws SpicaModuleAPIError{
        // Any SpicaModuleAPIError propagates to run(), where a failure event is posted, flagged as
        // missing when the status and text match.
        return spicaModuleAPI.getMessageDetail(EmmaAccountWrapper.get(emmaAccount), folderPath, messageId);
    }

    @Override
    public boolean shouldMarkAsSeen(boolean alreadySeen){
        // Rechecks connectivity, because the network may have dropped since run() began.
        return !alreadySeen && NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public void markAsSeenRemote(String folderPath, String messageId) throws MessageNotOnServerError {
        try {
            MultiBooleanResponse response = spicaModuleAPI.markMessages(EmmaAccountWrapper.get(emmaAccount), Collections.singletonList(messageId), folderPath, true);
            boolean value = true;
            // All per-message flags are ANDed together. Results of [true, false] give false and
            // throw, while an empty responses list leaves value true and counts as success.
            for (MultiBooleanResponse.FlagMessageResult flagMessageResult : response.responses) {
                boolean status = flagMessageResult.booleanFlag.value;
                value &= status;
            }
            if (!value) {
                throw new MessageNotOnServerError(new IllegalArgumentException("Could not mark message as seen on SPICA"));
            }
        } catch (SpicaModuleAPIError e) {
            Logger.error(TAG,"Error while fetching remote data. Logging e:", e);
            Logger.error(TAG,"Error while fetching remote data. Logging e.getCause:", e.getCause());
            // Only the cause of the API error is kept, and the run() catch then posts success with
            // the missing-on-server flag set instead of a failure.
            throw new MessageNotOnServerError(e.getCause());
        }
    }
}
