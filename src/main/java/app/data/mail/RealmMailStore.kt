/*
 * Keeps the local Realm copy of mail in step with the app. It deletes duplicate, outdated or
 * whole-account mails, stores fetched mails while keeping their local state, saves drafts, and
 * changes the local read, delete and status fields. Reads run Realm queries filtered by account,
 * folder and ids, and one-shot reads return unmanaged copies mapped to MailEntity. Observers turn
 * Realm result changes into flows of LoadResult. Every write runs in realm.write, where each
 * queried object first passes through findLatest to get the object owned by that transaction. The
 * nested classes are small Flow, FlowCollector, error-handler and function adapters that turn
 * Realm results and throwables into LoadResult values.
 */
package app.data.mail

import android.content.res.Resources
import app.loadstate.LoadResult
import mail.model2.EntityRef
import mail.model2.MailEntity
import mail.model2.MailIsReadEntity
import app.mapper.MailMapper
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.MailNotExistException
import de.meldalio.mail.localstorage.model.Account
import de.meldalio.mail.localstorage.model.Interaction
import de.meldalio.mail.localstorage.model.Mail
import de.meldalio.mail.localstorage.model.MailBody
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant
import java.time.Duration
import java.time.Instant
import java.util.Calendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.mongodb.kbson.BsonObjectId
import timber.log.Timber
import io.realm.kotlin.BaseRealm
import io.realm.kotlin.internal.getRealm
import mail.model2.MailListEntity
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each method gets its realm through openRealm from RealmSession. The dispatcher applies only
 * where a method wraps itself in withContext; getAllFolders, clearFolder, markMessagesRead,
 * getFolderList, moveMessages, removeMessages and updateMail run on the caller's context. The
 * nested collectors reach the mapper through the store they are given.
 */
public class RealmMailStore(
    private val localStorageMailEntityMapper: MailMapper,
    realmConfiguration: RealmConfiguration,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : RealmSession(realmConfiguration),
    FolderMessageStore {

    // Deletes mails that share accountId, messageId and folderPath with another mail and
    // reports the number of removed duplicates per folder.
    override suspend fun reloadAll(): LoadResult<Map<String, Int>> =
        withContext(dispatcher) {
            val realm = openRealm()
            try {
                // The whole check and delete runs in one write transaction, so an exception inside
                // it removes nothing and the method returns Error.
                realm.write<LoadResult<Map<String, Int>>> {
                    val allMails = realm.query<Mail>().find()
                    // distinct keeps one mail per accountId, messageId and folderPath combination,
                    // so a size difference between the two results is the sign that duplicates
                    // exist.
                    val allMailsDistinct = realm.query<Mail>().distinct("accountId", "messageId", "folderPath").find()
                    if (allMails.size != allMailsDistinct.size) {
                        val duplicatesPerFolder = LinkedHashMap<String, Int>()
                        // A mail counts as a duplicate when its id is not among the kept distinct
                        // mails. Example: three mails share account, messageId and folder;
                        // distinct keeps one, so the other two land here.
                        val duplicateMails = allMails.filter { mail -> allMailsDistinct.none { it.id == mail.id } }
                        // Mails without a folder path are counted under an empty key. With two
                        // duplicates in INBOX and one in Sent the result is INBOX=2, Sent=1, in
                        // first-seen order because of the LinkedHashMap.
                        duplicateMails.groupBy { it.folderPath.orEmpty() }.forEach { (folder, mailList) ->
                            duplicatesPerFolder[folder] = mailList.size
                        }
                        // The duplicates come from a query on the realm outside the transaction.
                        // findLatest maps each one into this transaction, and a mail that is
                        // already gone yields null and is skipped.
                        duplicateMails.forEach { mail -> findLatest(mail)?.let { delete(it) } }
                        return@write LoadResult.Success(duplicatesPerFolder)
                    }
                    // No duplicates gives Success with an empty map, not an error.
                    LoadResult.Success(emptyMap<String, Int>())
                }
            } catch (e: Exception) {
                LoadResult.Error(e)
            }
        }

    // Deletes mails older than the account's interval (in months) unless they had a mail
    // interaction within the last seven days.
    override suspend fun clearAllFolders(): LoadResult<Unit> =
        withContext(dispatcher) {
            val realm = openRealm()
            // Interactions are read once, before any account is handled. Only those whose type
            // equals the value of EntityRef.MAIL are kept, and their subject is matched below
            // against a mail id in hex form.
            val interactions = realm.query<Interaction>().find().filter { it.type == EntityRef.MAIL.value() }
            val currentTimeSeconds = Instant.now().epochSecond
            val sevenDays = Duration.ofDays(7L)

            val results =
                realm.query<Account>().find().map { account ->
                    val accountValidPeriod = account.syncIntervalLimitedToMonths ?: return@map LoadResult.Success(Unit)
                    val cal = Calendar.getInstance()
                    // Calendar works in the device's default time zone. With a limit of 3 it moves
                    // three months back from now, mailsFrom is that moment in epoch seconds, and
                    // only mails dated earlier become candidates.
                    cal.add(Calendar.MONTH, -accountValidPeriod)
                    val mailsFrom = cal.toInstant().epochSecond
                    // Example: with now at 1,000,000 epoch seconds, sevenDaysBack is 1,000,000
                    // minus 604,800, which is 395,200.
                    val sevenDaysBack = RealmInstant.from(currentTimeSeconds - sevenDays.seconds, 0)
                    val deleteBefore = RealmInstant.from(mailsFrom, 0)
                    try {
                        // Each account gets its own write transaction. A failure in one account
                        // rolls back only that account's deletions, and mails of accounts handled
                        // earlier stay deleted.
                        realm.write {
                            val mails =
                                realm.query<Mail>("accountId = $0 AND dateAndTime < $1", account.id, deleteBefore).find()
                            Timber.d("found " + mails.size + " mails to delete for " + account.email + " with interval" + account.syncIntervalLimitedToMonths)
                            mails.forEach { mail ->
                                val interaction = interactions.singleOrNull { it.subject == mail.id?.toHexString() }
                                // An old mail is kept only when exactly one interaction exists and
                                // it is not older than seven days. Otherwise the mail and its
                                // interaction, if any, are deleted.
                                if (interaction == null || interaction.instant < sevenDaysBack) {
                                    findLatest(mail)?.let { delete(it) }
                                    // The interaction was loaded outside this transaction, so it
                                    // also goes through findLatest before deletion.
                                    interaction?.let { findLatest(it)?.let { delete(it) } }
                                }
                            }
                        }
                        LoadResult.Success(Unit)
                    } catch (e: Exception) {
                        Timber.e(e)
                        LoadResult.Error(e)
                    }
                }
            // A failure in any account yields a bare Error without an exception, and the
            // individual exceptions are only logged. An empty account list gives Success.
            if (results.all { it is LoadResult.Success }) {
                LoadResult.Success(Unit)
            } else {
                LoadResult.Error()
            }
        }

    /**
     * Returns the stored drafts of all accounts, newest first: mails in INBOX/Drafts that are not
     * deleted locally and have no outbox state. No exception is caught here, so query or mapper
     * failures reach the caller.
     */
    override suspend fun getAllFolders(): LoadResult<List<MailEntity>> {
        val realm = openRealm()
        val drafts =
            realm.query<Mail>("folderPath == $0 AND isDeletedLocally == false AND outboxState == null", "INBOX/Drafts")
                .sort("dateAndTime", Sort.DESCENDING)
                .find()
                .mapNotNull {
                    // Drafts with a non-blank xguid are left out. Only those with a null or blank
                    // xguid are copied out of the realm and mapped.
                    if (it.xguid.isNullOrBlank()) {
                        localStorageMailEntityMapper.mailToEntity(it.copyFromRealm())
                    } else {
                        null
                    }
                }
        return LoadResult.Success(drafts)
    }

    /**
     * Builds, without running it, a query for the mail with the given local object id in the
     * account. Callers take first() of it.
     */
    fun queryByAccountAndId(
        realm: Realm,
        id: AccountId,
        messageId: BsonObjectId,
    ): RealmQuery<Mail> = realm.query<Mail>("accountId = $0 AND id = $1", id.accountId, messageId)

    /**
     * Queries by account, folder and messageId. The folder is part of the key, so the same
     * messageId in another folder is a different match.
     */
    fun queryByAccountFolderMessage(
        realm: Realm,
        id: AccountId,
        folder: String,
        messageId: String,
    ): RealmQuery<Mail> =
        realm.query<Mail>(
            "accountId = $0 AND folderPath = $1 AND messageId = $2",
            id.accountId,
            folder,
            messageId,
        )

    /**
     * Takes TypedRealm, so it can be called with the realm both outside and inside a write block.
     */
    fun queryByAccountAndFolder(
        realm: TypedRealm,
        id: AccountId,
        folder: String,
    ): RealmQuery<Mail> = realm.query<Mail>("accountId = $0 AND folderPath = $1", id.accountId, folder)

    /**
     * Needs a write transaction, as the MutableRealm parameter shows. toList copies the matches
     * into a plain list, and each one is turned into its live version via findLatest before update
     * runs on it. Mails already deleted are skipped. updateFlags passes chunks of 100 ids, while
     * archiveMessages passes a whole group at once.
     */
    fun updateMailsById(
        realm: MutableRealm,
        id: AccountId,
        folder: String,
        ids: List<BsonObjectId>,
        update: (Mail) -> Unit,
    ) {
        realm.query<Mail>("accountId = $0 AND folderPath = $1 AND id IN $2", id.accountId, folder, ids)
            .find()
            .toList()
            .forEach { mail -> realm.findLatest(mail)?.let { update(it) } }
    }

    /**
     * Works like updateMailsById but matches messageId. removeMessages passes chunks of 100, while
     * removeFolders and insertMessages pass their whole list.
     */
    fun updateMailsByMessageId(
        realm: MutableRealm,
        id: AccountId,
        folder: String,
        messageIds: List<String>,
        update: (Mail) -> Unit,
    ) {
        realm.query<Mail>("accountId = $0 AND folderPath = $1 AND messageId IN $2", id.accountId, folder, messageIds)
            .find()
            .toList()
            .forEach { mail -> realm.findLatest(mail)?.let { update(it) } }
    }

    /**
     * Emits every mail stored in INBOX/Drafts, newest first, with no account, outbox or
     * local-delete filter, and emits again on each change of the results. The query flow runs on
     * Dispatchers.IO, mapping runs on Dispatchers.Default, and consecutive equal changes are
     * dropped.
     */
    override fun observeMessages(): Flow<LoadResult<List<MailEntity>>> {
        val realm = openRealm()
        val drafts =
            realm.query<Mail>("folderPath == $0", "INBOX/Drafts")
                .sort("dateAndTime", Sort.DESCENDING)
                .asFlow()
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
        // Each mail is copied out of the realm before mapping. An exception in the flow is emitted
        // once as Error and the flow then completes. A throwable that is not an Exception is
        // wrapped in one.
        return drafts
            .map<_, LoadResult<List<MailEntity>>> { change ->
                LoadResult.Success(change.list.map { localStorageMailEntityMapper.mailToEntity(it.copyFromRealm()) })
            }.catch { emit(LoadResult.Error(it as? Exception ?: Exception(it))) }
            .flowOn(Dispatchers.Default)
    }

    /**
     * Deletes every mail of the account in the given folder in one transaction.
     */
    override suspend fun clearFolder(
        id: AccountId,
        folder: String,
    ): LoadResult<Unit> =
        try {
            val realm = openRealm()
            realm.write {
                queryByAccountAndFolder(realm, id, folder)
                    .find()
                    .forEach {
                        findLatest(it)?.let { delete(it) }
                    }
            }
            LoadResult.Success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            LoadResult.Error(e)
        }

    /**
     * Deletes every mail of the account whose local id is in the list. The query matches account
     * and id only, so a listed id is deleted whatever its folder.
     */
    override suspend fun markMessagesRead(
        id: AccountId,
        folder: String,
        list: List<BsonObjectId>,
    ): LoadResult<Unit> =
        try {
            val realm = openRealm()
            realm.write {
                // Example: 250 ids become IN lists of 100, 100 and 50, all inside one transaction,
                // so an exception rolls back every chunk. An empty list runs no query and returns
                // Success.
                list.chunked(100).forEach { ids ->
                    realm.query<Mail>("accountId = $0 AND id IN $1", id.accountId, ids)
                        .find()
                        .forEach {
                            findLatest(it)?.let { delete(it) }
                        }
                }
            }
            LoadResult.Success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            LoadResult.Error(e)
        }

    /**
     * Returns the first mail of the account with this folder and messageId as an unmanaged mapped
     * copy, or a bare Error when none matches.
     */
    override suspend fun getMail(
        id: AccountId,
        folder: String,
        messageId: String,
    ): LoadResult<MailEntity> =
        withContext(dispatcher) {
            val realm = openRealm()
            try {
                // Only IllegalStateException is caught. Any other exception from the query or the
                // mapper propagates to the caller.
                queryByAccountFolderMessage(realm, id, folder, messageId)
                    .first()
                    .find()
                    ?.let {
                        LoadResult.Success(localStorageMailEntityMapper.mailToEntity(it.copyFromRealm()))
                    } ?: LoadResult.Error()
            } catch (e: IllegalStateException) {
                Timber.e(e, "Getting mail failed with ${e.message}")
                LoadResult.Error()
            }
        }

    /**
     * Does the same lookup as getMail, but by local object id and without a folder condition.
     */
    override suspend fun fetchMessageHeaders(
        id: AccountId,
        messageId: BsonObjectId,
    ): LoadResult<MailEntity> =
        withContext(dispatcher) {
            val realm = openRealm()
            try {
                queryByAccountAndId(realm, id, messageId)
                    .first()
                    .find()
                    ?.let {
                        LoadResult.Success(localStorageMailEntityMapper.mailToEntity(it.copyFromRealm()))
                    } ?: LoadResult.Error()
            } catch (e: IllegalStateException) {
                Timber.e(e, "Getting mail failed with ${e.message}")
                LoadResult.Error()
            }
        }

    override suspend fun fetchAttachment(
        id: AccountId,
        messageId: BsonObjectId,
    ): LoadResult<MailEntity> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                // The lookup and the change share one transaction. A missing mail returns Error
                // with MailNotExistException, and no field is changed.
                realm.write<LoadResult<MailEntity>> {
                    val mail =
                        queryByAccountAndId(realm, id, messageId)
                            .first()
                            .find()
                            ?: return@write LoadResult.Error(MailNotExistException())
                    // If the mail vanished before findLatest, the flag is not stored, yet the
                    // entity below is still returned with it set.
                    findLatest(mail)?.let { latest ->
                        latest.isReadReceiptAsked = true
                        copyToRealm(latest)
                    }
                    // mail is the copy read before isReadReceiptAsked was set in this write, so the flag
                    // is set on the entity explicitly.
                    val mailEntity = localStorageMailEntityMapper.mailToEntity(mail.copyFromRealm()).copy(isReadReceiptAsked = true)
                    LoadResult.Success(mailEntity)
                }
            } catch (e: Exception) {
                Timber.e(e)
                LoadResult.Error(e)
            }
        }

    override suspend fun fetchMessageBody(
        id: AccountId,
        messageId: BsonObjectId,
    ): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                // Sets isExternalContentLoaded on the mail found by account and local id and
                // returns Unit. A missing mail gives Error with MailNotExistException.
                realm.write<LoadResult<Unit>> {
                    val mail =
                        queryByAccountAndId(realm, id, messageId)
                            .first()
                            .find()
                            ?: return@write LoadResult.Error(MailNotExistException())
                    findLatest(mail)?.let { latest ->
                        latest.isExternalContentLoaded = true
                        copyToRealm(latest)
                    }
                    LoadResult.Success(Unit)
                }
            } catch (e: Exception) {
                Timber.e(e)
                LoadResult.Error(e)
            }
        }

    // Resets the pending local read and delete states of all mails of the account.
    override suspend fun clearDatabase(id: AccountId): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                // A mail needs a reset when it has any local read value, true or false, or a
                // pending local delete. The query runs outside any transaction.
                val mails =
                    realm.query<Mail>(
                        "accountId = $0 AND (isReadLocally != null OR isDeletedLocally == true)",
                        id.accountId,
                    ).find().toList()
                for (mail in mails) {
                    // Each mail gets its own write transaction. If one fails, the mails handled
                    // before it stay reset and the method returns Error. A mail deleted in the
                    // meantime yields null from findLatest and is skipped.
                    realm.write {
                        findLatest(mail)?.let { latest ->
                            latest.isReadLocally = null
                            latest.isDeletedLocally = false
                        }
                    }
                }
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                Timber.e(e)
                LoadResult.Error(e)
            }
        }

    /**
     * Counts once, without observing, the mails in INBOX/Drafts that have an outbox state and are
     * not marked deleted locally. A null account counts across all accounts.
     */
    override suspend fun getFolderList(id: AccountId?): LoadResult<Int> {
        val realm = openRealm()
        return try {
            val outboxMails =
                if (id == null) {
                    realm.query<Mail>(
                        "folderPath == $0 AND outboxState != null AND isDeletedLocally != true",
                        "INBOX/Drafts",
                    )
                } else {
                    realm.query<Mail>(
                        "folderPath == $0 AND outboxState != null AND isDeletedLocally != true  AND accountId == $1",
                        "INBOX/Drafts",
                        id.accountId,
                    )
                }
            LoadResult.Success(outboxMails.find().size)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Deletes every stored mail of the account, in all folders, in one transaction on the store
     * dispatcher.
     */
    override suspend fun syncFolders(id: AccountId): LoadResult<Unit> =
        withContext(dispatcher) {
            Timber.d("Deleting all mails for account $id")
            try {
                val realm = openRealm()
                realm.write {
                    realm.query<Mail>("accountId = $0", id.accountId)
                        .find()
                        .forEach {
                            findLatest(it)?.let { delete(it) }
                        }
                }
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                Timber.e(e)
                LoadResult.Error(e)
            }
        }

    // Deletes all mails of the folder whose messageId is not in the given list.
    override suspend fun moveMessages(
        id: AccountId,
        folder: String,
        list: List<String>,
    ): LoadResult<Unit> {
        val realm = openRealm()
        // Maps messageId to local id for the folder. When several mails share a messageId,
        // associate keeps the last one, so only that mail's id can be selected below.
        val idsByMessageId =
            realm.query<Mail>("accountId = $0 AND folderPath = $1", id.accountId, folder)
                .find()
                .associate { it.messageId to it.id }
        // Subtracting the list's set removes the listed messageIds, leaving the local mails the
        // list does not name. Example: the folder holds a, b and c and the list is a and c, so
        // only b's id remains. Null ids are dropped, and an empty list selects every mail of the
        // folder.
        val idsToDelete = (idsByMessageId - list.toSet()).mapNotNull { it.value }
        // markMessagesRead deletes mails by account and id, so the selected mails are removed.
        return markMessagesRead(id, folder, idsToDelete)
    }

    override suspend fun removeMessages(
        id: AccountId,
        folder: String,
        list: List<String>,
    ): LoadResult<Unit> =
        try {
            val realm = openRealm()
            // Deletes the folder's mails whose messageId is in the list, in one transaction with
            // IN lists of at most 100.
            realm.write {
                list.chunked(100).forEach { messageIds ->
                    updateMailsByMessageId(this, id, folder, messageIds) { latest -> delete(latest) }
                }
            }
            LoadResult.Success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            LoadResult.Error(e)
        }

    override suspend fun updateFlags(
        id: AccountId,
        folder: String,
        list: List<String>?,
        deleted: Boolean,
    ): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                // Sets isDeletedLocally to the given value. With a null list it applies to every
                // mail of the folder; otherwise it applies to the mails whose local ids are given
                // as hex strings. An empty list changes nothing.
                realm.write {
                    if (list == null) {
                        queryByAccountAndFolder(realm, id, folder)
                            .find()
                            .forEach { mail ->
                                findLatest(mail)?.isDeletedLocally = deleted
                            }
                    } else {
                        // Each string becomes a BsonObjectId before querying. If that or anything
                        // else throws, the transaction is not committed and Error is returned.
                        list.chunked(100).forEach { chunk ->
                            updateMailsById(this, id, folder, chunk.map { BsonObjectId(it) }) { mail ->
                                mail.isDeletedLocally = deleted
                            }
                        }
                    }
                }
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                Timber.e(e)
                LoadResult.Error(e)
            }
        }

    override suspend fun archiveMessages(
        id: AccountId,
        folder: String,
        list: List<MailIsReadEntity>,
    ): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                // Entries count as local ids in hex form, not as messageIds. Read entries get
                // isReadLocally true and the others false, both in one transaction. An empty group
                // runs no query.
                val readIds = list.filter { it.isRead }.map { it.messageId }
                val unreadIds = list.filter { !it.isRead }.map { it.messageId }
                realm.write {
                    if (readIds.isNotEmpty()) {
                        updateMailsById(this, id, folder, readIds.map { BsonObjectId(it) }) { mail ->
                            mail.isReadLocally = true
                        }
                    }
                    if (unreadIds.isNotEmpty()) {
                        updateMailsById(this, id, folder, unreadIds.map { BsonObjectId(it) }) { mail ->
                            mail.isReadLocally = false
                        }
                    }
                }
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                Timber.e(e)
                LoadResult.Error(e)
            }
        }

    override suspend fun removeFolders(
        id: AccountId,
        list: List<MailIsReadEntity>,
    ): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                // The folder of the first entry is used for every entry, so entries of other
                // folders are not matched. An empty list yields an empty folder and two empty
                // groups, so nothing changes.
                val folder = list.firstOrNull()?.folderPath ?: ""
                val readIds = list.filter { it.isRead }.map { it.messageId }
                val unreadIds = list.filter { !it.isRead }.map { it.messageId }
                realm.write {
                    if (readIds.isNotEmpty()) {
                        // Matched by messageId, the entry's read state is written to isRead and
                        // the isReadLocally value set by archiveMessages is cleared.
                        updateMailsByMessageId(this, id, folder, readIds) { mail ->
                            mail.isRead = true
                            mail.isReadLocally = null
                        }
                    }
                    if (unreadIds.isNotEmpty()) {
                        updateMailsByMessageId(this, id, folder, unreadIds) { mail ->
                            mail.isRead = false
                            mail.isReadLocally = null
                        }
                    }
                }
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                Timber.e(e)
                LoadResult.Error(e)
            }
        }

    override suspend fun insertMessages(
        id: AccountId,
        list: List<MailIsReadEntity>,
    ): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                val folder = list.firstOrNull()?.folderPath ?: ""
                realm.write {
                    // Clears isReadLocally for the given messageIds in the first entry's folder
                    // and leaves isRead as stored.
                    updateMailsByMessageId(this, id, folder, list.map { it.messageId }) { mail ->
                        mail.isReadLocally = null
                    }
                }
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                Timber.e(e)
                LoadResult.Error(e)
            }
        }

    override suspend fun deleteMessagesById(list: List<MailEntity>): LoadResult<List<MailEntity>> =
        withContext(dispatcher) {
            // Stores the given mails and returns the stored versions as unmanaged mapped entities.
            // Each incoming mail is merged with the stored mail of the same folder and messageId.
            // An empty list returns at once as Success with that same list.
            if (list.isEmpty()) {
                return@withContext LoadResult.Success(list)
            }
            var insertedMails: List<MailEntity> = emptyList()
            try {
                val realm = openRealm()
                val managedMails = ArrayList<Mail>()
                realm.write {
                    // The folder of the first entity is used for the lookup, so stored mails of
                    // other folders are not found. The account is not part of this query.
                    val folder = list.firstOrNull()?.folder
                    val existingMails =
                        realm.query<Mail>("folderPath = $0 AND messageId IN $1", folder, list.map { it.messageId })
                            .find()
                            .toList()
                    list.map { localStorageMailEntityMapper.entityToMail(it) }.forEach { mail ->
                        val existing =
                            existingMails.singleOrNull {
                                it.messageId == mail.messageId && it.folderPath == mail.folderPath
                            }
                        // mergeMail runs before copyToRealm so the incoming mail carries the
                        // stored id, the outbox state and any body it lacks. UpdatePolicy.ALL then
                        // overwrites an object with the same primary key instead of failing on it.
                        mergeMail(this, existing, mail)
                        managedMails.add(copyToRealm(mail, UpdatePolicy.ALL))
                    }
                    // Mapping happens inside the transaction because the live objects returned by
                    // copyToRealm belong to it. copyFromRealm detaches each one first.
                    insertedMails = managedMails.map { localStorageMailEntityMapper.mailToEntity(it.copyFromRealm()) }
                }
                LoadResult.Success(insertedMails)
            } catch (e: Exception) {
                Timber.e(e)
                LoadResult.Error(e)
            }
        }

    override fun observeFolder(
        account: AccountId,
        folderPath: String,
    ): Flow<LoadResult<Long>> {
        // Emits the number of the account's mails in a folder that are not deleted locally, and
        // emits again on every change. INBOX/OUTBOX counts INBOX/Drafts mails that have an outbox
        // state, while INBOX/Drafts counts only those without one, so a stored draft is counted
        // under exactly one of the two.
        val realm = openRealm()
        var folder = folderPath
        val filter =
            if (folderPath == "INBOX/OUTBOX") {
                folder = "INBOX/Drafts"
                "accountId == $0 AND folderPath == $1 AND isDeletedLocally == false AND outboxState != null"
            } else if (folderPath == "INBOX/Drafts") {
                "accountId == $0 AND folderPath == $1 AND isDeletedLocally == false AND outboxState == null"
            } else {
                "accountId == $0 AND folderPath == $1 AND isDeletedLocally == false"
            }
        // No flowOn is applied, so the count flow runs in the collector's context. The catch emits
        // one Error and completes the flow.
        val count = realm.query<Mail>(filter, account.accountId, folder).count().asFlow()
        return count
            .map<_, LoadResult<Long>> { LoadResult.Success(it) }
            .catch { emit(LoadResult.Error(it as? Exception ?: Exception(it))) }
    }

    override fun observeFolderByName(
        account: AccountId,
        folderPath: String,
        messageId: String,
    ): Flow<LoadResult<MailEntity>> {
        // Observes one mail by account, folder and local id. messageId is parsed as a hex object
        // id while the query is built, so an invalid string throws from this call itself rather
        // than inside the flow.
        val realm = openRealm()
        val mails =
            realm.query<Mail>(
                "accountId == $0 AND folderPath == $1 AND id == $2",
                account.accountId,
                folderPath,
                BsonObjectId(messageId),
            ).asFlow()
                .flowOn(Dispatchers.IO)
        return mails
            .map { change ->
                change.list.firstOrNull()?.let {
                    LoadResult.Success(localStorageMailEntityMapper.mailToEntity(it.copyFromRealm()))
                } ?: LoadResult.Error()
            }.catch { emit(LoadResult.Error(it as? Exception ?: Exception(it))) }
            .distinctUntilChanged()
            .flowOn(Dispatchers.Default)
    }

    fun queryMailsInternally(
        id: AccountId,
        folder: String,
        xguids: List<String>? = null,
        ids: List<BsonObjectId>? = null,
        transform: (Mail) -> MailEntity,
        limit: Int? = null,
    ): Flow<LoadResult<List<MailEntity>>> {
        // Builds the observed mail list for one account and folder, leaving out mails deleted
        // locally. A non-empty xguids list takes precedence over ids, and with both null or empty
        // the whole folder is returned. transform decides how each managed mail becomes an entity.
        val realm = openRealm()
        return try {
            val query =
                if (!xguids.isNullOrEmpty()) {
                    val filter = "accountId == $0 AND folderPath == $1 AND isDeletedLocally == false" + " AND xguid IN $2"
                    realm.query<Mail>(filter, id.accountId, folder, xguids)
                } else if (!ids.isNullOrEmpty()) {
                    val filter = "accountId == $0 AND folderPath == $1 AND isDeletedLocally == false" + " AND id IN $2"
                    realm.query<Mail>(filter, id.accountId, folder, ids)
                } else {
                    realm.query<Mail>(
                        "accountId == $0 AND folderPath == $1 AND isDeletedLocally == false",
                        id.accountId,
                        folder,
                    )
                }
            // distinct keeps one mail per messageId, folderPath and accountId, and the rest are
            // sorted newest first. limit then keeps the first entries of that order, so a limit of
            // 50 gives the 50 newest.
            val sorted = query.distinct("messageId", "folderPath", "accountId").sort("dateAndTime", Sort.DESCENDING)
            val mails =
                (if (limit != null) sorted.limit(limit) else sorted)
                    .asFlow()
                    .flowOn(Dispatchers.IO)
                    .distinctUntilChanged()
            // Mapping runs on Dispatchers.Default. The catch comes after flowOn, so it runs in the
            // collector's context, emits one Error and ends the flow.
            mails
                .map<_, LoadResult<List<MailEntity>>> { change -> LoadResult.Success(change.list.map(transform)) }
                .flowOn(Dispatchers.Default)
                .catch { emit(LoadResult.Error(it as? Exception ?: Exception(it))) }
        } catch (e: Exception) {
            // Only failures while building the query land here. They yield a flow with a single
            // bare Error.
            Timber.e(e, "Getting mails failed with ${e.message}")
            flowOf(LoadResult.Error())
        }
    }

    /**
     * The mapper receives an unmanaged copy of each mail, made by copyFromRealm.
     */
    override fun queryMessages(
        account: AccountId,
        folder: String,
        list: List<BsonObjectId>?,
        limit: Int?,
    ): Flow<LoadResult<List<MailEntity>>> =
        queryMailsInternally(
            account,
            folder,
            ids = list,
            transform = { localStorageMailEntityMapper.mailToEntity(it.copyFromRealm()) },
            limit = limit,
        )

    /**
     * Passes the managed mail to the mapper without copying it first; otherwise it works like
     * queryMessages.
     */
    override fun queryThreads(
        account: AccountId,
        folder: String,
        list: List<BsonObjectId>?,
        limit: Int?,
    ): Flow<LoadResult<List<MailEntity>>> =
        queryMailsInternally(
            account,
            folder,
            ids = list,
            transform = { localStorageMailEntityMapper.mailToEntity(it) },
            limit = limit,
        )

    override fun queryMessagesSorted(
        accountIds: List<AccountId>,
        limit: Int,
    ): Flow<LoadResult<List<MailEntity>>> {
        // Observes INBOX across the given accounts, one mail per messageId, folder and account,
        // newest first, capped at limit. The final flowOn moves the query, the copying and the
        // mapping onto the store dispatcher. A failure emits one Error carrying the exception.
        val realm = openRealm()
        return try {
            val ids = accountIds.map { it.accountId }
            val mails =
                realm.query<Mail>(
                    "accountId IN $0 AND folderPath == $1 AND isDeletedLocally == false",
                    ids,
                    "INBOX",
                ).distinct("messageId", "folderPath", "accountId")
                    .sort("dateAndTime", Sort.DESCENDING)
                    .limit(limit)
                    .asFlow()
                    .distinctUntilChanged()
            mails
                .map<_, LoadResult<List<MailEntity>>> { change ->
                    LoadResult.Success(change.list.map { localStorageMailEntityMapper.mailToEntity(it.copyFromRealm()) })
                }.catch { emit(LoadResult.Error(it as? Exception ?: Exception(it))) }
                .flowOn(dispatcher)
        } catch (e: Exception) {
            Timber.e(e, "Failed to query inbox mails for all accounts")
            flowOf(LoadResult.Error(e))
        }
    }

    override fun observeFolderSettings(
        account: AccountId,
        xGuid: String,
    ): LoadResult<MailEntity> {
        // Looks up, synchronously and once, the first mail of the account with this xguid. A
        // missing mail gives Error with Resources.NotFoundException, and an exception gives Error
        // with that exception.
        try {
            val realm = openRealm()
            val mail =
                realm.query<Mail>("accountId = $0 AND xguid = $1", account.accountId, xGuid)
                    .first()
                    .find()
            val mailEntity = mail?.let { localStorageMailEntityMapper.mailToEntity(it.copyFromRealm()) }
            if (mailEntity != null) {
                return LoadResult.Success(mailEntity)
            }
        } catch (e: Exception) {
            Timber.e(e)
            return LoadResult.Error(e)
        }
        return LoadResult.Error(Resources.NotFoundException())
    }

    // Creates the local draft or updates the stored one and returns the draft's id as hex string.
    override suspend fun updateMail(
        mail: MailEntity,
        id: BsonObjectId?,
    ): LoadResult<String> {
        // A null id gets a fresh object id, which is returned as the new draft's id. A given id is
        // reused, so the stored draft with that id is updated.
        val draftId = id ?: BsonObjectId()
        try {
            val realm = openRealm()
            val draft = localStorageMailEntityMapper.entityToMail(mail)
            draft.id = draftId
            realm.write {
                // The lookup uses the id argument itself, not draftId, and singleOrNull treats
                // more than one match as none.
                val existing = query<Mail>("id = $0", id).find().singleOrNull()
                if (existing == null) {
                    Timber.d("Local draft created with ID " + draft.id + " - " + draft.messageId)
                    // A new draft is inserted with every field the mapper set, including those the
                    // update branch below leaves as stored.
                    copyToRealm(draft)
                } else {
                    Timber.d("Local draft updated with ID " + draft.id + " - " + draft.messageId)
                    // Fields not listed here, such as folderPath, xguid, isRead and isReadReceiptAsked,
                    // keep their stored values.
                    findLatest(existing)?.let { latest ->
                        latest.accountId = draft.accountId
                        latest.subject = draft.subject
                        latest.mailBody = draft.mailBody
                        latest.sender = draft.sender
                        latest.recipientsTo = draft.recipientsTo
                        latest.recipientsBcc = draft.recipientsBcc
                        latest.attachments = draft.attachments
                        latest.priority = draft.priority
                        latest.replyTo = draft.replyTo
                        latest.recipientsCc = draft.recipientsCc
                        latest.dateAndTime = draft.dateAndTime
                        latest.messageId = draft.messageId
                        latest.outboxState = draft.outboxState
                        latest.previewText = draft.previewText
                        latest.hasAttachments = draft.hasAttachments
                        latest.isExternalContentLoaded = draft.isExternalContentLoaded
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            return LoadResult.Error(e)
        }
        // Success is returned only after the transaction committed. Any exception before that
        // returns Error, and the transaction leaves the store unchanged.
        return LoadResult.Success(draftId.toHexString())
    }

    // Keeps the local id and outbox state of an already stored mail and takes over its body
    // and unsubscribe data when the new mail has none.
    fun mergeMail(
        writeTransaction: MutableRealm,
        old: Mail?,
        new: Mail,
    ): Unit? {
        // With no stored mail, new keeps its own id and Unit is returned. Null is returned only
        // when the stored mail no longer exists for findLatest, and new is then left unchanged.
        if (old == null) {
            Timber.w("Inserting new into DB: \t${new.id}\t${new.messageId}\t${new.subject}")
            return Unit
        }
        // Must run inside the write transaction that later stores new, since findLatest needs that
        // MutableRealm.
        return writeTransaction.findLatest(old)?.let { existing ->
            new.id = existing.id
            new.outboxState = existing.outboxState
            // Only when the incoming mail has no body are the preview text, the attachment flag
            // and the read-receipt flag taken over together with the body. A mail fetched without
            // a body thus keeps what was loaded before.
            if (new.mailBody == null && existing.mailBody != null) {
                new.previewText = existing.previewText
                new.hasAttachments = existing.hasAttachments
                new.isReadReceiptAsked = existing.isReadReceiptAsked
                // The body is rebuilt as a new unmanaged MailBody with html, plain and richText
                // copied, so new does not point at the stored body object.
                val body = MailBody()
                body.html = existing.mailBody?.html
                body.plain = existing.mailBody?.plain
                body.richText = existing.mailBody?.richText
                new.mailBody = body
            }
            if (new.listUnsubscribe == null && existing.listUnsubscribe != null) {
                // copyFromRealm gives an unmanaged copy of the stored unsubscribe data to attach
                // to new.
                new.listUnsubscribe = existing.listUnsubscribe?.copyFromRealm()
            }
        }
    }

    /**
     * A flow decorator that maps each change of the mail results to a load result holding the mapped entities
     */
    class MappedMailFlow(
        private val flow: Flow<ResultsChange<Mail>>,
        private val store: RealmMailStore
    ) : Flow<LoadResult<List<MailEntity>>> {

        /**
         * Each collection creates a fresh collector and subscribes to the wrapped flow, so nothing
         * runs until collect is called.
         */
        override suspend fun collect(collector: FlowCollector<LoadResult<List<MailEntity>>>) {
            flow.collect(MappedMailCollector(collector, store))
        }

        class MappedMailCollector(
            private val collector: FlowCollector<LoadResult<List<MailEntity>>>,
            private val store: RealmMailStore
        ) : FlowCollector<ResultsChange<Mail>> {

            /**
             * Copies each managed mail out of its realm at full depth, UInt.MAX_VALUE, and maps
             * it. Any failure, including a mail without a realm, turns the whole change into a
             * single Error instead of dropping one mail. The time spent is logged under the
             * Performance tag.
             */
            override suspend fun emit(value: ResultsChange<Mail>) {
                val startTime = System.currentTimeMillis()
                val entities = try {
                    val mapped = emptyList<MailEntity>().toMutableList()
                    value.list.forEach {
                        // Each managed mail is copied out of the realm before it is mapped
                        val realmCopy = store.localStorageMailEntityMapper.let { mapper ->
                            (it.getRealm<BaseRealm>() as TypedRealm?)
                                ?.copyFromRealm(it, UInt.MAX_VALUE)
                                ?.let { mail -> mapper.mailToEntity(mail as Mail) }} ?: throw IllegalArgumentException("This object is unmanaged. Only managed objects can be copied.")
                        mapped.add(realmCopy)
                    }
                    LoadResult.Success(mapped)
                } catch (e: Exception) {
                    LoadResult.Error(e)
                }
                val roughDuration = System.currentTimeMillis() - startTime
                Timber.tag("Performance").d("Mapping Mail to MailEntity for all accounts took ${roughDuration}ms for ${value.list.size} records.")

                collector.emit(entities)
            }

        }

    }

    /**
     * Emits the list held by the entity of the first mail, or an error when there is no mail
     */
    class FirstMailFlow(
        private val flow: Flow<ResultsChange<Mail>>,
        private val store: RealmMailStore
    ) : Flow<LoadResult<List<Any>>> {

        override suspend fun collect(collector: FlowCollector<LoadResult<List<Any>>>) {
            flow.collect(FirstMailCollector(collector, store))
        }

        class FirstMailCollector(
            private val collector: FlowCollector<LoadResult<List<Any>>>,
            private val store: RealmMailStore
        ) : FlowCollector<ResultsChange<Mail>> {

            /**
             * Only the first mail of each change is used, and an empty result emits Error with
             * Resources.NotFoundException. The exception for an unmanaged mail is thrown outside
             * any try, so it reaches the flow's collector instead of becoming an Error.
             */
            override suspend fun emit(value: ResultsChange<Mail>) {
                val mail = value.list.firstOrNull()
                val result = if (mail != null) {
                    val mapper = store.localStorageMailEntityMapper
                    val realmCopy = (mail.getRealm<BaseRealm>() as TypedRealm?)
                        ?.copyFromRealm(mail, UInt.MAX_VALUE)
                        ?: throw IllegalArgumentException("This object is unmanaged. Only managed objects can be copied.")
                    LoadResult.Success(mapper.mailToEntity(realmCopy as Mail).attachments)
                } else {
                    LoadResult.Error(Resources.NotFoundException())
                }

                collector.emit(result)
            }

        }

    }

    /**
     * For each change, emits the mails that are not deleted locally and have an outbox state,
     * mapped without copying them out of the realm. An empty match still emits Success with an
     * empty list, and mapping exceptions are not caught.
     */
    class FilteredMailFlow(
        private val flow: Flow<ResultsChange<Mail>>,
        private val store: RealmMailStore
    ) : Flow<LoadResult<List<MailEntity>>> {

        override suspend fun collect(collector: FlowCollector<LoadResult<List<MailEntity>>>) {
            flow.collect(FilteredMailCollector(collector, store))
        }

        class FilteredMailCollector(
            private val collector: FlowCollector<LoadResult<List<MailEntity>>>,
            private val store: RealmMailStore
        ) : FlowCollector<ResultsChange<Mail>> {

            override suspend fun emit(value: ResultsChange<Mail>) {

                value.list.filter { mail ->
                    !mail.isDeletedLocally && mail.outboxState != null
                }.map { mail ->
                    store.localStorageMailEntityMapper.mailToEntity(mail)
                }.let {
                    collector.emit(LoadResult.Success(it))
                }
            }

        }

    }

    /**
     * Wraps each Long of the inner flow in Success. Exceptions of the inner flow pass through
     * unchanged.
     */
    class MappedLongFlow(
        private val flow: Flow<Long>
    ) : Flow<LoadResult<Long>> {

        override suspend fun collect(collector: FlowCollector<LoadResult<Long>>) {
            flow.collect(MappedLongCollector(collector))
        }

        class MappedLongCollector(
            private val collector: FlowCollector<LoadResult<Long>>
        ) : FlowCollector<Long> {

            override suspend fun emit(value: Long) {
                collector.emit(LoadResult.Success(value))
            }

        }

    }

    /**
     * Copies the whole result list out of the realm in one call at full depth and converts each
     * mail with convert. Any failure, including results without a realm, emits one Error for the
     * whole change. ids and extraIds only choose which Performance log message is written.
     */
    class MappedMailListCollector(
        private val collector: FlowCollector<LoadResult<List<Any>>>,
        private val ids: List<String>?,
        private val extraIds: List<String>?,
        private val convert: (Mail) -> Any
    ) : FlowCollector<ResultsChange<Mail>> {

        override suspend fun emit(value: ResultsChange<Mail>) {

            val startTime = System.currentTimeMillis()

            val summaryList = try {
                val results = value.list
                // The whole result list is copied out of the realm before it is converted
                LoadResult.Success(
                    ((results.getRealm<BaseRealm>() as TypedRealm)
                        .copyFromRealm(results, UInt.MAX_VALUE) as List<Mail>)
                        .map {
                            convert(it)
                        }
                )
            } catch (e: Exception) {
                LoadResult.Error(e)
            }

            val roughDuration = System.currentTimeMillis() - startTime
            if (ids.isNullOrEmpty() && extraIds.isNullOrEmpty()) {
                Timber.tag("Performance").d("Mapping Mail to MailEntity/MailListEntity took ${roughDuration}ms for ${value.list.size} records.")
            } else {
                Timber.tag("Performance").d("Mapping Mail to MailEntity/MailListEntity filtered on ids took ${roughDuration}ms for ${value.list.size} records.")
            }

            collector.emit(summaryList)
        }

    }

    /**
     * Emits an Error whose new Exception copies only the throwable's message, and the throwable is
     * not attached as cause. Only IllegalStateException is logged, and every throwable, a JVM
     * Error included, becomes an emission.
     */
    class InboxErrorHandler {

        suspend fun <T> createAndInvoke(
            collector: FlowCollector<LoadResult<T>>,
            throwable: Throwable
        ) {
            if (throwable is IllegalStateException) {
                Timber.e(
                    throwable,
                    "Getting inbox mails for all accounts failed with ${throwable.message} (in flow catch)"
                )
            }
            collector.emit(
                LoadResult.Error(
                    Exception(
                        "Getting inbox mails for all accounts failed with ${throwable.message}"
                    )
                )
            )
        }
    }

    /**
     * Rethrows a JVM Error so it ends the flow, and emits an Exception as Error with null as the
     * second argument. A Throwable that is neither an Error nor an Exception is dropped without
     * any emission.
     */
    class ErrorAndExceptionHandler {

        suspend fun <T> createAndInvoke(
            collector: FlowCollector<LoadResult<T>>,
            throwable: Throwable
        ) {
            if (throwable is Error) {
                throw throwable
            }
            if (throwable is Exception) {
                collector.emit(LoadResult.Error(throwable, null))
            }
        }

    }

    /**
     * Applies the same rule as ErrorAndExceptionHandler: an Error is rethrown, an Exception is
     * emitted, and anything else is dropped.
     */
    class ErrorAndExceptionFlowHandler {
        suspend fun <T> createAndInvoke(
            collector: FlowCollector<LoadResult<T>>,
            throwable: Throwable
        ) {
            if (throwable is Error) {
                throw throwable
            }
            if (throwable is Exception) {
                collector.emit(LoadResult.Error(throwable, null))
            }
        }
    }

    /**
     * Applies the same rule as ErrorAndExceptionHandler as well.
     */
    class ErrorAndExceptionResultHandler {
        suspend fun <T> createAndInvoke(
            collector: FlowCollector<LoadResult<T>>,
            throwable: Throwable
        ) {
            if (throwable is Error) {
                throw throwable
            }
            if (throwable is Exception) {
                collector.emit(LoadResult.Error(throwable, null))
            }
        }
    }

    /**
     * Hands the mail to mailToEntity as given, without copying it out of the realm. Being a
     * Function1, it fits wherever a (Mail) -> MailEntity is expected, such as the transform of
     * queryMailsInternally.
     */
    class ToEntityFunction(private val mapper: MailMapper): Function1<Mail, MailEntity> {
        override fun invoke(mail: Mail): MailEntity {
            return convertToEntity(mail)
        }

        fun convertToEntity(mail: Mail): MailEntity {
            return mapper.mailToEntity(mail)
        }
    }

    /**
     * Hands the mail to mailToSummary as given, without copying it, and fits wherever a (Mail) ->
     * MailListEntity is expected.
     */
    class ToListEntityFunction(private val mapper: MailMapper): Function1<Mail, MailListEntity> {
        override fun invoke(mail: Mail): MailListEntity {
            return convertToListEntity(mail)
        }

        fun convertToListEntity(mail: Mail): MailListEntity {
            return mapper.mailToSummary(mail)
        }
    }
}
