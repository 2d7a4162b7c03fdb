/*
 * Downloads one attachment's content from third-party storage into its target file and reports the
 * outcome through an AttachmentLoadProcess. Calls are serialized by a static ProcessorLock keyed
 * on a LockObject built from account hash, folder, message id and index. A second caller for the
 * same attachment waits, then finds the file present and is answered from it without a new
 * download. Content is written to a ".tmp" sibling and renamed into place, so the target file
 * appears only when complete. The lock is released in a finally block on every path.
 */
package de.meldalio.mail.thirdparty.content;

import com.android.volley.VolleyError;

import de.meldalio.mail.emma.content.AttachmentLoadProcess;
import de.meldalio.mail.emma.services.messaging.ProcessorLock;
import de.meldalio.mail.thirdparty.ThirdPartyBackendException;
import de.meldalio.mail.thirdparty.ThirdPartyStorage;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;

import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.util.IOUtils;
import mail.telekom.de.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ThirdPartyLoadAttachmentExecutor {

    public static final String TAG = "ThirdPartyLoadAttachmentExecutor";
    /**
     * Static, so every executor instance shares one lock regardless of which loader or thread
     * created it.
     */
    public static final ProcessorLock<LockObject> LOCK = new ProcessorLock<>();

    public final ThirdPartyStorageFactory thirdPartyStorageFactory;
    public final ThirdPartyAccount thirdPartyAccount;
    public final Attachment attachmentFile;
    public final AttachmentLoadProcess attachmentLoadProcess;

    public ThirdPartyLoadAttachmentExecutor(ThirdPartyStorageFactory storageFactory,
                                            ThirdPartyAccount thirdPartyAccount,
                                            Attachment attachmentFile,
                                            AttachmentLoadProcess attachmentLoadProcess) {

        this.thirdPartyStorageFactory = storageFactory;
        this.thirdPartyAccount = thirdPartyAccount;
        this.attachmentFile = attachmentFile;
        this.attachmentLoadProcess = attachmentLoadProcess;
    }

    public void loadAttachment() throws ThirdPartyBackendException, FileNotFoundException {
        // A fresh key per call; it is compared by value rather than identity (see equals), so two
        // executors for the same attachment use equal keys.
        LockObject lock = new LockObject(attachmentFile);
        LOCK.lock(lock);

        try {
            // onStart fires before the storage lookup, even when the file turns out to be cached
            // already.
            attachmentLoadProcess.onStart();
            ThirdPartyStorage storage = thirdPartyStorageFactory.getThirdPartyStorage(thirdPartyAccount);

            File attachmentFile = this.attachmentFile.getFile();

            // A cached file is delivered at once and no download happens.
            if (attachmentFile.exists()) {
                attachmentLoadProcess.onResponse(attachmentFile);
                return;
            }

            // first download to temp file, then rename
            String folderPath = this.attachmentFile.getFolderPath();
            String messageId = this.attachmentFile.getMessageId();
            int attachmentIndex = this.attachmentFile.getAttachmentIndex();

            // For example, a target of /cache/a.pdf is downloaded into /cache/a.pdf.tmp.
            File tempFile = new File(attachmentFile.getAbsolutePath() + ".tmp");

            // Declared outside the try so the finally block can close it whichever way the
            // download ends.
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(tempFile);
                storage.getAttachmentContent(folderPath, messageId, attachmentIndex, os);
            } catch (Exception e) {
                // Best effort delete erroneous download
                if (tempFile.exists() && !tempFile.delete()) {
                    Logger.error(TAG, "Error loading attachment file, but unable to delete the erroneous file");
                }
                attachmentLoadProcess.onErrorResponse(new VolleyError("Exception occurred during Third Party attachment loading", e));
                // Rethrown after the process is notified, so loadSync can wrap it and the async
                // task can log it.
                throw e;
            } finally {
                IOUtils.closeQuietly(os);
            }

            // swap temp file with file to be delivered
            if (!tempFile.renameTo(attachmentFile)) {
                attachmentLoadProcess.onErrorResponse(new VolleyError("Unable to move Third Party attachment temp file into place"));
                throw new FileNotFoundException("Unable to move attachment temp file into place");
            }

            attachmentLoadProcess.onResponse(attachmentFile);
        } finally {
            LOCK.unLock(lock);
        }
    }

    public static final class LockObject {

        public final int attachmentIndex;
        public final String accountHash;
        public final String folderPath;
        public final String messageId;

        /**
         * Private, so keys are only created from an Attachment inside this class.
         */
        private LockObject(Attachment attachment) {
            this.attachmentIndex = attachment.getAttachmentIndex();
            this.accountHash = attachment.getAccountHash();
            this.folderPath = attachment.getFolderPath();
            this.messageId = attachment.getMessageId();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            LockObject that = (LockObject) o;

            // Two keys are equal only when index, account hash, folder path and message id all
            // match.
            if (attachmentIndex != that.attachmentIndex) {
                return false;
            }
            if (!accountHash.equals(that.accountHash)) {
                return false;
            }
            if (!folderPath.equals(that.folderPath)) {
                return false;
            }
            return messageId.equals(that.messageId);
        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals, so equal keys hash alike; for index 2 the value
            // starts at 2, then becomes 62 plus the account hash's hash, and so on for each field.
            int result = attachmentIndex;
            result = 31 * result + accountHash.hashCode();
            result = 31 * result + folderPath.hashCode();
            result = 31 * result + messageId.hashCode();
            return result;
        }
    }
}
