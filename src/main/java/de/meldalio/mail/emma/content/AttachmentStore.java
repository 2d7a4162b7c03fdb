package de.meldalio.mail.emma.content;

import android.content.Context;
import android.view.Menu;
import android.view.SubMenu;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.emma.services.messaging.messagedetail.errors.AttachmentLoadException;
import de.meldalio.mail.thirdparty.AttachmentDataSource;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.content.ThirdPartyAttachmentLoader;

import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.util.DebugToast;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.IOUtils;
import de.meldalio.mail.dagger.Injectable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;

/**
 * Central entry point for consumers of large chunks of data, such as
 * message or file attachments.
 * <p>
 * This class provides asynchronous methods to load chunks of data, specifically:
 * <ul>
 * <li>{@link AttachmentStore#loadAsync(EmmaAccount, String, String, String, int, boolean, AttachmentCallback)} - Retrieve the content of an {@link Attachment Attachment}</li>
 * <li>{@link AttachmentStore#downloadFile(Attachment, EmmaAccount, AttachmentDownloadCallback)} - Download file from a given {@link Attachment Attachment}</li>
 * </ul>
 * <p>
 * It also defines methods to clear stored file data:
 * <ul>
 * <li>{@link AttachmentStore#clear()} - Removes all stored files for every account of the current user</li>
 * <li>{@link AttachmentStore#clear(EmmaAccount)} - Removes all stored files for a specific account</li>
 * </ul>
 * <p>
 * Running load processes are tracked per attachment, so that concurrent requests for the same
 * attachment share a single load process.
 *
 */
public class AttachmentStore implements AttachmentLoadProcessManager, Injectable {

    public static final String DEFAULT_ATTACHMENT_DIR = "attachments";

    public static final String TAG = AttachmentStore.class.getSimpleName();

    public final AttachmentFileManager fileManager;

    public final AttachmentLoader thirdPartyAttachmentLoader;

    public final AttachmentLoader spicaAttachmentLoader;

    /**
     * Running loads keyed by the account's MD5 hash followed by
     * AttachmentStoreUtils.getUniqueKey(folder, messageId, index). The account part keeps equal
     * folder, message and index values from two accounts in separate entries.
     */
    public final Map<String, AttachmentLoadProcess> loadIndicators;

    /* debug menu inits */
    public static final String DEBUGMENU_MESSAGE_ATTACHMENT_DELETE_ALL = "Delete All";

    @Inject
    public AttachmentStore(SpicaApiService apiService, Context context, ThirdPartyStorageFactory thirdPartyStorageFactory) {
        // Attachment files live under the "attachments" directory managed by fileManager.
        fileManager = new AttachmentFileManager(DEFAULT_ATTACHMENT_DIR, context);
        spicaAttachmentLoader = new SpicaAttachmentLoader(apiService);
        thirdPartyAttachmentLoader = new ThirdPartyAttachmentLoader(thirdPartyStorageFactory);
        // Hashtable synchronizes each single call. A get followed by a later put in the load
        // methods is two separate calls, not one atomic step.
        loadIndicators = new Hashtable<>();
    }

    /**
     * The "Delete All" item is matched by its title, DEBUGMENU_MESSAGE_ATTACHMENT_DELETE_ALL, so
     * the title and the constant must stay equal.
     */
    public static void addMessageAttachmentDebugMenu(Menu menu) {
        SubMenu messageAttachmentMenu = menu.addSubMenu(
                "MessageAttachments");
        messageAttachmentMenu.add(DEBUGMENU_MESSAGE_ATTACHMENT_DELETE_ALL);
    }

    /**
     * Constructs a new Attachment file based on the given parameters.
     * <p/>
     *
     * @param folder         The folder this message resides in.
     * @param attachmentName The name for this attachment.
     * @param messageId      The message id for this file.
     * @param attachmentId   The index for this attachment within the message.
     * @param attachmentInline if the attachment has been inlined
     * @param mailAccount    The Account belonging to this file.
     * @return The Attachment file.
     */
    private Attachment constructAttachmentFile(String folder, String attachmentName, String messageId, int attachmentId, boolean attachmentInline, EmmaAccount mailAccount) {

        // Needs a non-null account, because its MD5 hash is read below. The name goes on both the
        // attachment and its meta. The file stays null until setLocalFile or
        // downloadAttachmentFile assigns one.
        Attachment attachmentFile = new Attachment();
        attachmentFile.setFolder(folder);
        attachmentFile.setMessageId(messageId);
        attachmentFile.setIndex(attachmentId);
        attachmentFile.getMeta().setInline(attachmentInline);
        attachmentFile.getMeta().setFileName(attachmentName);
        attachmentFile.setName(attachmentName);
        attachmentFile.setAccountHash(mailAccount.getMd5Hash());

        // the file will be set later
        // when needed
        return attachmentFile;
    }

    /**
     * Checks whether a file contains actual data or is set to null or does not exist in the file system.
     *
     * @param localFile The file to check.
     * @return True, if the given file is not null and exists as an actual file in the file system.
     */
    private boolean doesExist(File localFile) {
        // isFile() rejects a directory that has the same path, so only a regular file counts as
        // cached content.
        return localFile != null && localFile.exists() && localFile.isFile();
    }

    /**
     * Uses createAttachmentFile, which takes no account and orders its arguments folder,
     * messageId, name, index. setLocalFile uses getStorageFile with the account and the order
     * folder, name, messageId, index.
     */
    private File downloadAttachmentFile(Attachment attachmentFile) throws AttachmentLoadException {
        File attachmentStorageFile;

        try {
            attachmentStorageFile = fileManager.createAttachmentFile(
                    attachmentFile.getFolder(),
                    attachmentFile.getMessageId(),
                    attachmentFile.getName(),
                    attachmentFile.getIndex());

            if (!AttachmentStoreUtils.parentDirectoryIsWritable(attachmentStorageFile)) {
                throw new IllegalStateException("Could not start download to local file: " + attachmentStorageFile.getAbsolutePath());
            }
        } catch (IllegalStateException e) {
            // IllegalStateException from path resolution or the directory check is rethrown as the
            // checked AttachmentLoadException, so callers handle a single type.
            throw new AttachmentLoadException(e);
        }

        // The file is set only after the parent directory check passes, so the attachment never
        // points into a directory that could not be created.
        attachmentFile.setFile(attachmentStorageFile);

        return attachmentStorageFile;
    }

    /**
     * Removes all stored chunks of data for a specific account.
     *
     * @param account Account for which to delete all stored data.
     */
    public void clear(EmmaAccount account) {
        fileManager.deleteFilesForAccount(account);
    }

    /**
     * Removes all stored chunks of data for every account of the current user.
     */
    public void clear() {
        fileManager.deleteFilesAndSubfolders();
    }

    /**
     * The list position i becomes the attachment index, zero-based. This matches the numbering
     * restoreAttachmentFiles uses, so the storage paths line up. The first failure throws: files
     * already copied stay, and the failing target may be left partly written.
     */
    @Override
    public void copy(final List<AttachmentDataSource> list, final String folder, final String messageId, final EmmaAccount account) throws AttachmentLoadException {
        for(int i = 0; i < list.size(); i++) {
            final AttachmentDataSource dataSource = list.get(i);
            final Attachment attachmentFile = constructAttachmentFile(folder, dataSource.getName(), messageId,
                    i, dataSource.isInline(), account);

            setLocalFile(account, attachmentFile);
            // Sent before the copy, so the event is recorded even if the copy then fails.
            DebugToast.makeText(EmmaApplication.appContext, "Int saved: " + attachmentFile.getFile().getAbsolutePath()).show();
            InputStream inputStream = null;
            FileOutputStream outputStream = null;

            try {
                inputStream = dataSource.getInputStream();
                outputStream = new FileOutputStream(attachmentFile.getFile());
                IOUtils.copy(inputStream, outputStream);
            } catch (IOException e) {
                Logger.info(TAG, "unable to load attachment", e);
                throw new AttachmentLoadException(e);
            } finally {
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Removes all stored chunks of data for a given message in a given folder for a given account.
     *
     * @param account   Account for which to delete the stored data of the message.
     * @param folderId  Folder the message resides in.
     * @param messageId Message for which to delete all stored data.
     */
    public void deleteAttachmentsForMessage(EmmaAccount account, String folderId, String messageId) {
        fileManager.deleteFilesForMessage(account, folderId, messageId);
    }

    /**
     * Loads the actual file referenced by the given {@link Attachment attachment file} to the local file system
     * and notifies the caller about the state (completed or failed) of the operation in order to be
     * able to react accordingly.
     *
     * @param attachment      The Attachment file defining the content to retrieve.
     * @param mailAccount     The mail account, holding the credentials for authentication.
     * @param operationCaller The callback to notify the caller about the state of the asynchronous operation.
     */
    public void downloadFile(Attachment attachment, EmmaAccount mailAccount, final AttachmentDownloadCallback operationCaller){

        // A new Attachment is built from the given one's fields, and the argument itself is not
        // modified. Unlike loadAsync, there is no argument check, no cached-file check and no
        // lookup of a running load for the same key.
        Attachment attachmentFile = constructAttachmentFile(
                attachment.getFolder(),
                attachment.getMeta().getFileName(),
                attachment.getMessageId(),
                attachment.getIndex(),
                attachment.getMeta().isInline(), //deliver attachment.inline
                mailAccount);

        try {
            downloadAttachmentFile(attachmentFile);
        } catch (AttachmentLoadException attachmentLoadException){
            // Failures are reported through the callback rather than thrown, and no load is
            // started.
            AsyncAttachmentCallbackUtils.callFailedDownload(operationCaller, attachmentFile, attachmentLoadException);
            return;
        }

        String indicatorId = indicatorId(mailAccount,
                attachment.getFolder(),
                attachment.getMessageId(),
                attachment.getIndex());

        // This store is handed to the process as its AttachmentLoadProcessManager.
        AttachmentLoadProcess indicatorContainer = new AttachmentLoadProcess(indicatorId, attachmentFile, this, operationCaller);

        // Only TelekomAccount goes through the Spica loader. Every other account type uses the
        // third-party loader.
        if (mailAccount instanceof TelekomAccount) {
            spicaAttachmentLoader.loadAsync(mailAccount, attachmentFile, indicatorContainer);
        } else {
            thirdPartyAttachmentLoader.loadAsync(mailAccount, attachmentFile, indicatorContainer);
        }
    }


    private void log(String msg){
        Logger.debug("logattachments", "AttachmentStore: " + msg);
    }

    /**
     * Retrieves the actual content described by the given {@link Attachment} and method parameters and forwards it to the
     * caller when completed.
     *
     * @param mailAccount        The account as specified by {@link EmmaAccount}
     * @param folder             Folder the message referring to this file resides in.
     * @param attachmentName     Display name of the file.
     * @param messageId          Message referring to this file.
     * @param attachmentId       Unique identifier of the file within a message.
     * @param attachmentInlined  Value from {@link de.meldalio.mail.thirdparty.AttachmentDataSource#isInline()}
     * @param operationCaller    The callback to forward the result to.
     */
    public void loadAsync(EmmaAccount mailAccount,
                          String folder,
                          String attachmentName,
                          String messageId,
                          int attachmentId,
                          boolean attachmentInlined,
                          final AttachmentCallback operationCaller) {

        // Invalid arguments throw IllegalArgumentException straight to the caller, before any
        // callback is involved.
        validateOrThrowException(folder, messageId, attachmentId);

        Logger.debug(Attachment.class.getSimpleName(), "loadAsync(" + " " + folder + ", " + attachmentName + ", " + messageId + ", " + attachmentId + ", " + attachmentInlined + " )");

        final Attachment attachmentFile = constructAttachmentFile(folder, attachmentName, messageId, attachmentId, attachmentInlined, mailAccount);
        try {
            setLocalFile(mailAccount, attachmentFile);
        } catch (AttachmentLoadException attachmentLoadException){
            AsyncAttachmentCallbackUtils.callFailedAsync(operationCaller, attachmentFile, attachmentLoadException);
            return;
        }

        // Any existing regular file at the storage path counts as a complete result, and no loader
        // is called.
        if(doesExist(attachmentFile.getFile())) {
            AsyncAttachmentCallbackUtils.callCompletedAsync(operationCaller, attachmentFile);
            return;
        }

        // A second request for the same account, folder, message and index joins the running
        // process through its callback list. The attachment built above is then dropped.
        String indicatorId = indicatorId(mailAccount, folder, messageId, attachmentId);
        AttachmentLoadProcess indicatorContainer = loadIndicators.get(indicatorId);
        if (indicatorContainer != null) {
            indicatorContainer.addCallback(operationCaller);
            return;
        }

        indicatorContainer = new AttachmentLoadProcess(indicatorId, attachmentFile, this, operationCaller);

        if (mailAccount instanceof TelekomAccount) {
            spicaAttachmentLoader.loadAsync(mailAccount, attachmentFile, indicatorContainer);
            // Only the Telekom branch sends this event.
            DebugToast.makeText(EmmaApplication.appContext, "Int saved: " + attachmentFile.getFile().getAbsolutePath()).show();
        } else {
            thirdPartyAttachmentLoader.loadAsync(mailAccount, attachmentFile, indicatorContainer);
        }
    }

    /**
     * Loads a cached Attachment file from the filesystem.
     * 
     * @param mailAccount    The account as specified by {@link EmmaAccount}
     * @param folder         Folder the message referring to this file resides in.
     * @param attachmentName Display name of the file.
     * @param messageId      Message referring to this file.
     * @param attachmentId   Unique identifier of the file within a message.
     * @return A cached {@link Attachment Attachment} instance.  
     */
    public Attachment loadFromDisk(EmmaAccount mailAccount, String folder, String attachmentName, String messageId, int attachmentId) throws IllegalStateException{
        // Inline is always passed as false here, since only the stored file is looked up. A
        // missing file, or an AttachmentLoadException from resolving the path, becomes an
        // IllegalStateException.
        Attachment attachmentFile = constructAttachmentFile(folder, attachmentName, messageId, attachmentId, false, mailAccount);
        try{
            File localFile = setLocalFile(mailAccount, attachmentFile);
            if(!doesExist(localFile)) {
                throw new IllegalStateException("File does not exist or is not a file: " + (localFile != null ? localFile.getAbsolutePath() : null));
            }
            return attachmentFile;
        } catch (AttachmentLoadException e){
            String msg = String.format("No attachment file exists for message in folder %s with id %s and attachment index %s", folder, messageId, attachmentId);
            throw new IllegalStateException(msg, e);
        }
    }

    /**
     * Resolves the account-specific path and ensures its parent directory exists or can be
     * created. It then assigns the file to the attachment and returns it.
     */
    private File setLocalFile(EmmaAccount mailAccount, Attachment AttachmentFile) throws AttachmentLoadException{
        File AttachmentStorageFile;

        try {
            AttachmentStorageFile = fileManager.getStorageFile(
                    mailAccount,
                    AttachmentFile.getFolder(),
                    AttachmentFile.getName(),
                    AttachmentFile.getMessageId(),
                    AttachmentFile.getIndex()
            );

            if (!AttachmentStoreUtils.parentDirectoryIsWritable(AttachmentStorageFile)) {
                throw new IllegalStateException("Could not start download to local file: " + AttachmentStorageFile.getAbsolutePath());
            }
        } catch (IllegalStateException e){
            throw new AttachmentLoadException(e);
        }

        AttachmentFile.setFile(AttachmentStorageFile);

        return AttachmentStorageFile;
    }

    /**
     * Rules: folder and messageId must be non-null and non-empty, and the index must be zero or
     * greater. For example, a folder of "" fails with "folderPath invalid", and an index of -1
     * fails as well.
     */
    private void validateOrThrowException(String folder, String messageId, int attachmentId) {
        if (folder == null || folder.length() == 0) {
            throw new IllegalArgumentException("folderPath invalid");
        }
        if (messageId == null || messageId.length() == 0) {
            throw new IllegalArgumentException("messageId invalid");
        }
        if (attachmentId < 0) {
            throw new IllegalArgumentException("attachmentIndex must be >= 0");
        }
    }

    /**
     * Retrieves the actual content of the attachment and returns the result right in time of the call.
     * <p>
     * <b>Note:</b> This call does block the caller thread until the request has been completed.
     *
     * @param mailAccount    The account as specified by {@link EmmaAccount}
     * @param folder         Folder the message referring to this file resides in.
     * @param attachmentName Display name of the file.
     * @param messageId      Message referring to this file.
     * @param attachmentId   Unique identifier of the file within a message.
     * @param attachmentInlined  Value from {@link de.meldalio.mail.thirdparty.AttachmentDataSource#isInline()}
     * @return The result of the load operation.
     * @throws AttachmentLoadException A generic exception covering all cases of exceptional states
     *                                 that might have occurred in the process.
     */
    public Attachment loadSync(EmmaAccount mailAccount,
                                    String folder,
                                    String attachmentName,
                                    String messageId,
                                    int attachmentId,
                                    boolean attachmentInlined) throws AttachmentLoadException {

        // Logged before validation, so calls with invalid arguments are logged too.
        Logger.info(Attachment.class.getSimpleName(), "loadSync(" + " " + folder + ", " + attachmentName + ", " + messageId + ", " + attachmentId + ", " + attachmentInlined + " )");
        validateOrThrowException(folder, messageId, attachmentId);

        final Attachment attachmentFile = constructAttachmentFile(folder, attachmentName, messageId, attachmentId, attachmentInlined, mailAccount);
        setLocalFile(mailAccount, attachmentFile);

        if(doesExist(attachmentFile.getFile())) {
            return attachmentFile;
        }

        String indicatorId = indicatorId(mailAccount, folder, messageId, attachmentId);
        AttachmentLoadProcess indicatorContainer = loadIndicators.get(indicatorId);
        if (indicatorContainer != null) {
            // if there is already a chunk load process in progress
            // we simply return the file that will receive the contents
            return indicatorContainer.getAttachmentFile();
        }

        // No callback is attached, because the result is returned directly once the loader's
        // loadSync returns.
        indicatorContainer = new AttachmentLoadProcess(indicatorId, attachmentFile, this);

        if (mailAccount instanceof TelekomAccount) {
            spicaAttachmentLoader.loadSync(mailAccount, attachmentFile, indicatorContainer);
        } else {
            thirdPartyAttachmentLoader.loadSync(mailAccount, attachmentFile, indicatorContainer);
        }

        return attachmentFile;
    }

    @Override
    public void onAttachmentLoadProcessComplete(AttachmentLoadProcess indicatorContainer) {
        // Removing the key lets a later request for the same attachment start a new process, and
        // it makes restoreAttachmentFile report it as not loading.
        loadIndicators.remove(indicatorContainer.getId());
    }

    @Override
    public void onNewAttachmentLoadProcess(AttachmentLoadProcess indicatorContainer) {
        // Registering makes later loadAsync and loadSync calls for the same key join this process
        // instead of starting another.
        loadIndicators.put(indicatorContainer.getId(), indicatorContainer);
    }

    /**
     * Does not create directories or start loads. A path lookup failure leaves the file null
     * instead of throwing. The loading flag reflects whether a process for the key is registered
     * at call time.
     */
    public Attachment restoreAttachmentFile(EmmaAccount mailAccount, String folderId, String messageId, int attachmentIndex, AttachmentMetaData attachmentMeta) {
        Attachment attachmentFile = new Attachment();
        attachmentFile.setFolder(folderId);
        attachmentFile.setMessageId(messageId);
        attachmentFile.setIndex(attachmentIndex);
        try {
            attachmentFile.setFile(fileManager.getStorageFile(
                    mailAccount,
                    folderId,
                    attachmentMeta.getFileName(),
                    messageId,
                    attachmentIndex
            ));
        } catch (IllegalStateException e) {
            Logger.debug(TAG, "Exception in AttachmentStore#restoreAttachmentFiles->", e);
            attachmentFile.setFile(null);
        }
        attachmentFile.setName(attachmentMeta.getFileName());
        attachmentFile.setMeta(attachmentMeta);
        attachmentFile.getMeta().setFileName(attachmentMeta.getFileName());

        // retrieve download-state
        String indicatorId = indicatorId(mailAccount, folderId, messageId, attachmentIndex);
        boolean isLoading = loadIndicators.containsKey(indicatorId);
        attachmentFile.setLoading(isLoading);

        return attachmentFile;
    }

    /**
     * Indexes follow the list order, 0 to size - 1, matching the indexes copy assigns.
     */
    public List<Attachment> restoreAttachmentFiles(EmmaAccount mailAccount, String folder, String messageId, List<AttachmentMetaData> attachments) {
        List<Attachment> attachmentFiles = new ArrayList<>(attachments.size());

        for(int i = 0; i < attachments.size(); i++) {
            attachmentFiles.add(
                    restoreAttachmentFile(mailAccount, folder, messageId, i, attachments.get(i))
            );
        }

        return attachmentFiles;
    }

    /**
     * The key of a running load in loadIndicators: the account's MD5 hash followed by
     * AttachmentStoreUtils.getUniqueKey(folder, messageId, index).
     */
    private static String indicatorId(EmmaAccount mailAccount, String folder, String messageId, int index) {
        return mailAccount.getMd5Hash() + AttachmentStoreUtils.getUniqueKey(folder, messageId, index);
    }
}
