package de.meldalio.mail.emma.services.messaging.createfolder;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;
import mail.telekom.de.util.Logger;

import javax.inject.Inject;

import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;

/**
 * Creates a folder of a TelekomAccount on Spica, under the parent folder of the intent
 * (KEY_FOLDER_PARENT; none for a top folder) with the name KEY_FOLDER_TO_CREATE, and posts the
 * outcome as "event_action_create_folder"; the folder list loads the folders again on success.
 */
public class SpicaCreateFolderProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = SpicaCreateFolderProcessor.class.getSimpleName();
    public static final String EVENT_ACTION = "event_action_create_folder";

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public SpicaCreateFolderProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        Folder parent = intent.getParcelableExtra("KEY_FOLDER_PARENT");
        // A path starting with '/' is a top folder, which Spica keeps under the inbox; the top
        // level comes as no parent or as the parent "/" (AddNewFolderDialog).
        String parentPath = parent != null && !FolderPath.SEPARATOR.equals(parent.getFolderPath().getPath()) ? parent.getFolderPath().getPath() : "";
        String path = parentPath + "/" + intent.getStringExtra("KEY_FOLDER_TO_CREATE");
        try {
            if (spicaModuleAPI.tryToCreateFolder(EmmaAccountWrapper.get(emmaAccount), path)) {
                eventBus.post(MessageEvent.successWithoutData(subscriberId, EVENT_ACTION));
            } else {
                eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, new SpicaModuleAPIError("folder not created", "", 0), emmaAccount));
            }
        } catch (SpicaModuleAPIError e) {
            Logger.error(TAG, "Could not create the folder", e);
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, e, emmaAccount));
        }
    }
}
