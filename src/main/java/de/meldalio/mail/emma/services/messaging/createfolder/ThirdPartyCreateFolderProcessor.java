package de.meldalio.mail.emma.services.messaging.createfolder;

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
 * Creates a folder of a third-party account on its IMAP server, under the parent folder of the
 * intent (KEY_FOLDER_PARENT; none for a top folder) with the name KEY_FOLDER_TO_CREATE, and posts
 * the outcome as "event_action_create_folder", as SpicaCreateFolderProcessor does for Spica.
 */
public class ThirdPartyCreateFolderProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = ThirdPartyCreateFolderProcessor.class.getSimpleName();

    @Inject
    public ThirdPartyStorageFactory factory;

    public ThirdPartyCreateFolderProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        Folder parent = intent.getParcelableExtra("KEY_FOLDER_PARENT");
        String name = intent.getStringExtra("KEY_FOLDER_TO_CREATE");
        String path = parent != null ? parent.getFolderPath().getPath() + "/" + name : name;
        try {
            factory.getThirdPartyStorage((ThirdPartyAccountApi) emmaAccount).createFolder(path);
            eventBus.post(MessageEvent.successWithoutData(subscriberId, SpicaCreateFolderProcessor.EVENT_ACTION));
        } catch (ThirdPartyMailException e) {
            Logger.error(TAG, "Could not create the folder", e);
            eventBus.post(MessageEvent.failure(subscriberId, SpicaCreateFolderProcessor.EVENT_ACTION, e, emmaAccount));
        }
    }
}
