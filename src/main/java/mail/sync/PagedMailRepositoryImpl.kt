package mail.sync

import app.loadstate.LoadResult
import app.realm.FolderStore
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.api.ISpica
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mail.model2.AccountEntity
import mail.model2.FolderEntity

/**
 * The refreshes that the screens and workers ask for by request key: the folder tree of an
 * account from the server into the local storage, and the mails of a folder through the mail
 * repository. Each flow reports Loading, then the refresh's result.
 */
class PagedMailRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val spica: ISpica,
    private val folderStore: FolderStore,
    private val mailRepository: MailRepository,
    private val accountRepository: AccountRepository
) : PagedMailRepository {

    override fun close() {
        mailRepository.close()
    }

    override fun observeMailsFor(mailSyncRequest: RepositoryRequest): Flow<LoadResult<*>> = flow {
        emit(LoadResult.Loading<Unit>())
        emit(
            when (mailSyncRequest) {
                is RepositoryRequest.FolderListKey -> refreshFolderList(mailSyncRequest.account)
                is RepositoryRequest.MailListKey -> mailRepository.refreshFolder(mailSyncRequest.account, mailSyncRequest.folder)
                is RepositoryRequest.MailListPageKey -> mailRepository.refreshFolder(mailSyncRequest.account, mailSyncRequest.folder)
                is RepositoryRequest.NotificationKey -> mailRepository.refreshFolder(mailSyncRequest.account, mailSyncRequest.folder)
                is RepositoryRequest.MoveMailsKey -> refreshBoth(mailSyncRequest)
                is RepositoryRequest.RefreshAllKey -> refreshAllInboxes()
                else -> LoadResult.Error<Unit>(UnsupportedOperationException(mailSyncRequest.toString()))
            }
        )
    }.flowOn(ioDispatcher)

    /** The account's folder tree and then its inbox. */
    override suspend fun fetchMailPage(accountId: AccountId, resolveContacts: Boolean, offset: Int): LoadResult<Unit> {
        val folders = refreshFolderList(accountId)
        if (folders is LoadResult.Error) return folders
        return mailRepository.refreshFolder(accountId, INBOX)
    }

    /** The server's folder tree replaces the stored one. */
    private suspend fun refreshFolderList(accountId: AccountId): LoadResult<Unit> {
        @Suppress("UNCHECKED_CAST")
        return spica.getFolders(accountId, FOLDER_DEPTH, null).then { folders ->
            folderStore.deleteFolders(accountId, folders as List<FolderEntity>) as LoadResult<Unit>
        }
    }

    private suspend fun refreshBoth(request: RepositoryRequest.MoveMailsKey): LoadResult<Unit> {
        val source = mailRepository.refreshFolder(request.account, request.sourceFolder)
        val target = mailRepository.refreshFolder(request.account, request.targetFolder)
        return if (source is LoadResult.Error) source else target
    }

    /** The inbox of every account; the first failure is the result, after all have run. */
    private suspend fun refreshAllInboxes(): LoadResult<Unit> {
        val accounts = accountRepository.observeAccountList().first { it !is LoadResult.Loading }
        if (accounts !is LoadResult.Success) return LoadResult.Error((accounts as? LoadResult.Error)?.exception)
        val results = accounts.data.map { account: AccountEntity -> mailRepository.refreshFolder(AccountId(account.id), INBOX) }
        return results.firstOrNull { it is LoadResult.Error } ?: LoadResult.Success(Unit)
    }

    private companion object {
        const val INBOX = "INBOX"

        // Levels of the folder tree asked for at once.
        const val FOLDER_DEPTH = 10
    }
}
