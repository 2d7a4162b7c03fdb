/*
 * Implements the mail remote service by passing listing and thread calls to the mail repository
 * and the local mailbox source, and sending moves, read flags, deletions and searches to the mail
 * API. Both search paths unwrap the API result into mails, group them by folder, reload each
 * folder's mails with previews and sort the combined list newest first. A single mail is looked up
 * locally first, then fetched from the server and stored, and only after that is it read through
 * the mail repository. Failures come back as LoadResult.Error, and the try blocks also turn thrown
 * exceptions into errors. close releases the mail repository, the local source and the app event
 * repository.
 */
package de.meldalio.mail.data.repository

import android.content.res.Resources
import kotlinx.coroutines.flow.Flow
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.RateLimitException
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import account3.MailboxRepository
import mail.model2.LimitedList
import mail.model2.LimitedListFactory
import mail.model2.AttachmentEntity
import mail.model2.MailDeletedEvent
import mail.model2.MailEntity
import mail.model2.MailMovedEvent
import app.remote.MailApi
import mail.sync.AppEventInteractionRepository
import mail.sync.MailRemoteService
import mail.sync.MailRepository

class SearchRepositoryImpl(
    private val mailRemoteDataSource: MailApi,
    private val mailLocalDataSource: MailboxRepository,
    private val appEventInteractionRepository: AppEventInteractionRepository,
    private val mailRepository: MailRepository
) : MailRemoteService {

    override fun getMessageList(
        account: AccountId,
        folderPath: String,
        messageId: String,
        attachmentIndexes: List<Int>,
        forcePreview: Boolean
    ): LoadResult<List<MailEntity>> {
        // Passes messageId through as the repository's folderId argument and returns the
        // repository's result unchanged.
        return mailRepository.observeMailList(
            accountId = account,
            folderPath = folderPath,
            folderId = messageId,
            attachmentIndexes = attachmentIndexes,
            forcePreview = forcePreview
        )
    }

    override fun getFolderInfo(account: AccountId, folderPath: String, messageId: String): Flow<LoadResult<List<AttachmentEntity>>> {
        // Forwards to the local source's observeThread and returns its Flow without transforming
        // it.
        return mailLocalDataSource.observeThread(account, folderPath, messageId)
    }

    /**
     * Forwards the key to the local source's deleteMessage and returns whatever that call yields.
     */
    override suspend fun getFolders(accountId: AccountId, key: String) =
        mailLocalDataSource.deleteMessage(accountId, key)

    override suspend fun sendMail(
        accountId: AccountId,
        entities: Map<String, List<String>>,
        folder: String
    ): LoadResult<List<MailMovedEvent>> {
        // Makes one moveMails call per source folder and skips any key equal to the target folder.
        // The first result that is not Success is returned at once, so folders handled earlier
        // stay moved and later ones are never tried. Example: {"Inbox": [a, b], "Archive": [c]}
        // with folder "Archive" makes a single call, for Inbox only.
        val createdEntities = mutableListOf<MailMovedEvent>()
        entities.keys.forEach { sourceFolder ->
            if (sourceFolder != folder) {
                // The key comes from the map's own key set, so this loop never uses the empty
                // default.
                val mails = entities.getOrDefault(sourceFolder, listOf())
                val movedMailsResult = mailRemoteDataSource.moveMails(
                    accountId = accountId,
                    sourceFolder = sourceFolder,
                    messageIds = mails,
                    targetFolder = folder
                )

                when (movedMailsResult) {
                    is LoadResult.Success -> {
                        createdEntities.addAll(movedMailsResult.data)
                    }

                    else -> return movedMailsResult
                }
            }
        }

        return LoadResult.Success(createdEntities)
    }

    override suspend fun getFolder(accountId: AccountId, mailId: String): String? {
        // Calls the local deleteMessage with the mail id and returns the id of the value that
        // valueOrDefault gives, or null when that value is null.
        val foundMail = mailLocalDataSource.deleteMessage(accountId, mailId)
        return foundMail.valueOrDefault(null)?.id
    }

    override suspend fun getMail(
        accountId: AccountId,
        folder: String,
        mailId: String
    ): LoadResult<MailEntity> {
        // Makes sure the mail is stored locally, loading it from the server if needed, and returns
        // any error from that step.
        val mailFromSearchResult = loadMailsFromSearch(accountId, folder, mailId)

        if (mailFromSearchResult is LoadResult.Error) {
            return mailFromSearchResult
        }

        // The mail is read again through the repository rather than taken from the lookup above.
        // The repository takes the mail id before the folder, the reverse of this method's
        // parameters.
        return mailRepository.getMail(accountId, mailId, folder)
    }

    override suspend fun getMessageSource(
        accountId: AccountId,
        folder: String,
        folderId: String
    ): String? {
        // On a successful lookup, deletes the app event whose id equals the mail's id and returns
        // that id. Otherwise it returns null and leaves app events untouched.
        val foundMessage = mailLocalDataSource.getMail(accountId, folder, folderId)
        return if (foundMessage is LoadResult.Success) {
            appEventInteractionRepository.deleteAppEventById(foundMessage.data.id)
            foundMessage.data.id
        } else null
    }

    override suspend fun getMailboxInfo(
        accountId: AccountId,
        mailEntity: MailEntity
    ): LoadResult<Unit> {
        // Wraps the single mail in a one-element list for deleteMailboxes and reduces the result
        // to Unit, keeping only the exception when it fails.
        val result = mailLocalDataSource.deleteMailboxes(listOf(mailEntity))

        return if (result is LoadResult.Success) {
            LoadResult.Success(Unit)
        } else {
            LoadResult.Error((result as LoadResult.Error).exception)
        }
    }

    override suspend fun setReadFlag(
        accountId: AccountId,
        folder: String,
        mailIds: List<String>,
        checked: Boolean
    ): LoadResult<Boolean> {
        val result = mailRemoteDataSource.setReadFlag(accountId, folder, mailIds, checked)
        // Success returns the requested value. Failure passes the opposite value as Error's second
        // argument, so checked = true yields Error(exception, false).
        return if (result is LoadResult.Success) {
            LoadResult.Success(checked)
        } else {
            LoadResult.Error((result as LoadResult.Error).exception, !checked)
        }
    }

    override suspend fun setFlaggedFlag(
        accountId: AccountId,
        folder: String,
        mailIds: List<String>,
        deletePermanently: Boolean
    ): LoadResult<List<MailDeletedEvent>> {
        // The flag chooses between the API's permanent delete and its plain folder delete, and the
        // API result is returned unchanged.
        return if (deletePermanently) {
            mailRemoteDataSource.deleteMailsFromFolderPermanently(accountId, folder, mailIds)
        } else {
            mailRemoteDataSource.deleteMailsFromFolder(accountId, folder, mailIds)
        }
    }

    override suspend fun searchMessages(
        accountId: AccountId,
        query: String,
        folder: String,
        skip: Int,
        take: Int
    ): LoadResult<LimitedList<MailEntity>> {
        return try {
            val searchResponse =
                mailRemoteDataSource.searchMessages(accountId, query, folder, skip, take)
            // The cast requires the API data to be a LimitedList so its limit can be read.
            // Anything thrown here, including RateLimitException, is caught below and returned as
            // Error.
            val mails = unwrapSearchResult(searchResponse) as LimitedList<MailEntity>
            // The reloaded mails go into a new empty LimitedList with the server's limit, so the
            // page limit survives regrouping.
            val filteredMails = fetchGroupedMails(
                mails = mails,
                accountId = accountId,
                list = LimitedListFactory.createEmpty(mails.limit) as MutableList<MailEntity>
            )
            // fetchGroupedMails returns the very list it was given, so this is the LimitedList
            // created above.
            LoadResult.Success(filteredMails as LimitedList<MailEntity>)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    // Looks the mail up locally first; otherwise loads it from the server and stores it locally.
    private suspend fun loadMailsFromSearch(
        accountId: AccountId,
        folder: String,
        mailId: String
    ): LoadResult<MailEntity> = try {
        val result = mailLocalDataSource.getMail(accountId, folder, mailId)

        when (result) {
            is LoadResult.Success -> {
                LoadResult.Success(result.data)
            }

            is LoadResult.Error -> {
                //If not in database, ask the server
                when (val mailResult =
                    mailRemoteDataSource.getMails(accountId, folder, listOf(mailId))) {
                    is LoadResult.Success -> {
                        // An empty server answer becomes an Error without an exception.
                        if (mailResult.data.any()) {
                            val list = fetchGroupedMails(
                                mails = mailResult.data,
                                accountId = accountId,
                                list = mutableListOf()
                            )

                            // The fetched mails are passed to deleteMailboxes, and an error from
                            // it is returned with its exception.
                            val deleteMailboxesResult =
                                mailLocalDataSource.deleteMailboxes(list)

                            if (deleteMailboxesResult is LoadResult.Error) {
                                LoadResult.Error(deleteMailboxesResult.exception)
                            } else {
                                // The list can still be empty when the preview reload returned
                                // nothing; on success the first element is returned, which is the
                                // newest after sorting.
                                if (!list.isNullOrEmpty()) {
                                    LoadResult.Success(list.first())
                                } else
                                    LoadResult.Error(Resources.NotFoundException())
                            }
                        } else
                            LoadResult.Error()
                    }

                    is LoadResult.Error -> {
                        LoadResult.Error(mailResult.exception)
                    }

                    else -> LoadResult.Error()
                }
            }

            else -> LoadResult.Error()
        }
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    override suspend fun extendedSearchMessages(
        accountId: AccountId,
        query: String,
        skip: Int,
        take: Int
    ): LoadResult<LimitedList<MailEntity>> {
        return try {
            // Works like searchMessages, but without a folder argument, and the same
            // limit-preserving reload is applied.
            val extendedSearchResponse =
                mailRemoteDataSource.extendedSearchMessages(accountId, query, skip, take)
            val mails = unwrapSearchResult(extendedSearchResponse) as LimitedList<MailEntity>
            val filteredMails = fetchGroupedMails(
                mails = mails,
                accountId = accountId,
                list = LimitedListFactory.createEmpty(mails.limit) as MutableList<MailEntity>
            )
            LoadResult.Success(filteredMails as LimitedList<MailEntity>)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Success data is cast unchecked to a mail list, so wrong element types surface only when the
     * elements are used. A RateLimitException is rethrown unchanged. Any other error is turned
     * into a SearchException carrying the stack trace text, and result kinds other than Success or
     * Error also throw SearchException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun unwrapSearchResult(searchResult: LoadResult<*>): List<MailEntity> =
        when (searchResult) {
            is LoadResult.Success -> searchResult.data as List<MailEntity>
            is LoadResult.Error -> when (searchResult.exception) {
                is RateLimitException -> throw searchResult.exception as RateLimitException
                else -> throw SearchException("Search failed with error: ${searchResult.exception?.let { it.stackTraceToString() }}")
            }
            else -> throw SearchException("Search failed")
        }

    // Loads the mails folder by folder and sorts them by date, newest first.
    private suspend fun fetchGroupedMails(
        mails: List<MailEntity>,
        accountId: AccountId,
        list: MutableList<MailEntity>
    ): List<MailEntity> {
        // groupBy keeps the order in which folders are first seen, and within each folder the
        // mails keep their input order.
        val splitByFolders = mails.groupBy {
            it.folder
        }

        // Makes one getEmailsWithPreviews call per distinct folder, sending a null folder as an
        // empty string. An error from any call throws and stops the loop, and mails added before
        // it stay in the list.
        splitByFolders.keys.forEach { folder ->
            splitByFolders[folder]?.let {
                (mailRemoteDataSource.getEmailsWithPreviews(
                    accountId,
                    folder ?: "",
                    it
                )).run {
                    // Appends what the API returned, not the input mails.
                    list.addAll(unwrapSearchResult(this))
                }
            }
        }

        // Lists of zero or one element are left as they are. Example: dates 1, 3, 2 end up as 3,
        // 2, 1.
        if (list.size > 1) {
            list.sortWith(ReversedMailComparator())
        }

        // Returns the same list object that was passed in, now sorted in place.
        return list
    }

    /**
     * The mail API source is not closed here.
     */
    override fun close() {
        mailRepository.close()
        mailLocalDataSource.close()
        appEventInteractionRepository.close()
    }

    /**
     * Thrown by unwrapSearchResult for search failures other than rate limits.
     */
    class SearchException(message: String) : Exception(message)
}
