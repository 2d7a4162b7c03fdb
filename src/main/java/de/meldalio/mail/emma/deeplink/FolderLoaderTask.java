/*
 * Loads one folder of an account by path off the main thread and reports it to a listener.
 * doInBackground reads the folder through DatabaseOperationUtils. onPostExecute then runs on the
 * main thread and either passes the folder in a Bundle under EXTRA_FOLDER or calls the failure
 * callback.
 */
package de.meldalio.mail.emma.deeplink;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import de.meldalio.mail.util.DatabaseOperationUtils;

import de.meldalio.mail.model.messaging.Folder;

import mail.telekom.de.model.authentication.EmmaAccount;

public class FolderLoaderTask extends AsyncTask<Void, Void, Folder> {

    public interface FolderLoaderTaskResultListener {

        public static final String EXTRA_FOLDER = "folder";

        public void onFolderLoaderResult(EmmaAccount emmaAccount, Bundle folderTaskBundle);

        public void onFolderLoaderFailure();
    }

    public final String folderPath;

    public final Context context;

    public final EmmaAccount emmaAccount;

    public final FolderLoaderTaskResultListener listener;

    public FolderLoaderTask(EmmaAccount emmaAccount, Context context, String folderPath, FolderLoaderTaskResultListener listener) {
        super();

        this.emmaAccount = emmaAccount;
        this.context = context;
        this.folderPath = folderPath;
        this.listener = listener;
    }

    @Override
    public Folder doInBackground(Void... params) {
        return DatabaseOperationUtils.getFolder(emmaAccount, this.context, folderPath);
    }

    @Override
    public void onPostExecute(Folder folder) {
        // A null lookup result is reported only through onFolderLoaderFailure, so a listener never
        // receives a bundle without a folder.
        if (folder != null) {
            Bundle folderTaskBundle = new Bundle();
            folderTaskBundle.putParcelable(FolderLoaderTaskResultListener.EXTRA_FOLDER, folder);

            listener.onFolderLoaderResult(emmaAccount, folderTaskBundle);
        } else {
            listener.onFolderLoaderFailure();
        }
    }

}
