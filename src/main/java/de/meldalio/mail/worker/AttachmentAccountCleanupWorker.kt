/*
 * WorkManager job that deletes every stored attachment of one account by removing that account's
 * directory under the app's files directory. The account comes from the "key_account_parameter"
 * input. Any exception thrown during the deletion is logged with the account and turns into a
 * failure result. Otherwise the job succeeds, including when the directory did not exist.
 */
package de.meldalio.mail.worker

import account.toAccountId
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.loadstate.AccountIds
import logging.Logger
import java.io.File

class AttachmentAccountCleanupWorker(
    val context: Context,
    private val params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val accountIdFormatted = params.inputData.getString("key_account_parameter")
        // When the input has no account value, the id from AccountIds.emptyAccountId() is used to
        // build the path instead.
        val accountId = accountIdFormatted?.toAccountId() ?: AccountIds.emptyAccountId()
        try {
            // The id is written with its string form, giving a path such as attachments/<id>
            // relative to filesDir.
            val attachmentRoot = File(context.filesDir, String.format("attachments/%s", accountId))
            val logger = Logger
            logger.withTag("AttachmentAccountCleanup").info("Cleaning all attachments in ${attachmentRoot.path}.")
            if (attachmentRoot.exists()) {
                logger.withTag("AttachmentAccountCleanup").info("Directory exists: ${attachmentRoot.path}.")
                attachmentRoot.deleteRecursively()
                logger.withTag("AttachmentAccountCleanup").info("Attachments deleted.")
            }
        } catch (e: Exception) {
            Logger.withTag("AttachmentAccountCleanup")
                .warn("Attachment cleanup for account: $accountId failed with error: $e")
            return Result.failure()
        }
        return Result.success()
    }

    companion object
}
