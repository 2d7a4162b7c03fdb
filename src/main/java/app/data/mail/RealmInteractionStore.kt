/*
 * Reads and writes Interaction records in a Realm database for the MessageStore interface, each
 * operation opening the realm through RealmSession and wrapping its outcome in LoadResult.
 * One-shot reads and writes catch any Exception, log it and return Error with the cause. The
 * observing method instead returns a Flow that turns live single-object query changes into
 * entities through the injected mapper. Writes run on the constructor dispatcher, Dispatchers.IO
 * unless another is passed, and either insert a new Interaction or move the instant of a matching
 * one to now.
 */
package app.data.mail

import timber.log.Timber
import app.attachments.AppEvent
import app.loadstate.LoadResult
import app.loadstate.LoadResult.Error
import app.loadstate.LoadResult.Success
import app.mapper.InteractionMapper
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import de.meldalio.mail.localstorage.model.Interaction
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import mail.model2.AppEventInteractionEntity
import mail.model2.EntityRef
import org.mongodb.kbson.BsonObjectId

class RealmInteractionStore(
    realmConfiguration: RealmConfiguration,
    private val localStorageAppEventInteractionMapper: InteractionMapper,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : RealmSession(realmConfiguration), MessageStore {

    /**
     * Returns every Interaction whose instant falls inside the trailing window, each mapped one by
     * one; any exception during open, query or mapping yields Error(e).
     */
    override suspend fun loadMessage(messageId: Long): LoadResult<List<AppEventInteractionEntity>> =
        try {
            val realm = openRealm()
            // The lower bound is now minus the callers' window (in milliseconds) in whole seconds,
            // with nanoseconds dropped. For example, now = 1000 s and a value of 300000 give
            // since = 700, so only interactions after 700 s are returned.
            val since = RealmInstant.from(
                epochSeconds = RealmInstant.now().epochSeconds - messageId / 1000,
                nanosecondAdjustment = 0
            )
            val result = realm.query<Interaction>(query = "instant > $0", since).find()
            Success((result.map { e -> localStorageAppEventInteractionMapper.fromInteraction(e) }))
        } catch (e: Exception) {
            Timber.e(e)
            Error(e)
        }

    /**
     * Emits one LoadResult for each change to the newest Interaction stamped after the moment this
     * method is called. Until such a record exists, the change carries no object and is mapped to
     * Error.
     */
    override fun observeFolders(): Flow<LoadResult<AppEventInteractionEntity>> {
        val realm = openRealm()
        return try {
            val res = realm.query<Interaction>(query = "instant > $0", RealmInstant.now())
                .sort("instant", Sort.DESCENDING)
                .first()
                .asFlow()
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
            // Mapping runs on Dispatchers.Default while the Realm change stream is produced on
            // Dispatchers.IO, because each flowOn applies only to the operators above it.
            InteractionFlow(res, this)
                .flowOn(Dispatchers.Default)
                .catch {
                    // Any upstream failure ends the flow with a single Error item; only
                    // IllegalStateException is logged.
                    if (it is IllegalStateException) {
                        Timber.e(it, "Getting interaction failed with ${it.message} (in flow catch)")
                    }
                    emit(Error())
                }
        } catch (e: IllegalStateException) {
            Timber.e(e, "Getting interactions failed with ${e.message}")
            flowOf(Error())
        }
    }


    /**
     * Adapts the Realm change flow by wrapping each downstream collector in an InteractionEmitter,
     * so mapping happens per collection and per change.
     */
    private class InteractionFlow(
        private val upstream: Flow<SingleQueryChange<Interaction>>,
        private val store: RealmInteractionStore
    ) : Flow<LoadResult<AppEventInteractionEntity>> {
        override suspend fun collect(collector: FlowCollector<LoadResult<AppEventInteractionEntity>>) {
            upstream.collect(InteractionEmitter(collector, store))
        }

        private class InteractionEmitter(
            private val collector: FlowCollector<LoadResult<AppEventInteractionEntity>>,
            private val store: RealmInteractionStore
        ) : FlowCollector<SingleQueryChange<Interaction>> {
            override suspend fun emit(value: SingleQueryChange<Interaction>) {
                val interaction = value.obj
                // A null obj means no Interaction currently matches the query, for example before
                // any exists or after it is deleted, and it is reported as Error without a cause.
                val result = if (interaction != null) {
                    Success(store.localStorageAppEventInteractionMapper.fromInteraction(interaction))
                } else {
                    Error()
                }
                collector.emit(result)
            }
        }
    }

    /**
     * The done flag is passed as checkExisting. True refreshes or creates the matching record,
     * while false always inserts a fresh one.
     */
    override suspend fun setMessageRead(dto: AppEventInteractionEntity, done: Boolean): LoadResult<Unit> =
        upsertInteraction(dto.appEvent.name, subject = dto.subject, checkExisting = done)

    override suspend fun copyMessages(src: AppEvent, dst: AppEvent): LoadResult<Boolean> {
        return try {
            val realm = openRealm()
            val result = realm.query<Interaction>(
                query = "type == $0 OR type == $1",
                src.name,
                dst.name
            ).sort("instant", Sort.DESCENDING)
                .find()
            // Returns true only when some src-typed interaction is newer than the newest dst-typed
            // one. With types ordered newest first as src, dst, src, index is 1 and the prefix
            // holds a src entry, so the result is true. With no dst entry at all, the result is
            // false.
            val index = result.indexOfFirst { it.type == dst.name }
            if (index == -1) {
                Success(false)

            } else {
                val existed = result.subList(0, index)
                    .any { it.type == src.name }
                Success(existed)
            }
        } catch (e: Exception) {
            Timber.e(e)
            Error(e)
        }
    }

    override suspend fun deleteMessage(dto: AppEventInteractionEntity): LoadResult<Boolean> {
        return try {
            val realm = openRealm()
            val result = realm.query<Interaction>(
                query = "type = $0 AND subject = $1",
                dto.appEvent.name,
                dto.subject
            ).find()
            // True when at least one Interaction with this type and subject exists, false
            // otherwise; the query only reads.
            Success(result.isNotEmpty())
        } catch (e: Exception) {
            Timber.e(e)
            Error(e)
        }
    }

    /**
     * Inserts an Interaction keyed by the reference value and the id's hex string, or, when one
     * already exists, moves its instant to now within the same write transaction.
     */
    override suspend fun updateMessage(entityRef: EntityRef, entity: BsonObjectId): LoadResult<Unit> = withContext(dispatcher) {
        try {
            val realm = openRealm()
            realm.write {
                val interaction = realm.query<Interaction>(
                    "type = $0 AND subject = $1",
                    entityRef.value(),
                    entity.toHexString()
                ).first().find()

                if (interaction == null) {
                    copyToRealm(
                        Interaction().apply {
                            subject = entity.toHexString()
                            type = entityRef.value()

                        }
                    )
                } else {
                    // The query result comes from the realm outside the transaction, so findLatest
                    // resolves the live copy that can be modified. A null return, when the object
                    // was removed meanwhile, skips the update.
                    val latest = findLatest(interaction)
                    latest?.let {
                        it.instant = RealmInstant.now()
                    }
                }
                Success(Unit)
            }
            // The write result is not used; success is reported once the write has committed.
            Success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Error(e)
        }
    }

    /**
     * Records one interaction for the given type and subject. The Success returned by the write
     * block becomes this method's result once the transaction commits; an exception inside the
     * block cancels the write and surfaces as Error(e).
     */
    suspend fun upsertInteraction(
        type: String,
        subject: String,
        checkExisting: Boolean
    ): LoadResult<Unit> = withContext(dispatcher) {
        try {
            val realm = openRealm()
            realm.write {
                if (checkExisting) {
                    val interactions = realm.query<Interaction>("type == $0 AND subject == $1 ", type, subject)
                        .sort("instant", Sort.ASCENDING)
                        .find()
                    if (interactions.isEmpty()) {
                        copyToRealm(
                            Interaction().apply {
                                this.subject = subject
                                this.type = type
                            },
                        )
                    } else {
                        // Matches are sorted by ascending instant, so the oldest one is refreshed
                        // and any others keep their times.
                        interactions.firstOrNull()?.let { interaction ->
                            findLatest(interaction)?.let {
                                it.instant = RealmInstant.now()
                            }
                        }
                    }
                } else {
                    // Without the check a new record is added even when the same type and subject
                    // already exist, so several records may share them.
                    copyToRealm(
                        Interaction().apply {
                            this.subject = subject
                            this.type = type
                        },
                    )
                }
                Success(Unit)
            }
        } catch (e: Exception) {
            Timber.e(e)
            Error(e)
        }

    }

}
