/*
 * Reads the folder and the new name from the intent and sends the rename to Spica with the
 * folder's path. The boolean answer decides the event. True posts success. False posts a failure
 * that carries a SpicaModuleAPIError built here, so subscribers handle a refused rename and a
 * thrown error alike. A thrown SpicaModuleAPIError is logged first.
 */
package de.meldalio.mail.emma.services.messaging.renamefolder;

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
 * Renames a folder of a TelekomAccount on Spica (the folder KEY_FOLDER_PARENT gets the name
 * KEY_FOLDER_NEW_NAME in its parent) and posts the outcome as "event_action_rename_folder"; the
 * folder list loads the folders again on success.
 */
public class SpicaRenameFolderProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = SpicaRenameFolderProcessor.class.getSimpleName();
    /**
     * Also used by ThirdPartyRenameFolderProcessor, so one subscriber handles renames for both
     * account kinds.
     */
    public static final String EVENT_ACTION = "event_action_rename_folder";

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public SpicaRenameFolderProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        Folder folder = intent.getParcelableExtra("KEY_FOLDER_PARENT");
        String newName = intent.getStringExtra("KEY_FOLDER_NEW_NAME");
        try {
            // The folder is identified by its full path, not its display name.
            if (spicaModuleAPI.tryToRenameFolder(EmmaAccountWrapper.get(emmaAccount), folder.getFolderPath().getPath(), newName)) {
                eventBus.post(MessageEvent.successWithoutData(subscriberId, EVENT_ACTION));
            } else {
                // No error was thrown on this path, so one is built to give the failure event the
                // same shape as a thrown one.
                eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, new SpicaModuleAPIError("folder not renamed", "", 0), emmaAccount));
            }
        } catch (SpicaModuleAPIError e) {
            Logger.error(TAG, "Could not rename the folder", e);
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, e, emmaAccount));
        }
    }
}
