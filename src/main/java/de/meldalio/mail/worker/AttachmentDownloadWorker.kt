/*
 * Runs a background download of selected attachments of one locally stored mail, driven by
 * WorkManager input data. doWork reads the parameters, loads the mail, registers the job with the
 * worker registry and marks each requested index as loading, then hands off to
 * downloadAttachments; its finally block clears those marks and reports the worker finished.
 * downloadAttachments fetches the requested attachments concurrently on the IO dispatcher through
 * downloadAndUpdateAttachment and downloadAttachment, which write results into a shared list
 * guarded by synchronized. Afterwards the attachments in that list get their local file URIs
 * checked, and the updated mail is saved back.
 */
package de.meldalio.mail.worker

import android.content.Context
import android.content.pm.ServiceInfo
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import account.toAccountId
import app.attachments.AttachmentDownloadInfo
import app.attachments.AttachmentLoadingManager
import app.attachments.WorkerRegistry
import app.attachments.WorkerType
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.fileprovider.TelekomFileProvider
import logging.Logger
import mail.model2.AttachmentEntity
import mail.model2.ContentStatus
import mail.model2.MailEntity
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import mail.sync.MailRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.File
import java.nio.file.Paths

/**
 * Dependencies come from Koin through lazy inject delegates, so each is resolved on first use
 * inside doWork or getForegroundInfo.
 */
class AttachmentDownloadWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters), KoinComponent {

    private val workerParameters: WorkerParameters = parameters

    private val attachmentRepository: MailRepository by inject()
    private val ioDispatcher: CoroutineDispatcher by inject(named("IODispatcher"))
    private val fileProvider: TelekomFileProvider by inject()
    private val attachmentStatusRepository: WorkerRegistry by inject()
    private val attachmentDataSource: AttachmentLoadingManager by inject()

    private val downloadService: NotificationRepository by inject()
    private val accountManager: AccountRepository by inject()

    /**
     * Assigned at the start of doWork from input data; a missing key becomes an empty string
     * rather than leaving the property uninitialised.
     */
    private lateinit var account: String
    private lateinit var folder: String
    private lateinit var uniqueMessageId: String

    override suspend fun doWork(): Result {
        account = workerParameters.inputData.getString(Params.PARAM_ACCOUNT) ?: ""
        folder = workerParameters.inputData.getString(Params.PARAM_FOLDER_PATH) ?: ""
        uniqueMessageId =
            workerParameters.inputData.getString(Params.PARAM_MESSAGE_ID) ?: ""
        // getIntArray gives null when the key is absent; that null is rejected below together with
        // a mail lookup that did not succeed.
        val attachmentIndexes = workerParameters.inputData.getIntArray(Params.PARAM_ATTACHMENT_INDEXES)
        val saveToPhoneStorage = workerParameters.inputData.getBoolean(Params.PARAM_ATTACHMENT_SAVE_TO_PHONE_STORAGE, false)
        Logger.e("Attachment: Downloading for $account, $folder, $uniqueMessageId and ${attachmentIndexes.contentToString()}")

        val accountId = account.toAccountId()

        val loadedMailReferenceResult = attachmentRepository.getMail(accountId, uniqueMessageId)

        // Both checks run before the registry is touched, so returning here calls neither
        // startWorker nor finishWorker.
        if (loadedMailReferenceResult !is LoadResult.Success || attachmentIndexes == null) {
            Logger.e("Could not find message locally")
            return Result.failure()
        }

        val mailToDownloadAttachmentsFrom = loadedMailReferenceResult.data

        var success = true

        // The finally block pairs with startWorker and startLoading, so every index marked as
        // loading is released again, also when a branch inside returns early.
        try {
            attachmentStatusRepository.startWorker(
                WorkerType.AttachmentDownloadWorker,
                AttachmentDownloadInfo(
                    accountId,
                    folder,
                    uniqueMessageId,
                    attachmentIndexes,
                    saveToPhoneStorage
                )
            )

            attachmentIndexes.forEach { attachmentIndex ->
                attachmentDataSource.startLoading(accountId, uniqueMessageId, attachmentIndex)
            }

            // This check comes after startLoading, so the finally block still runs finishLoading
            // for each index and reports failed = true.
            if (accountId.isEmpty) {
                Logger.e("No account ID was provided")
                success = false
                return Result.failure()
            }

            // False when the mail has no folder or any requested attachment fails to download.
            success = downloadAttachments(
                mailToDownloadAttachmentsFrom,
                accountId,
                uniqueMessageId,
                attachmentIndexes,
                saveToPhoneStorage
            )
        } finally {
            attachmentIndexes.forEach { attachmentIndex ->
                attachmentDataSource.finishLoading(accountId, uniqueMessageId, attachmentIndex)
            }

            attachmentStatusRepository.finishWorker(
                WorkerType.AttachmentDownloadWorker,
                AttachmentDownloadInfo(
                    accountId,
                    folder,
                    uniqueMessageId,
                    attachmentIndexes,
                    saveToPhoneStorage,
                    failed = !success
                )
            )
        }

        return Result.success()
    }

    /**
     * Uses the account's formatted id for the notification when the account parameter is non-empty
     * and its settings load; otherwise the notification is created with null.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val accountString = workerParameters.inputData.getString(Params.PARAM_ACCOUNT)
        if (!accountString.isNullOrEmpty()) {
            val account = accountString.toAccountId()
            val accountSettingsResult = accountManager.getAccountSettings(account)
            if (accountSettingsResult is LoadResult.Success) {
                return downloadService.createForegroundInfo(accountSettingsResult.data.formattedAccountId).let { ForegroundInfo(it.notificationId, it.notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC) }
            }
        }

        val notification = downloadService.createForegroundInfo(null)
        return ForegroundInfo(
            notification.notificationId,
            notification.notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    private suspend fun downloadAttachments(
        mail: MailEntity,
        account: AccountId,
        uniqueMessageId: String,
        attachmentIndexes: IntArray,
        saveToPhoneStorage: Boolean
    ) = withContext(ioDispatcher) {
        var failed = false
        // A mail without a folder yields false before anything is downloaded or saved.
        val folder = mail.folder ?: return@withContext false
        // Holds all attachments, not only requested ones; the async tasks replace entries in place
        // by attachmentIndex, so the order of the mail's attachment list is kept.
        val attachmentsWithStatusList = mail.attachments.filterIsInstance<AttachmentEntity>().toMutableList()
        // One async child per requested attachment, and awaitAll waits for all of them before the
        // list is read. Example: indexes [0, 2] on a mail with attachments 0, 1 and 2 start two
        // tasks, and attachment 1 keeps its stored entry.
        mail.attachments.filterIsInstance<AttachmentEntity>().filter { it.attachmentIndex in attachmentIndexes }.map { attachment ->
            async {
                if (!downloadAndUpdateAttachment(
                        attachment,
                        account,
                        folder,
                        uniqueMessageId,
                        mail,
                        saveToPhoneStorage,
                        attachmentsWithStatusList
                    )
                ) {
                    // failed is only ever set to true, so a single failing attachment makes the
                    // whole result false.
                    failed = true
                }
            }
        }.awaitAll()

        // Each attachment's folder is
        // internalStoragePath/attachments/account/folder/mail::id/fulls, followed by its index as
        // a subfolder and then its file name.
        val attachmentsWithUri = attachmentsWithStatusList.map { attachment ->
            val path =
                "${fileProvider.internalStoragePath}/${
                    "attachments/%s/%s/mail::%s/fulls".format(
                        account,
                        folder,
                        mail.id
                    )
                }"
            val attachmentFolder = Paths.get(path, attachment.attachmentIndex.toString()).normalize()
            val filePath =
                Paths.get(path, attachment.attachmentIndex.toString(), attachment.fileName.orEmpty())
                    .normalize()

            // normalize collapses ".." segments, so a file name such as "../x" lands outside the
            // index folder; such an entry is kept unchanged and gets no URI.
            if (!filePath.startsWith(attachmentFolder)) {
                Logger.e("Attachment: File name resolves outside of the attachment folder")
                return@map attachment
            }

            val fileUri = fileProvider.uriForFile(File(filePath.toString()))
            val uriString = fileUri.toString()

            // An attachment is marked Available with its content URI only when readFileBytes finds
            // data at that URI; otherwise the list entry stays as it is, including an Error status
            // set during the download.
            val filePathModified = if (fileProvider.readFileBytes(uriString) != null) {
                attachment.copy(
                    fullPath = fileUri.toString(),
                    fullAttachmentStatus = ContentStatus.Available
                )
            } else {
                attachment
            }

            filePathModified
        }

        // The mail is stored with the updated attachment list whether or not any download failed.
        attachmentRepository.saveDraftMail(account, mail.copy(attachments = attachmentsWithUri))

        if (failed) {
            Logger.e("Attachment: Failed to download")
        } else {
            Logger.info("Attachment: Downloading complete")
        }

        return@withContext !failed
    }

    private suspend fun downloadAndUpdateAttachment(
        attachment: AttachmentEntity,
        account: AccountId,
        folder: String,
        uniqueMessageId: String,
        mail: MailEntity,
        saveToPhoneStorage: Boolean,
        attachmentsWithStatusList: MutableList<AttachmentEntity>
    ): Boolean {
        val attachmentResult = downloadAttachment(
            attachment,
            attachment.attachmentIndex,
            account,
            folder,
            uniqueMessageId,
            mail.messageId,
            saveToPhoneStorage
        )
        if (attachmentResult is LoadResult.Success) {
            // Several async tasks may change the same list, hence the lock. The entry to replace
            // is the first one whose attachmentIndex matches; it exists because the list was
            // copied from the same attachments.
            synchronized(attachmentsWithStatusList) {
                val attachmentIndex =
                    attachmentsWithStatusList.indexOfFirst { it.attachmentIndex == attachment.attachmentIndex }
                attachmentsWithStatusList.removeAt(attachmentIndex)
                attachmentsWithStatusList.add(attachmentIndex, attachmentResult.data)
            }
            return true
        } else if (attachmentResult is LoadResult.Error && attachmentResult.data != null ) {
            synchronized(attachmentsWithStatusList) {
                val attachmentIndex =
                    attachmentsWithStatusList.indexOfFirst { it.attachmentIndex == attachment.attachmentIndex }
                attachmentsWithStatusList.removeAt(attachmentIndex)
                attachmentsWithStatusList.add(attachmentIndex, attachmentResult.data!!)
            }
        }
        return false
    }

    private suspend fun downloadAttachment(
        attachment: AttachmentEntity,
        index: Int,
        account: AccountId,
        folder: String,
        uniqueMessageId: String,
        messageId: String,
        saveToPhoneStorage: Boolean,
    ): LoadResult<AttachmentEntity> {

        // Starts as the input and is replaced by the result of saveAttachment, so the catch block
        // marks whichever version exists with Error.
        var attachmentWithFileDisposition = attachment
        try {
            // An attachment that is already Available skips the fetch but can still be copied to
            // downloads.
            val isFullDownloaded = attachment.fullAttachmentStatus == ContentStatus.Available
            if (!isFullDownloaded) {
                val fullBodyResult =
                    attachmentRepository.getAttachmentByteData(account, folder, messageId, index)
                when (fullBodyResult) {
                    is LoadResult.Success -> {
                        val fileName = attachment.fileName
                        // With a null file name nothing is saved, and the attachment comes back as
                        // Success unchanged.
                        if (fileName != null) {
                            attachmentWithFileDisposition = fileProvider.saveAttachment(
                                attachment,
                                fullBodyResult.data.inputStream(),
                                account,
                                folder,
                                uniqueMessageId,
                                index,
                                fileName
                            )
                        }
                    }
                    is LoadResult.Error -> {
                        return LoadResult.Error(data =
                            attachment.copy(fullAttachmentStatus = ContentStatus.Error)
                        )
                    }
                    else -> Unit
                }
            }

            if (saveToPhoneStorage) {
                fileProvider.saveToDownloads(attachmentWithFileDisposition)
            }
        } catch (e: Exception) {
            return LoadResult.Error(data = attachmentWithFileDisposition.copy(fullAttachmentStatus = ContentStatus.Error))
        }
        return LoadResult.Success(attachmentWithFileDisposition)
    }

    companion object {
        /**
         * Keys of the worker input data, read by doWork and getForegroundInfo.
         */
        object Params {
            const val PARAM_ACCOUNT = "key_account_parameter"
            const val PARAM_FOLDER_PATH = "key_folderPath_parameter"
            const val PARAM_MESSAGE_ID = "key_messageId_parameter"
            const val PARAM_ATTACHMENT_INDEXES = "key_attachmentIndexes_parameter"
            const val PARAM_ATTACHMENT_SAVE_TO_PHONE_STORAGE =
                "key_attachmentSaveToPhoneStorage_parameter"
        }
    }
}
