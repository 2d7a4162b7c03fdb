/*
 * Room-backed implementation of MailboxStore that reads and writes mail rows through the
 * AppDatabase DAOs and wraps each result in ResultWrapper. Each suspend override hands one private
 * helper to roomHelper.runSafely (or runSafelyDispatched) and returns what that yields, so the
 * helpers only build Success or Error and leave thrown exceptions to roomHelper. Observing
 * overrides return DAO flows mapped through mailMapper or mailListMapper, turning mapping failures
 * into Error items and upstream failures into a final Error emission. Draft writes go through
 * mailMapper.toDbModel, and mergeMailWithExisting keeps the stored id and outbox state, plus the
 * stored body and unsubscribe data when the incoming row lacks them. Beyond the database and the
 * two mappers the class holds no state.
 */
package app.account.storage

import android.content.res.Resources
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.room.AppDatabase
import de.meldalio.mail.localstorage.room.model.Mail
import de.meldalio.mail.localstorage.room.model.MailBody
import de.meldalio.mail.localstorage.room.model.MailUpdateForDraft
import mail.model2.MailEntity
import mail.model2.MailIsReadEntity
import mail.model2.MailListEntity
import java.time.Duration
import java.time.Instant
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import logging.Logger
import app.mapper.EntityMapper
import app.loadstate.LoadResult as ResultWrapper
import app.core.result.ResultWrapper as RoomHelper
import app.realm.MailboxStore
import util.orFallback

/**
 * Both mappers convert the same Room Mail row: mailMapper yields full MailEntity values and also
 * builds db models, while mailListMapper yields the list-item form.
 */
class RoomMailRepository(
    private val database: AppDatabase,
    private val roomHelper: RoomHelper,
    private val mailMapper: EntityMapper<Mail, MailEntity>,
    private val mailListMapper: EntityMapper<Mail, MailListEntity>
) : MailboxStore {

    /**
     * Calls resetLocalFlags for the whole account and wraps whatever the DAO returns in Success; a
     * thrown exception passes on to the caller's runSafely.
     */
    private fun resetAccount(accountId: AccountId) = ResultWrapper.Success(
        database.mailDao().resetLocalFlags(accountId.accountId)
    )

    /**
     * Deletes the rows in the folder whose numeric ids are given. Each uid is parsed with toLong,
     * so a non-numeric entry throws before any delete runs.
     */
    private fun setMailFlags(accountId: AccountId, folder: String, uids: List<String>) = ResultWrapper.Success(
        database.mailDao().deleteMailsById(accountId.accountId, folder, uids.map { it.toLong() })
    )

    /**
     * Clears the read-locally state of the listed uids in the folder; unlike the id-based deletes,
     * the uids are passed as strings.
     */
    private fun updateMailLabels(account: AccountId, folder: String, uids: List<String>) = ResultWrapper.Success(
        database.mailDao().clearReadLocallyState(account.accountId, folder, uids)
    )

    private fun toMailEntity(mail: Mail) = mailMapper.toEntity(mail)

    /**
     * Parses mailId as a Long and maps the stored row; the DAO result goes straight to the mapper,
     * with no not-found branch here.
     */
    private fun getMailById(mailId: String) = ResultWrapper.Success(
        mailMapper.toEntity(database.mailDao().getMailById(mailId.toLong()))
    )

    /**
     * Looks the mail up by account, folder and uid through the DAO's message-id query. A miss
     * yields Error with Resources.NotFoundException rather than a thrown exception.
     */
    private fun findMailByFolderAndUid(accountId: AccountId, folderId: String, uid: String): ResultWrapper<MailEntity> {
        // for mails with uid, look for uid in db
        database.mailDao().getMailByMessageId(accountId.accountId, folderId, uid)?.let { mail ->
            // return local copy of mail
            return ResultWrapper.Success(mailMapper.toEntity(mail))
        }
        return ResultWrapper.Error(Resources.NotFoundException())
    }

    /**
     * Same pattern as the folder lookup, but account-wide, using getMailByXguid with messageId. A
     * miss becomes Error with NotFoundException.
     */
    private fun findMailByMessageId(accountId: AccountId, messageId: String): ResultWrapper<MailEntity> {
        // look for message id in db
        database.mailDao().getMailByXguid(accountId.accountId, messageId)?.let { mail ->
            // return local copy of mail
            return ResultWrapper.Success(mailMapper.toEntity(mail))
        }
        return ResultWrapper.Error(Resources.NotFoundException())
    }

    private fun toMailListEntityItem(mail: Mail) = mailListMapper.toEntity(mail)

    /**
     * Purges old mails per account while sparing mails referenced by interactions from the last
     * seven days. It returns Success once every account has been visited.
     */
    private fun deleteOutdatedMails(): ResultWrapper<Unit> {
        val now = Instant.now()

        // one week back from now
        val bufferedForced1w = now.minus(Duration.ofDays(7))

        // Each account is purged on its own; an account with no sync limit does not stop the
        // accounts listed after it.
        database.accountDao().getAllAccounts().map {
            // accounts without a sync interval limit are skipped
            it.syncIntervalLimitedToMonths?.let { syncIntervalLimitedToMonths ->
                val oldestDateWithoutCalendar = Calendar.getInstance()
                // Example: with a three-month limit and the clock at 15 March, the calendar moves
                // back to 15 December of the year before, and that instant becomes the cutoff.
                oldestDateWithoutCalendar.add(Calendar.MONTH, -syncIntervalLimitedToMonths)

                val oldestDate = oldestDateWithoutCalendar.toInstant()

                // Interactions after the one-week mark supply the ids to keep, read from each
                // interaction's subject. toLong throws on a non-numeric subject, which leaves the
                // method before the later accounts are purged.
                val uidsToKeep = database.interactionDao().getAllAfter(
                    Date.from(bufferedForced1w)
                ).map { it.subject.toLong() }

                // purge mails older than the sync interval, except the ones above
                database.mailDao().deleteMailsOlderThan(
                    uidsToKeep,
                    it.accountId,
                    Date.from(oldestDate)
                )

                // Runs after each account's purge, so interaction rows whose mail was just deleted
                // are dropped as well.
                database.interactionDao().removeOrphanMailInteractions()
            } ?: Unit
        }

        return ResultWrapper.Success(Unit)
    }

    private fun toMailEntityItem(mail: Mail) =
        mailMapper.toEntity(mail)

    /**
     * With an account, counts that account's drafts in the outbox; with null, counts unsent drafts
     * across all accounts. The DAO count is narrowed with toInt.
     */
    private fun countMails(accountId: AccountId?) = ResultWrapper.Success(
        if (accountId != null) {
            database.mailDao().countDraftsInOutbox(accountId.accountId)
        } else {
            database.mailDao().countUnsentDrafts()
        }.toInt()
    )

    /**
     * Returns every unsent draft, mapped to MailEntity, with no account filter.
     */
    private fun getAllMails() = ResultWrapper.Success(
        database.mailDao().getUnsentDrafts().map {
            mailMapper.toEntity(it)
        }
    )

    private fun deleteAccountMails(accountId: AccountId) = ResultWrapper.Success(
        database.mailDao().deleteByAccount(accountId.accountId)
    )

    /**
     * Removes stored rows: any row in the folder whose message id is absent from messageIds is
     * deleted. Example: stored A, B and C with messageIds [A] deletes B and C.
     */
    private fun insertMissingMails(accountId: AccountId, folder: String, messageIds: List<String>): ResultWrapper<Unit> {
        val entries = database.mailDao().getIdAndMessageIds(accountId.accountId, folder)
        // A set keeps each membership check at constant time instead of scanning the list once per
        // stored row.
        val knownMessageIds = messageIds.toSet()
        // Deletes go out in chunks of 100 ids, so 250 stale rows produce three DAO calls; the
        // chunk results are discarded.
        entries
            .filterNot { knownMessageIds.contains(it.messageId) }
            .chunked(100) { chunk ->
                database.mailDao().deleteMailsById(accountId.accountId, folder, chunk.map { it.id })
            }
        return ResultWrapper.Success(Unit)
    }

    private fun updateMailItems(
        mails: List<MailIsReadEntity>,
        accountId: AccountId
    ): ResultWrapper<Unit> {
        // The folder is taken from the first mail only, so every message id is deleted within that
        // one folder. An empty list gives an empty folder path and an empty id list.
        val folder = mails.firstOrNull()?.folderPath ?: ""
        database.mailDao().deleteMailsByMessageIds(accountId.accountId, folder, mails.map { it.messageId })

        return ResultWrapper.Success(Unit)
    }

    private fun deleteMailById(accountId: AccountId, mailId: String) =
        ResultWrapper.Success(
            database.mailDao().markExternalContentLoaded(accountId.accountId, mailId.toLong())
        )

    private fun updateMailsReadFlag(
        mails: List<MailIsReadEntity>?,
        account: AccountId,
        folder: String,
        value: Boolean
    ): ResultWrapper<Unit> {
        // Null means the whole folder, where setDeletedLocally applies value to every row. A list,
        // even an empty one, touches only the listed message ids.
        if (mails != null) {
            // Ids go out in chunks of 100, so 250 mails make calls of 100, 100 and 50.
            mails.chunked(100).map {
                database.mailDao().setDeletedLocallyForIds(account.accountId, folder, it.map { it.messageId }, value)
            }
        } else {
            database.mailDao().setDeletedLocally(account.accountId, folder, value)
        }

        return ResultWrapper.Success(Unit)
    }

    /**
     * Splits flagState by isRead, then calls markReadLocally for the read ids and
     * markNotReadLocally for the rest, both within the folder. Both calls run even when one side
     * is empty, message ids must parse as Long, and the Success carries the second call's return.
     */
    private fun updateMailsFlagState(
        account: AccountId,
        folder: String,
        flagState: List<MailIsReadEntity>
    ) = ResultWrapper.Success(
        database.mailDao().run {
            markReadLocally(
                account.accountId,
                folder,
                flagState.filter { it.isRead }.map { it.messageId.toLong() })

            markNotReadLocally(
                account.accountId,
                folder,
                flagState.filter { !it.isRead }.map { it.messageId.toLong() })
        }
    )

    /**
     * Account-wide form of the same split: read and unread message ids go as strings to
     * markMessagesRead and markUnread, with no folder filter.
     */
    private fun updateMailsFlagStateById(
        account: AccountId,
        flagState: List<MailIsReadEntity>
    ) = ResultWrapper.Success(
        database.mailDao().run {
            markMessagesRead(account.accountId, flagState.filter { it.isRead }.map { it.messageId })

            markUnread(account.accountId, flagState.filter { !it.isRead }.map { it.messageId })
        }
    )

    /**
     * Sets the read-receipt-asked mark on the row, then reloads it so the returned entity reflects
     * that write. Reading first would return the state from before the mark.
     */
    private fun markMailDeleted(accountId: AccountId, mailId: String) = ResultWrapper.Success(
        database.mailDao().let {
            it.markReadReceiptAsked(accountId.accountId, mailId.toLong())

            mailMapper.toEntity(it.getMailById(mailId.toLong()))
        })

    /**
     * Maps the entity to a db model and inserts it. A row id above -1 counts as created and is
     * returned as a string; anything else yields Error.
     */
    private fun insertDraftMail(mailEntity: MailEntity): ResultWrapper<String> {
        val dbModel = mailMapper.toDbModel(mailEntity)
        val draftId = database.mailDao().insertMail(dbModel)
        return if(draftId > -1) {
            val mailId = ("$draftId").orFallback("0").toLong()
            Logger.appLogger.info("Local draft created with ID $mailId - ${dbModel.messageId}")
            ResultWrapper.Success(mailId.toString())
        } else {
            ResultWrapper.Error()
        }
    }

    /**
     * Upserts drafts: a draft whose message id already exists in the first draft's account and
     * folder is merged and updated, and any other is inserted. The result lists each draft in
     * input order, with inserted ones carrying their new row id.
     */
    private fun updateDraftMails(
        mails: List<MailEntity>
    ): ResultWrapper<List<MailEntity>> {
        // An empty input is returned as Success without touching the database.
        if(mails.isEmpty()) {
            return ResultWrapper.Success(mails)
        }
        val results = mutableListOf<MailEntity>()
        // All lookups use the first draft's account and folder, so a draft whose stored row lies
        // in another folder is not found here and takes the insert path.
        mails.firstOrNull()?.let { firstDraft ->
            val existingMails = database.mailDao()
                .getMailsByMessageIds(
                    firstDraft.accountId.accountId,
                    firstDraft.folder ?: "",
                    mails.map { it.messageId }
                ).associateBy {
                    it.messageId
                }

            mails.forEach { draft ->
                if (existingMails.containsKey(draft.messageId)) {
                    val dbModel = mailMapper.toDbModel(draft)
                    // The stored row matched by message id is merged so it keeps its stored id
                    // and outbox state.
                    existingMails.getValue(draft.messageId).let { existingMail ->
                        database.mailDao().updateMail(
                            mergeMailWithExisting(existingMail, dbModel)
                        )
                        // The draft is returned as given, so its id field is not replaced by the
                        // stored id that the update used.
                        results += draft
                    }
                } else {
                    val dbModel = mailMapper.toDbModel(draft)
                    val draftId = database.mailDao().insertMail(dbModel)
                    // A failed insert returns Error at once and drops the results collected so
                    // far.
                    if(draftId > -1) {
                        val mailId = ("$draftId").orFallback("0")
                        results += draft.copy(id = mailId)
                    } else {
                        return ResultWrapper.Error()
                    }
                }
            }
        }
        return ResultWrapper.Success(results)
    }

    /**
     * Updates the draft row whose id is mailId parsed as a Long, copying the listed fields from
     * the mapped entity into a MailUpdateForDraft.
     */
    private fun updateDraftMail(mailId: String, mailEntity: MailEntity): ResultWrapper<String> {
        val mailFakeId = ("$mailId").orFallback("0").toLong()
        val dbModel = mailMapper.toDbModel(mailEntity)

        val updateCount = database.mailDao().updateDraft(
            MailUpdateForDraft(
                id = mailFakeId,
                accountId = dbModel.accountId,
                sender = dbModel.sender,
                subject = dbModel.subject,
                mailBody = dbModel.mailBody,
                dateAndTime = dbModel.dateAndTime,
                hasAttachments = dbModel.hasAttachments,
                priority = dbModel.priority,
                previewText = dbModel.previewText,
                messageId = dbModel.messageId,
                outboxState = dbModel.outboxState,
                trustedDialog = dbModel.trustedDialog,
                requestReadReceipt = dbModel.requestReadReceipt,
                returnReadReceiptTo = dbModel.returnReadReceiptTo,
                undoToken = dbModel.undoToken,
                isExternalContentLoaded = dbModel.isExternalContentLoaded,
                attachments = dbModel.attachments,
                recipients = dbModel.recipients
            )
        )
        // A zero update count means no row has that id; this is reported as Error, and no new
        // draft is inserted.
        return if (updateCount > 0) {
            Logger.appLogger.info("Local draft updated with ID $mailFakeId - ${mailEntity.messageId}")
            ResultWrapper.Success(mailFakeId.toString())
        } else {
            ResultWrapper.Error()
        }
    }

    /**
     * Deletes every row of the account in the given folder.
     */
    private fun removeFolderMails(accountId: AccountId, folder: String) = ResultWrapper.Success(
        database.mailDao().deleteByAccountAndFolder(accountId.accountId, folder)
    )

    /**
     * Treats name as the numeric draft id and overwrites that draft's fields.
     */
    override suspend fun setProperty(name: String, entity: MailEntity) = roomHelper.runSafely {
        updateDraftMail(name, entity)
    }

    /**
     * Emits the folder's mails as full MailEntity lists, capped at limit when one is given.
     */
    override fun observeMessageCount(
        account: AccountId,
        folder: String,
        limit: Int?
    ) = createPagedMailFlow(account, folder, limit) {
        toMailEntity(it)
    }

    /**
     * Sets the deleted-locally flag to value on the listed mails, or on the whole folder when
     * flagState is null.
     */
    override suspend fun moveMessages(
        account: AccountId,
        folder: String,
        flagState: List<MailIsReadEntity>?,
        value: Boolean
    ) = roomHelper.runSafely {
        updateMailsReadFlag(flagState, account, folder, value)
    }

    /**
     * Emits full MailEntity lists for the given numeric ids in the folder.
     */
    override fun observeMessagesByIds(
        account: AccountId,
        folder: String,
        mailIds: List<String>
    ) = createMailsByIdsFlow(account, folder, mailIds) {
        toMailEntity(it)
    }

    /**
     * Answers every call with an empty map and never reads the database.
     */
    override suspend fun fetchMailboxes() = ResultWrapper.Success<Map<String, Long>>(emptyMap())

    /**
     * Picks the count query from the folder path: the drafts and outbox paths use dedicated
     * counts, and any other path counts the rows in that folder.
     */
    override fun observeMailbox(
        account: AccountId,
        folder: String
    ): Flow<ResultWrapper<Long>> {
        val mails = database.mailDao().let {
            when (folder) {
                "INBOX/Drafts" -> it.observeDraftCount(account.accountId)
                "INBOX/OUTBOX" -> it.observeOutboxCount(account.accountId)
                else -> it.countMailsInFolderFlow(account.accountId, folder)
            }
        }

        // Each count becomes a Success; an upstream failure is emitted as one Error and ends the
        // flow.
        return mails.map<Long, ResultWrapper<Long>> {
            ResultWrapper.Success(it)
        }.catch {
            emit(ResultWrapper.Error(it as Exception, null))
        }
    }

    /**
     * Deletes rows by numeric id, parsing each entry of messageIds as a Long.
     */
    override suspend fun deleteMessagesByIds(
        account: AccountId,
        folder: String,
        messageIds: List<String>
    ) =
        roomHelper.runSafely {
            setMailFlags(account, folder, messageIds)
        }

    /**
     * Marks the mail's read receipt as asked and returns the reloaded mail.
     */
    override suspend fun markMailboxRead(
        account: AccountId,
        mailId: String
    ) = roomHelper.runSafely {
        markMailDeleted(account, mailId)
    }

    /**
     * Applies read and unread states account-wide by message id.
     */
    override suspend fun markMessagesRead(
        account: AccountId,
        boxes: List<MailIsReadEntity>
    ) = roomHelper.runSafely {
        updateMailsFlagStateById(account, boxes)
    }

    /**
     * Watches one mail by folder and message id and emits only its attachments. When the query
     * yields no row, the item is an Error with NotFoundException and the flow keeps running.
     */
    override fun observeMailboxEntry(
        account: AccountId,
        folder: String,
        messageId: String
    ) = database.mailDao().observeMailByFolderAndId(account.accountId, folder, messageId).map {
        val mail = it.firstOrNull()
        if(mail != null) {
            ResultWrapper.Success(mailMapper.toEntity(mail).attachments)
        } else {
            ResultWrapper.Error(exception = Resources.NotFoundException())
        }
    }.catch {
        // Only Exception subclasses become an Error item; other throwables, such as Java Error
        // subclasses, are rethrown to the collector.
        if (it !is Exception) throw it
        emit(ResultWrapper.Error(it, null))
    }.distinctUntilChanged()

    /**
     * Writes read and unread states within the folder, split by each entry's isRead.
     */
    override suspend fun flagMessages(
        account: AccountId,
        folder: String,
        value: List<MailIsReadEntity>
    ) = roomHelper.runSafely {
        updateMailsFlagState(account, folder, value)
    }

    /**
     * Shared builder for folder lists: it picks the limited or the unlimited query, drops
     * consecutive equal lists, maps each list with convert and logs the mapping time under the
     * Performance tag.
     */
    private fun <T> createPagedMailFlow(
        account: AccountId,
        folder: String,
        limit: Int?,
        convert: (Mail) -> T
    ): Flow<ResultWrapper<List<T>>> {
        // With a limit of 50 the limited query is used; with null the whole folder is observed.
        val mails = database.mailDao().run {
            (if (limit != null) {
                observeMailsLimited(account.accountId, folder, limit)
            } else {
                null
            }) ?: observeMailsByFolder(account.accountId, folder)
        }.distinctUntilChanged()


        return mails.map<List<Mail>, ResultWrapper<List<T>>> { dbModel ->
            val startMillis = System.currentTimeMillis()

            // A conversion failure yields an Error item for that emission only, so later database
            // changes still reach the collector.
            try {
                ResultWrapper.Success(
                    dbModel.map(convert)
                )
            } catch (e: Exception) {
                ResultWrapper.Error(exception = e)
            }.also {
                val duration = System.currentTimeMillis() - startMillis
                Logger.appLogger.tagged("Performance").info("Mapping Mail to MailEntity/MailListEntity for folder '$folder' took ${duration}ms for ${dbModel.size} records.")
            }
        }.catch {
            // Only IllegalStateException is logged. Every upstream failure, logged or not, is
            // emitted as one Error wrapping a new Exception with the original message, after which
            // the flow completes.
            if (it is IllegalStateException) {
                Logger.appLogger.error(it, "Getting mails failed with ${it.message} (in flow catch)")
            }
            emit(
                ResultWrapper.Error(
                    exception =
                    Exception(
                        "1111 Getting mails failed with ${it.message} (in flow catch)"
                    )
                )
            )
        }
    }

    /**
     * Deletes every stored mail of the account in the folder.
     */
    override suspend fun clearFolder(
        account: AccountId,
        folder: String
    ) = roomHelper.runSafely {
        removeFolderMails(account, folder)
    }

    // nothing to release
    override fun close() {}

    /**
     * Builds the row to store for an existing mail. The incoming row wins, but the stored id and
     * outbox state are kept in both branches, so updateMail hits the existing row and the sending
     * state is not reset.
     */
    private fun mergeMailWithExisting(
        existingMail: Mail,
        responseMail: Mail
    ): Mail {
        // When the incoming row lacks a body, the stored body is rebuilt field by field and the
        // read-receipt fields are kept too. Example: a stored row with a body and
        // requestReadReceipt true, updated by a body-less row, keeps both.
        val updatedMail = if (responseMail.mailBody == null && existingMail.mailBody != null) {
            responseMail.copy(
                // always use the old id for existing mails!
                id = existingMail.id,
                mailBody = MailBody(
                    html = existingMail.mailBody.html,
                    plain = existingMail.mailBody.plain,
                    richText = existingMail.mailBody.richText
                ),
                outboxState = existingMail.outboxState,
                requestReadReceipt = existingMail.requestReadReceipt,
                returnReadReceiptTo = existingMail.returnReadReceiptTo,
                isReadReceiptAsked = existingMail.isReadReceiptAsked,
            )
        } else {
            responseMail.copy(
                // always use the old id for existing mails!
                id = existingMail.id,
                outboxState = existingMail.outboxState,
            )
        }

        // A missing unsubscribe header in the incoming row falls back to the stored one, whichever
        // branch ran above.
        if (responseMail.listUnsubscribe == null && existingMail.listUnsubscribe != null) {
            return updatedMail.copy(
                listUnsubscribe = existingMail.listUnsubscribe
            )
        }

        return updatedMail
    }

    /**
     * Finds one mail in the folder by uid, or yields Error when it is absent.
     */
    override suspend fun getMail(account: AccountId, folder: String, uid: String) =
        roomHelper.runSafely {
            findMailByFolderAndUid(account, folder, uid)
        }

    /**
     * Counts the outbox drafts of the account, or all unsent drafts when account is null, going
     * through runSafelyDispatched instead of runSafely.
     */
    override suspend fun loadMailboxes(account: AccountId?) =
        roomHelper.runSafelyDispatched {
            countMails(account)
        }

    /**
     * Same folder stream as observeMessageCount, but emits the lighter MailListEntity form.
     */
    override fun observeMessageLimit(
        account: AccountId,
        folder: String,
        limit: Int?
    ) = createPagedMailFlow(account, folder, limit) {
        mailListMapper.toEntity(it)
    }

    /**
     * Id-filtered counterpart of createPagedMailFlow. The difference is that an upstream failure
     * is emitted as a bare Error with no exception attached.
     */
    private fun <T> createMailsByIdsFlow(
        account: AccountId,
        folder: String,
        mailIds: List<String>,
        convert: (Mail) -> T
    ): Flow<ResultWrapper<List<T>>> {
        // The ids are parsed when this function runs, so a non-numeric id throws to the caller
        // instead of failing inside the flow.
        val mails = database.mailDao().observeMailsByIds(
            account.accountId,
            folder,
            mailIds.map { it.toLong() }
        ).distinctUntilChanged()

        return mails.map<List<Mail>, ResultWrapper<List<T>>> { dbModel ->
            val startMillis = System.currentTimeMillis()

            try {
                ResultWrapper.Success(
                    dbModel.map(convert)
                )
            } catch (e: Exception) {
                ResultWrapper.Error(exception = e)
            }.also {
                val duration = System.currentTimeMillis() - startMillis
                Logger.appLogger.tagged("Performance").info("Mapping Mail to MailEntity/MailListEntity filtered on ids took ${duration}ms for ${dbModel.size} records.")
            }
        }.catch {
            if (it is IllegalStateException) {
                Logger.appLogger.error(it, "Getting mails failed with ${it.message} (in flow catch)")
            }
            emit(
                ResultWrapper.Error()
            )
        }
    }

    /**
     * Deletes every stored mail of the account.
     */
    override suspend fun refreshMailboxes(account: AccountId) = roomHelper.runSafely {
        deleteAccountMails(account)
    }

    /**
     * Emits all drafts as MailEntity lists and skips repeats of an unchanged list.
     */
    override fun observeMailboxes(): Flow<ResultWrapper<List<MailEntity>>> {
        val mails = database.mailDao().observeDrafts().distinctUntilChanged()

        return mails.map<List<Mail>, ResultWrapper<List<MailEntity>>> {
            ResultWrapper.Success(
                it.map { mailMapper.toEntity(it) }
            )
        }.catch {
            emit(ResultWrapper.Error(it as Exception, null))
        }
    }

    /**
     * Returns the current unsent drafts of all accounts once.
     */
    override suspend fun disconnectMailboxes() = roomHelper.runSafely {
        getAllMails()
    }

    /**
     * Clears the read-locally state for the given uids in the folder.
     */
    override suspend fun copyMessages(account: AccountId, folder: String, value: List<String>) =
        roomHelper.runSafely {
            updateMailLabels(account, folder, value)
        }

    /**
     * Resets the local flags of every mail in the account.
     */
    override suspend fun syncMailbox(account: AccountId) = roomHelper.runSafely {
        resetAccount(account)
    }

    /**
     * Runs the per-account purge of outdated mails.
     */
    override suspend fun resetMailboxes() = roomHelper.runSafely {
        deleteOutdatedMails()
    }

    /**
     * Inserts a new draft and returns its row id as a string.
     */
    override suspend fun saveProperty(entity: MailEntity) = roomHelper.runSafely {
        insertDraftMail(entity)
    }

    /**
     * Looks the mail up account-wide by the given id through the xguid query.
     */
    override suspend fun expungeMailbox(account: AccountId, mailId: String) =
        roomHelper.runSafely {
            findMailByMessageId(account, mailId)
        }

    /**
     * Deletes the given mails by message id within the first entry's folder.
     */
    override suspend fun removeMessages(account: AccountId, mail: List<MailIsReadEntity>) =
        roomHelper.runSafely {
            updateMailItems(mail, account)
        }

    /**
     * Inserts or merges the drafts and returns them, with new ids on the inserted ones.
     */
    override suspend fun fetchMessagesByIds(value: List<MailEntity>) =
        roomHelper.runSafely { updateDraftMails(value) }

    /**
     * Emits MailListEntity lists for the given ids in the folder.
     */
    override fun observeMessagesIn(
        account: AccountId,
        folder: String,
        mailIds: List<String>
    ) = createMailsByIdsFlow(account, folder, mailIds) {
        toMailListEntityItem(it)
    }

    /**
     * Removes the rows in the folder whose message id is not in messageIds.
     */
    override suspend fun unflagMessages(account: AccountId, folder: String, messageIds: List<String>) =
        roomHelper.runSafely {
            insertMissingMails(account, folder, messageIds)
        }

    /**
     * Loads one mail by its numeric id alone.
     */
    override suspend fun clearMailbox(account: AccountId, mailId: String) =
        roomHelper.runSafely {
            getMailById(mailId)
        }

    /**
     * Sets the external-content-loaded mark on the mail with that numeric id.
     */
    override suspend fun purgeMailbox(account: AccountId, mailId: String) =
        roomHelper.runSafely {
            deleteMailById(account, mailId)
        }

    /**
     * Watches the newest INBOX mails across the listed accounts, up to limit, and maps them to
     * MailEntity with the same per-emission error handling and timing log as the folder flows.
     */
    override fun observeRecentMessages(
        accountIds: List<AccountId>,
        limit: Int,
    ) = database.mailDao().observeLatestMailsForAccounts(
        accountIds.map { it.accountId },
        "INBOX",
        limit,
    ).distinctUntilChanged().map<List<Mail>, ResultWrapper<List<MailEntity>>> { mail ->
        val startMillis = System.currentTimeMillis()

        try {
            val mailEntities = mail.map { toMailEntityItem(it) }
            ResultWrapper.Success(mailEntities)
        } catch (e: Exception) {
            ResultWrapper.Error(exception = e)
        }.also {
            val duration = System.currentTimeMillis() - startMillis
            Logger.appLogger.tagged("Performance").info("Mapping Mail to MailEntity for all accounts took ${duration}ms for ${mail.size} records.")
        }
    }.catch {
        // IllegalStateException is logged, and any failure ends the flow after one Error whose
        // message names the original cause.
        if (it is IllegalStateException) {
            Logger.appLogger.error(
                it,
                "Getting inbox mails for all accounts failed with ${it.message} (in flow catch)"
            )
        }
        emit(
            ResultWrapper.Error(
                exception = Exception(
                    "Getting inbox mails for all accounts failed with ${it.message} (in flow catch)"
                )
            )
        )
    }
}
