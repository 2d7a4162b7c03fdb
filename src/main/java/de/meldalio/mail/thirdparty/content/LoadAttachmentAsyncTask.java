/*
 * Runs an attachment executor's loadAttachment on a background thread, logging and swallowing any
 * exception; the executor itself reports download and rename failures to its load process.
 */
package de.meldalio.mail.thirdparty.content;

import android.os.AsyncTask;

import mail.telekom.de.util.Logger;

public class LoadAttachmentAsyncTask extends AsyncTask<Void, Void, Void> {

    public static final String TAG = LoadAttachmentAsyncTask.class.getSimpleName();

    public final ThirdPartyLoadAttachmentExecutor executor;

    public LoadAttachmentAsyncTask(ThirdPartyLoadAttachmentExecutor executor) {
        this.executor = executor;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            executor.loadAttachment();
        } catch (Exception exception) {
            Logger.info(TAG, "loading attachment async failed, listeners notified");
        }

        return null;
    }
}
