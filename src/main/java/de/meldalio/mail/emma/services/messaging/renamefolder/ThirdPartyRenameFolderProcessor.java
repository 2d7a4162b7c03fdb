/*
 * Takes the folder and the new name from the intent and hands the folder's path and the name to
 * the account's ThirdPartyStorage from the injected factory. A call that returns normally counts
 * as success. There is no boolean answer to check, so a refused rename shows up only as a
 * ThirdPartyMailException, which is logged and posted as a failure. Both outcomes use
 * SpicaRenameFolderProcessor's action.
 */
package de.meldalio.mail.emma.services.messaging.renamefolder;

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
 * Renames a folder of a third-party account on its IMAP server (the folder KEY_FOLDER_PARENT gets
 * the name KEY_FOLDER_NEW_NAME in its parent) and posts the outcome as "event_action_rename_folder".
 */
public class ThirdPartyRenameFolderProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = ThirdPartyRenameFolderProcessor.class.getSimpleName();

    /**
     * Filled from the object graph; it gives the storage for the account's server.
     */
    @Inject
    public ThirdPartyStorageFactory factory;

    public ThirdPartyRenameFolderProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        Folder folder = intent.getParcelableExtra("KEY_FOLDER_PARENT");
        try {
            // The cast needs the account to be a ThirdPartyAccountApi.
            factory.getThirdPartyStorage((ThirdPartyAccountApi) emmaAccount)
                    .renameFolder(folder.getFolderPath().getPath(), intent.getStringExtra("KEY_FOLDER_NEW_NAME"));
            eventBus.post(MessageEvent.successWithoutData(subscriberId, SpicaRenameFolderProcessor.EVENT_ACTION));
        } catch (ThirdPartyMailException e) {
            Logger.error(TAG, "Could not rename the folder", e);
            eventBus.post(MessageEvent.failure(subscriberId, SpicaRenameFolderProcessor.EVENT_ACTION, e, emmaAccount));
        }
    }
}
