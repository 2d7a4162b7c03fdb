package de.meldalio.mail.emma.services.messaging.clearfolder;

import de.meldalio.mail.database.Contract;
import android.content.Context;
import android.content.Intent;

import com.android.volley.NoConnectionError;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;
import mail.telekom.de.util.Logger;

import javax.inject.Inject;

import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;

/**
 * Empties one folder of a TelekomAccount (the list's "empty trash" and "empty spam") on Spica,
 * then removes its messages from the local inbox and posts the outcome as
 * "event_action_clear_folder" to the subscriber. The intent holds the folder (KEY_FOLDER_TO_CLEAR).
 */
public class SpicaClearFolderProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = SpicaClearFolderProcessor.class.getSimpleName();
    public static final String EVENT_ACTION = "event_action_clear_folder";

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public SpicaClearFolderProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        // Offline nothing is removed, neither on the server nor locally.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, new NoConnectionError(), emmaAccount));
            return;
        }
        Folder folder = intent.getParcelableExtra("KEY_FOLDER_TO_CLEAR");
        try {
            if (!spicaModuleAPI.tryToClearFolder(EmmaAccountWrapper.get(emmaAccount), folder.getFolderPath().getPath())) {
                eventBus.post(MessageEvent.failureWithoutError(subscriberId, EVENT_ACTION));
                return;
            }
        } catch (SpicaModuleAPIError e) {
            Logger.error(TAG, "Could not clear the folder", e);
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, e, emmaAccount));
            return;
        }
        // The inbox table keys a message's folder by the folder's row id.
        contentResolver.delete(Contract.Messages.Inbox.CONTENT_URI, "folder_path = ? AND account = ?",
                new String[]{Long.toString(folder.getId()), emmaAccount.getMd5Hash()});
        eventBus.post(MessageEvent.successWithoutData(subscriberId, EVENT_ACTION));
    }
}
