/*
 * Message-detail processor for third-party accounts that fetches a message and marks it as seen.
 * Both operations go through a ThirdPartyStorage that the injected factory returns for the current
 * account, so emmaAccount must be a ThirdPartyAccountApi. A seen flag that the server does not
 * confirm, or that fails, is logged and rethrown as MessageNotOnServerError with the original
 * exception as its cause. shouldMarkAsSeen allows marking only for a non-forced load while the
 * device is online.
 */
package de.meldalio.mail.emma.services.messaging.messagedetail;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.emma.services.messaging.messagedetail.errors.MessageNotOnServerError;
import de.meldalio.mail.thirdparty.InvalidFolderException;
import de.meldalio.mail.thirdparty.InvalidMessageIdException;
import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.ThirdPartyBackendException;
import de.meldalio.mail.thirdparty.ThirdPartyMailException;
import de.meldalio.mail.thirdparty.ThirdPartyStorage;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import java.util.Collections;

import javax.inject.Inject;

import de.meldalio.mail.model.messaging.Message;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

public class ThirdPartyGetMessageDetailProcessor extends GetMessageDetailProcessor {

    @Inject
    public ThirdPartyStorageFactory thirdPartyStorageFactory;

    public ThirdPartyGetMessageDetailProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public Message fetchRemoteData(String folderPath, String messageId) throws InvalidFolderException, InvalidMessageIdException, ThirdPartyBackendException {
        // The cast throws ClassCastException if the processor was created for an account that is
        // not third-party; the storage is looked up again on every call.
        ThirdPartyStorage thirdPartyStorage = thirdPartyStorageFactory.getThirdPartyStorage((ThirdPartyAccountApi) emmaAccount);
        return thirdPartyStorage.getMessage(folderPath, messageId);
    }

    @Override
    public void markAsSeenRemote(String folderPath, String messageId) throws MessageNotOnServerError {
        ThirdPartyStorage tp = thirdPartyStorageFactory.getThirdPartyStorage((ThirdPartyAccountApi) emmaAccount);
        try {
            // markSeen returns the ids it actually flagged. If the requested id is absent from
            // that collection, the message is treated as an invalid id rather than as silently
            // succeeding.
            if (!tp.markSeen(folderPath, Collections.singleton(messageId)).contains(messageId)) {
                throw new InvalidMessageIdException(folderPath, messageId);
            }
        } catch (ThirdPartyMailException e1) {
            Logger.error("attachments", "Could not mark message with id '%s' in folder '%s' as seen", messageId, folderPath);
            throw new MessageNotOnServerError(e1);
        }
    }

    @Override
    public boolean shouldMarkAsSeen(boolean forceUpdate) {
        // Example: forceUpdate=true gives false whatever the network state; forceUpdate=false
        // gives true only while connected.
        return !forceUpdate && NetworkUtils.isConnected(context);
    }

}
