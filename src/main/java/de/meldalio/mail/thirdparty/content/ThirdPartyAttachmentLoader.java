/*
 * AttachmentLoader for third-party accounts. Both entry points build a
 * ThirdPartyLoadAttachmentExecutor for the account, attachment and load process. loadAsync runs it
 * on AsyncTask's shared thread pool, so results reach the caller only through the process
 * callbacks. loadSync runs it on the calling thread and wraps any failure in
 * AttachmentLoadException.
 */
package de.meldalio.mail.thirdparty.content;

import android.os.AsyncTask;

import de.meldalio.mail.emma.content.AttachmentLoadProcess;
import de.meldalio.mail.emma.content.AttachmentLoader;
import de.meldalio.mail.emma.services.messaging.messagedetail.errors.AttachmentLoadException;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;

import shared.mail.core.model.attachment.Attachment;
import mail.telekom.de.util.Logger;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * AttachmentLoader implementation to load attachment content from the 3rd party backend
 */
public class ThirdPartyAttachmentLoader implements AttachmentLoader {

    public static final String TAG = "ThirdPartyAttachmentLoader";

    public final ThirdPartyStorageFactory thirdPartyStorageFactory;

    public ThirdPartyAttachmentLoader(ThirdPartyStorageFactory thirdPartyStorageFactory) {
        this.thirdPartyStorageFactory = thirdPartyStorageFactory;
    }

    @Override
    public void loadAsync(EmmaAccount account, Attachment attachmentFile, AttachmentLoadProcess attachmentLoadProcess) {
        Logger.info(TAG, "Requested a-synchronous download of attachment file %s", attachmentFile);
        ThirdPartyLoadAttachmentExecutor loadAttachmentExecutor = createExecutor(account, attachmentFile, attachmentLoadProcess);

        // THREAD_POOL_EXECUTOR lets several downloads run in parallel, unlike plain execute, which
        // queues tasks one after another.
        new LoadAttachmentAsyncTask(loadAttachmentExecutor).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void loadSync(EmmaAccount account, Attachment attachmentFile, AttachmentLoadProcess attachmentLoadProcess) throws AttachmentLoadException {
        Logger.info(TAG, "Requested synchronous download of attachment file %s", attachmentFile);

        ThirdPartyLoadAttachmentExecutor loadAttachmentExecutor = createExecutor(account, attachmentFile, attachmentLoadProcess);
        try {
            loadAttachmentExecutor.loadAttachment();
        } catch (Exception exception) {
            // Every exception, runtime ones included, becomes one checked type for callers; errors
            // raised during the download itself have already gone to the load process.
            throw new AttachmentLoadException(exception);
        }
    }

    private ThirdPartyLoadAttachmentExecutor createExecutor(EmmaAccount account, Attachment attachmentFile, AttachmentLoadProcess attachmentLoadProcess) {
        // The account must be a ThirdPartyAccount; any other EmmaAccount fails here with a
        // ClassCastException.
        ThirdPartyAccount thirdPartyAccount = (ThirdPartyAccount) account;

        return new ThirdPartyLoadAttachmentExecutor(
            thirdPartyStorageFactory,
            thirdPartyAccount,
            attachmentFile,
            attachmentLoadProcess
        );
    }
}
