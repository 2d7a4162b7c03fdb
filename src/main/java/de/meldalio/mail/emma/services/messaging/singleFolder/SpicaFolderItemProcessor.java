/*
 * Fetches the folder named by KEY_FOLDER_PATH from Spica. When one comes back, it wraps the folder
 * in a one-item FolderList so it goes through the same insertFolders call as whole lists. Nothing
 * is posted on the event bus. A null folder does nothing and a SpicaModuleAPIError is only logged,
 * so callers see the result only in the stored folder data.
 */
package de.meldalio.mail.emma.services.messaging.singleFolder;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.FolderList;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;
import mail.telekom.de.util.Logger;

import javax.inject.Inject;

import mail.telekom.de.database.dao.FolderListDao;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;

/**
 * Loads one folder of a TelekomAccount (KEY_FOLDER_PATH) from Spica and stores it, with its
 * counters, over the local folder row, as the folder list stores all of them.
 */
public class SpicaFolderItemProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = SpicaFolderItemProcessor.class.getSimpleName();

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    /**
     * Filled from the object graph; it writes the folder rows.
     */
    @Inject
    public FolderListDao folderListDao;

    public SpicaFolderItemProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        try {
            Folder folder = spicaModuleAPI.getFolder(EmmaAccountWrapper.get(emmaAccount), intent.getStringExtra("KEY_FOLDER_PATH"));
            // A null answer leaves the stored folder row as it was.
            if (folder != null) {
                FolderList folders = new FolderList();
                folders.add(folder);
                folderListDao.insertFolders(emmaAccount, folders);
            }
        } catch (SpicaModuleAPIError e) {
            Logger.error(TAG, "Could not load the folder", e);
        }
    }
}
