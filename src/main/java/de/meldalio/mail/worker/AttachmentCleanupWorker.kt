/*
 * WorkManager job that deletes cached attachment directories for chosen messages of one folder, or
 * for the whole folder. Account, folder path and message ids come from the input data. Each id is
 * turned by APIMailEntityMapper into the form used in directory names. The only result it returns
 * is success, whether or not any directory existed.
 */
package de.meldalio.mail.worker

import account.toAccountId
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.loadstate.AccountIds
import de.meldalio.mail.spica.mapper.APIMailEntityMapper
import java.io.File

class AttachmentCleanupWorker(
    val context: Context,
    private val params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val accountIdFormatted = params.inputData.getString("key_account_parameter")
        val accountId = accountIdFormatted?.toAccountId() ?: AccountIds.emptyAccountId()
        val folderPath = params.inputData.getString("key_folderPath_parameter")
        val messageIds = params.inputData.getStringArray("key_messageIds_parameter")

        val mapper = APIMailEntityMapper()
        // A missing id array becomes an empty list, so no message directory is touched. Because
        // messageIds is then null, the folder branch below is skipped as well.
        val apiMessageIds: List<String> = messageIds?.map { mapper.toApiMessageId(it) }.orEmpty()
        apiMessageIds.forEach {
            val messageRoot =
                File(context.filesDir, String.format("attachments/%s/%s/mail::%s", accountId, folderPath, it))
            if (messageRoot.exists()) {
                messageRoot.deleteRecursively()
            }
        }
        // An empty id list removes the attachments of the whole folder
        if (messageIds?.isEmpty() == true) {
            val folderRoot = File(context.filesDir, String.format("attachments/%s/%s", accountId, folderPath))
            if (folderRoot.exists()) {
                folderRoot.deleteRecursively()
            }
        }
        return Result.success()
    }

    companion object
}
