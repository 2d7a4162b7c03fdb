package de.meldalio.mail.emma.services.messaging.deletefolder;

import de.meldalio.mail.database.Contract;
import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;
import mail.telekom.de.util.Logger;

import javax.inject.Inject;

import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;

/**
 * Deletes a folder of a TelekomAccount (KEY_FOLDER_PARENT) on Spica, then its mails from the local
 * inbox, and posts the outcome as "event_action_delete_folder"; the folder list loads the folders
 * again on success.
 */
public class SpicaDeleteFolderProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = SpicaDeleteFolderProcessor.class.getSimpleName();
    public static final String EVENT_ACTION = "event_action_delete_folder";

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public SpicaDeleteFolderProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        Folder folder = intent.getParcelableExtra("KEY_FOLDER_PARENT");
        try {
            if (!spicaModuleAPI.tryToDeleteFolder(EmmaAccountWrapper.get(emmaAccount), folder.getFolderPath().getPath())) {
                eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, new SpicaModuleAPIError("folder not deleted", "", 0), emmaAccount));
                return;
            }
        } catch (SpicaModuleAPIError e) {
            Logger.error(TAG, "Could not delete the folder", e);
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, e, emmaAccount));
            return;
        }
        // The inbox table keys a message's folder by the folder's row id.
        contentResolver.delete(Contract.Messages.Inbox.CONTENT_URI, "folder_path = ? AND account = ?",
                new String[]{Long.toString(folder.getId()), emmaAccount.getMd5Hash()});
        eventBus.post(MessageEvent.successWithoutData(subscriberId, EVENT_ACTION));
    }
}
