/*
 * Wraps the folder and mail-deletion calls of ISpicaRetrofitApi in suspend functions that each
 * return a LoadResult. Every public method runs its Retrofit call through apiRequest from
 * SpicaBase, then maps a Success body into a domain object, passes an Error on (sometimes
 * translated), and turns any other LoadResult variant into TelekomGeneralException. Creating and
 * renaming folders send their errors through parseFolderErrors and mapToFolderError, which turn
 * server error identifiers into specific folder exceptions. createNewFolder and clearFolder can
 * reject input before any request is made. No state is kept between calls beyond the injected API,
 * logger and dispatcher.
 */
package de.meldalio.mail.spica.api

import app.attachments.Analytics
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.BadRequestException
import de.meldalio.mail.common.exceptions.ClearFolderBlockedException
import de.meldalio.mail.common.exceptions.InvalidFolderNameException
import de.meldalio.mail.common.exceptions.NotPermittedFolderNameException
import de.meldalio.mail.common.exceptions.ResyncRequiredException
import de.meldalio.mail.common.exceptions.ServerSideException
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import de.meldalio.mail.common.exceptions.TooManyFoldersException
import de.meldalio.mail.spica.mapper.APIFolderEntityMapper
import de.meldalio.mail.spica.mapper.APIMailEntityMapper
import de.meldalio.mail.spica.model.FolderMessageIds
import de.meldalio.mail.spica.model.ResyncChanges
import de.meldalio.mail.spica.model.api.DeleteMessagesV2Request
import de.meldalio.mail.spica.model.api.RenameFolderRequest
import de.meldalio.mail.spica.service.ISpicaRetrofitApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mail.model2.FolderEntity
import mail.model2.MailDeletedEvent
import java.net.URLEncoder
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar

/**
 * Holds no mutable state, so its methods can be called in any order.
 */
class SpicaFolders(dispatcher: CoroutineDispatcher,
                   internal val spicaRetrofitApi: ISpicaRetrofitApi,
                   private val logManager: Analytics) : SpicaBase(dispatcher) {

    /**
     * Sends an empty string as the second argument to getFolderHierarchy and forwards depth and
     * sortBy unchanged. A null folder list in the body is handed to the mapper as it is.
     */
    suspend fun getFolders(account: AccountId, depth: Int, sortBy: String?): LoadResult<List<FolderEntity>> {
        val response = apiRequest {
            spicaRetrofitApi.getFolderHierarchy(account, "", depth, sortBy)
        }

        return when (response) {
            is LoadResult.Success -> {
                val folders = APIFolderEntityMapper().toFolderEntities(response.data?.folders, account)
                LoadResult.Success(folders)
            }
            is LoadResult.Error -> LoadResult.Error(response.exception)
            else -> LoadResult.Error(TelekomGeneralException())
        }
    }

    suspend fun getUnreadEmailsInInbox(account: AccountId): LoadResult<Int> {
        val response = apiRequest {
            spicaRetrofitApi.getUnreadMailCount(account)
        }

        return when (response) {
            is LoadResult.Success -> {
                // A missing body or count gives Success(0), so a caller cannot tell an absent
                // count from zero unread mails.
                LoadResult.Success(response.data?.count ?: 0)
            }
            is LoadResult.Error -> LoadResult.Error(response.exception)
            else -> LoadResult.Error(TelekomGeneralException())
        }
    }

    /**
     * With a null timeframe no laterThan filter is sent. Otherwise the lower bound is the UTC
     * timestamp that many months back.
     */
    suspend fun getFolderMessageIds(account: AccountId, folderPath: String, timeframeInMonths: Int?): LoadResult<FolderMessageIds> {
        val folderResponse = apiRequest {
            if (timeframeInMonths != null) {
                val date = getDateFromTimeframe(timeframeInMonths)
                spicaRetrofitApi.getFolderMessageIds(account = account, folderPath = folderPath, laterThan = date)
            } else {
                spicaRetrofitApi.getFolderMessageIds(account = account, folderPath = folderPath)
            }
        }

        return when (folderResponse) {
            is LoadResult.Success -> {
                val data = folderResponse.data

                // Each missing field falls back to an empty hash, mod sequence 0 or an empty list,
                // so a Success with a null body still yields a FolderMessageIds.
                val folderMessageIds = FolderMessageIds(
                    folderHash = data?.folderIds?.folderHash ?: "",
                    highestModSequence = data?.folderIds?.highestModSeq ?: 0,
                    xguids = data?.folderIds?.xguids ?: emptyList(),
                    messageIds = data?.folderIds?.messageIds ?: emptyList()
                )

                LoadResult.Success(folderMessageIds)
            }
            is LoadResult.Error -> LoadResult.Error(folderResponse.exception)
            else -> LoadResult.Error(TelekomGeneralException())
        }
    }

    /**
     * Subtracts whole calendar months in the default time zone, then prints that instant in UTC as
     * an ISO local date-time with no offset. Calendar clamps the day, so going back one month from
     * the 31st lands on the last day of the shorter month. A value of 0 gives the current time,
     * and a negative value moves the date forward.
     */
    internal fun getDateFromTimeframe(timeframeInMonths: Int): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.MONTH, -timeframeInMonths)
        val formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME.withZone(ZoneId.of("UTC"))
        return formatter.format(cal.time.toInstant())
    }

    suspend fun renameFolder(account: AccountId, existingFolderPath: String, newFolderName: String): LoadResult<FolderEntity> {
        val apiFolderEntityMapper = APIFolderEntityMapper()

        // A path with more than one separator (e.g. "INBOX/a/b") denotes a subfolder
        var slashCount = 0
        existingFolderPath.forEach {
            if (it == '/') {
                slashCount++
            }
        }
        // "INBOX/Work" has one slash, so it counts as root level and is mapped with
        // toRootFolderEntity. A path without any slash counts 0 and is also treated as root.
        val isSubfolder = slashCount > 1

        val response = apiRequest {
            spicaRetrofitApi.renameFolder(account, existingFolderPath, RenameFolderRequest(newFolderName))
        }

        return when (response) {
            is LoadResult.Success -> {
                // A Success whose body or folder is null becomes an error instead of a Success
                // with null data.
                response.data?.folder?.let {
                    if (isSubfolder) {
                        LoadResult.Success(apiFolderEntityMapper.toSubfolderEntity(account, it))
                    } else {
                        LoadResult.Success(apiFolderEntityMapper.toRootFolderEntity(account, it))
                    }
                } ?: LoadResult.Error(TelekomGeneralException(message = "Data message is null"))
            }
            is LoadResult.Error -> {
                parseFolderErrors(response)
            }
            else -> LoadResult.Error(TelekomGeneralException())
        }
    }

    suspend fun createNewFolder(account: AccountId, newFolderName: String): LoadResult<FolderEntity> {
        val apiFolderEntityMapper = APIFolderEntityMapper()

        // Any slash marks a subfolder here, unlike the more-than-one rule in renameFolder, because
        // a name without a slash gets the INBOX/ prefix below. So "Work" becomes "INBOX/Work" as a
        // root folder, while "INBOX/Work/Sub" is sent unchanged and mapped as a subfolder.
        val isSubfolder = newFolderName.contains("/")

        // Names containing '+' are refused locally, with no request sent.
        if (newFolderName.contains('+')) {
            return LoadResult.Error(InvalidFolderNameException())
        }

        var encodedFolderName = URLEncoder.encode(if (!isSubfolder) "INBOX/$newFolderName" else newFolderName, "utf-8")
        // URLEncoder uses form encoding, which turns spaces into '+' and '/' into %2F. This
        // replace puts the spaces back. Example: "My Folder" becomes "INBOX%2FMy+Folder" and then
        // "INBOX%2FMy Folder".
        encodedFolderName = encodedFolderName.replace("+", " ")

        val response = apiRequest {
            spicaRetrofitApi.createNewFolder(account, encodedFolderName)
        }

        return when (response) {
            is LoadResult.Success -> {
                response.data?.folder?.let {
                    if (isSubfolder) {
                        LoadResult.Success(apiFolderEntityMapper.toSubfolderEntity(account, it))
                    } else {
                        LoadResult.Success(apiFolderEntityMapper.toRootFolderEntity(account, it))
                    }
                } ?: LoadResult.Error(TelekomGeneralException(message = "Data message is null"))
            }
            is LoadResult.Error -> {
                parseFolderErrors(response)
            }
            else -> LoadResult.Error(TelekomGeneralException())
        }

    }

    /**
     * Only ServerSideException and BadRequestException are translated. Because the server case
     * passes a null message, the "Invalid encoded sequence" rule can only match bad requests.
     * Every other exception is returned unchanged.
     */
    private fun <T> parseFolderErrors(folderError: LoadResult.Error<*>): LoadResult<T> {
        if (folderError.exception is ServerSideException) {
            val errorIdentifier = (folderError.exception as ServerSideException).errorIdentifier
            return mapToFolderError(errorIdentifier, null)
        }

        if (folderError.exception is BadRequestException) {
            val errorIdentifier = (folderError.exception as BadRequestException).errorIdentifier
            val errorMessage = (folderError.exception as BadRequestException).errorMessage

            return mapToFolderError(errorIdentifier, errorMessage)
        }

        // For all other exceptions, pass the original exception
        return LoadResult.Error(folderError.exception)
    }

    /**
     * Matches identifiers by substring, checking in order. "trouble.request" is a prefix of both
     * earlier request identifiers, so moving the general check up would report invalidFolderName
     * as NotPermittedFolderNameException. Example: "trouble.request.x" with the message "Invalid
     * encoded sequence" gives InvalidFolderNameException, and without that message gives
     * NotPermittedFolderNameException. A null identifier or no match falls through to
     * TelekomGeneralException.
     */
    private fun <T> mapToFolderError(errorIdentifier: String?, message: String?): LoadResult<T> {
        if (errorIdentifier?.contains("trouble.backend.emailcore.tooManyFolders") == true) {
            return LoadResult.Error(TooManyFoldersException())
        }
        if (errorIdentifier?.contains("trouble.request.emailcore.standardFolderName") == true) {
            return LoadResult.Error(NotPermittedFolderNameException())
        }
        if (errorIdentifier?.contains("trouble.request.emailcore.invalidFolderName") == true) {
            return LoadResult.Error(InvalidFolderNameException())
        }
        if (errorIdentifier?.contains("trouble.request") == true && message?.contains("Invalid encoded sequence") == true) {
            return LoadResult.Error(InvalidFolderNameException())
        }
        if (errorIdentifier?.contains("trouble.request") == true) {
            return LoadResult.Error(NotPermittedFolderNameException())
        }
        return LoadResult.Error(TelekomGeneralException(message = "Data message is null"))
    }

    suspend fun deleteFolder(account: AccountId, folderPath: String): LoadResult<Unit> {
        val response = apiRequest {
            spicaRetrofitApi.deleteFolder(account, folderPath = folderPath)
        }

        return when (response) {
            is LoadResult.Success -> {
                // Only an explicit true counts as deleted. A false value and a missing body both
                // become TelekomGeneralException.
                if (response.data?.booleanValue == true) {
                    LoadResult.Success(Unit)
                } else {
                    LoadResult.Error(TelekomGeneralException(message = "Data message is null"))
                }
            }
            is LoadResult.Error -> {
                LoadResult.Error(response.exception)
            }
            else -> LoadResult.Error(TelekomGeneralException())
        }
    }

    suspend fun clearFolder(account: AccountId, folderPath: String): LoadResult<Unit> {
        // Exact, case-sensitive comparison. Any other path, even "INBOX/trash", is logged as a
        // handled exception and returned as an error without a request.
        if (folderPath != "INBOX/Trash" && folderPath != "INBOX/SPAM") {
            val exception = ClearFolderBlockedException("From SPICA layer, for folder that is not spam or trash")
            logManager.logHandledException(exception, null)
            return LoadResult.Error(exception)
        }

        val response = apiRequest {
            spicaRetrofitApi.clearFolder(account, folderPath = folderPath)
        }

        return when (response) {
            is LoadResult.Success -> {
                // A false value and a null value give the same IllegalArgumentException, so
                // callers cannot tell them apart.
                response.data?.booleanValue?.let {
                    if (it) {
                        LoadResult.Success(Unit)
                    } else {
                        LoadResult.Error(IllegalArgumentException("Delete mails response is null."))
                    }
                } ?: LoadResult.Error(IllegalArgumentException("Delete mails response is null."))
            }
            is LoadResult.Error -> {
                LoadResult.Error(response.exception)
            }
            else -> LoadResult.Error(TelekomGeneralException())
        }
    }

    /**
     * Moves the mails without permanent deletion. The exact server behaviour for the false flag is
     * decided by the API.
     */
    suspend fun deleteMailsFromFolder(account: AccountId, folderPath: String, messageIds: List<String>): LoadResult<List<MailDeletedEvent>> {
        return deleteMailsInternal(account, folderPath, messageIds, false)
    }

    /**
     * Same request as deleteMailsFromFolder, with isDeletionPermanent set to true.
     */
    suspend fun deleteMailsFromFolderPermanently(account: AccountId, folderPath: String, messageIds: List<String>): LoadResult<List<MailDeletedEvent>> {
        return deleteMailsInternal(account, folderPath, messageIds, true)
    }

    private suspend fun deleteMailsInternal(account: AccountId, folderPath: String, messageIds: List<String>,
                                            isDeletionPermanent: Boolean): LoadResult<List<MailDeletedEvent>> {
        val deleteMailsResponse = apiRequest {
            val mailMapper = APIMailEntityMapper()
            // Converts each id with toApiMessageId inside the apiRequest block, so the conversion
            // runs only as part of the request.
            val getMailsRequest = DeleteMessagesV2Request(isDeletionPermanent = isDeletionPermanent, messageIds = messageIds.map { mailMapper.toApiMessageId(it) })

            spicaRetrofitApi.deleteMails(account = account, folderPath = folderPath, deleteMessagesRequest = getMailsRequest)
        }

        return when (deleteMailsResponse) {
            is LoadResult.Success -> {
                // The raw body goes through parseMultiBooleanResult. Its Success data is then
                // paired with the caller's original messageIds, not the converted API ids, and the
                // folder path to build the events.
                when (val parsedBoolResult = parseMultiBooleanResult(deleteMailsResponse.data)) {
                    is LoadResult.Success -> {
                        val deletedMailsEntities = APIMailEntityMapper().toMailIsDeletedEventEntities(messageIds, parsedBoolResult.data, folderPath)
                        // A null mapper result becomes an empty list, so Success never carries
                        // null.
                        LoadResult.Success(deletedMailsEntities ?: emptyList())
                    }
                    is LoadResult.Error -> LoadResult.Error(parsedBoolResult.exception)
                    else -> LoadResult.Error(TelekomGeneralException())
                }
            }
            is LoadResult.Error -> LoadResult.Error(deleteMailsResponse.exception)
            else -> LoadResult.Error(TelekomGeneralException())
        }
    }

    /**
     * Unlike the other methods here, runs its whole body inside withContext(dispatcher).
     */
    suspend fun resyncFolder(account: AccountId, folderPath: String, highestModSeq: Int, timestamp: Long): LoadResult<ResyncChanges> = withContext(dispatcher) {
        val folderResponse = apiRequest {
            spicaRetrofitApi.resyncFolder(account, folderPath, highestModSeq = highestModSeq, timestamp = timestamp)
        }

        return@withContext when (folderResponse) {
            is LoadResult.Success -> {
                val data = folderResponse.data

                // highestModSeq and timestamp stay null when missing, unlike getFolderMessageIds,
                // which defaults to 0. Only the lists default to empty.
                val changes = ResyncChanges(
                    highestModSeq = data?.highestModSeq,
                    timestamp = data?.timestamp,
                    changed = data?.changed ?: emptyList(),
                    deleted = data?.deleted ?: emptyList()
                )

                return@withContext LoadResult.Success(changes)
            }
            is LoadResult.Error -> {
                if (folderResponse is LoadResult.Error && folderResponse.exception is ServerSideException){
                    val exception = folderResponse.exception as ServerSideException
                    // Exact equality here, not the substring matching used in mapToFolderError.
                    // Only this identifier is wrapped in ResyncRequiredException. Other server
                    // errors pass through unchanged.
                    if (exception.errorIdentifier == "trouble.resync.fullresync_needed") {
                        return@withContext LoadResult.Error(ResyncRequiredException(exception))
                    }
                }
                return@withContext LoadResult.Error(folderResponse.exception)
            }
            else -> LoadResult.Error(TelekomGeneralException())
        }
    }
}
