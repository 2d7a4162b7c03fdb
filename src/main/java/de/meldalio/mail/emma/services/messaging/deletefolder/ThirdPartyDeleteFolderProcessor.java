package de.meldalio.mail.emma.services.messaging.deletefolder;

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
 * Deletes a folder of a third-party account (KEY_FOLDER_PARENT) on its IMAP server, then its mails
 * from the local inbox, and posts the outcome as "event_action_delete_folder".
 */
public class ThirdPartyDeleteFolderProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = ThirdPartyDeleteFolderProcessor.class.getSimpleName();

    @Inject
    public ThirdPartyStorageFactory factory;

    public ThirdPartyDeleteFolderProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        Folder folder = intent.getParcelableExtra("KEY_FOLDER_PARENT");
        try {
            factory.getThirdPartyStorage((ThirdPartyAccountApi) emmaAccount).deleteFolder(folder.getFolderPath().getPath());
        } catch (ThirdPartyMailException e) {
            Logger.error(TAG, "Could not delete the folder", e);
            eventBus.post(MessageEvent.failure(subscriberId, SpicaDeleteFolderProcessor.EVENT_ACTION, e, emmaAccount));
            return;
        }
        // The inbox table keys a message's folder by the folder's row id.
        contentResolver.delete(Contract.Messages.Inbox.CONTENT_URI, "folder_path = ? AND account = ?",
                new String[]{Long.toString(folder.getId()), emmaAccount.getMd5Hash()});
        eventBus.post(MessageEvent.successWithoutData(subscriberId, SpicaDeleteFolderProcessor.EVENT_ACTION));
    }
}
