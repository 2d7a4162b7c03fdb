package de.meldalio.mail.emma.services.messaging.clearfolder;

import de.meldalio.mail.database.Contract;
import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.ThirdPartyMailException;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import mail.telekom.de.util.Logger;

import javax.inject.Inject;

import mail.telekom.de.model.events.MessageEvent;

/**
 * Empties one folder of a third-party account (KEY_FOLDER_TO_CLEAR) on its IMAP server, then
 * removes its messages from the local inbox and posts the outcome as "event_action_clear_folder".
 */
public class ThirdPartyClearFolderProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = ThirdPartyClearFolderProcessor.class.getSimpleName();

    @Inject
    public ThirdPartyStorageFactory factory;

    public ThirdPartyClearFolderProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        Folder folder = intent.getParcelableExtra("KEY_FOLDER_TO_CLEAR");
        try {
            factory.getThirdPartyStorage((ThirdPartyAccountApi) emmaAccount).clearFolder(folder.getFolderPath().getPath());
        } catch (ThirdPartyMailException e) {
            Logger.error(TAG, "Could not clear the folder", e);
            eventBus.post(MessageEvent.failure(subscriberId, SpicaClearFolderProcessor.EVENT_ACTION, e, emmaAccount));
            return;
        }
        // The inbox table keys a message's folder by the folder's row id.
        contentResolver.delete(Contract.Messages.Inbox.CONTENT_URI, "folder_path = ? AND account = ?",
                new String[]{Long.toString(folder.getId()), emmaAccount.getMd5Hash()});
        eventBus.post(MessageEvent.successWithoutData(subscriberId, SpicaClearFolderProcessor.EVENT_ACTION));
    }
}
