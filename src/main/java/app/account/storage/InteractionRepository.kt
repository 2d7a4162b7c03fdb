/*
 * Records app events as Interaction rows in Room and answers queries about them for the
 * InteractionStore interface. Each suspend override runs one companion function inside
 * roomHelper.runSafely. Those functions look rows up by event name and subject, stamp them with
 * the current Date and return LoadResult.Success. observeInteractions wraps a DAO flow in
 * InteractionFlowCollector, which turns each value into Success or Error, and
 * InteractionFlowErrorHandler converts failures into an Error value.
 */
package app.account.storage

import app.attachments.AppEvent
import app.core.result.ResultWrapper
import app.loadstate.LoadResult
import app.mapper.EntityMapper
import app.realm.InteractionStore
import kotlinx.coroutines.flow.distinctUntilChanged
import de.meldalio.mail.localstorage.room.AppDatabase
import de.meldalio.mail.localstorage.room.model.Interaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import mail.model2.AppEventInteractionEntity
import mail.model2.EntityRef
import timber.log.Timber
import java.util.Date

class InteractionRepository(
    private val roomDatabase: AppDatabase,
    private val roomHelper: ResultWrapper,
    private val interactionMapper: EntityMapper<Interaction, AppEventInteractionEntity>
) : InteractionStore {

    companion object {

        /**
         * With updateExisting true, the row matching the event name and subject gets its instant
         * set to now, or a row is inserted if none is found. With false, a new row is inserted
         * every time, so repeated events leave one row each. updateInteraction passes
         * recordLatestOnly here.
         */
        fun recordInteractionFlag(
                updateExisting: Boolean,
                interactionRe: InteractionRepository,
                entity: AppEventInteractionEntity
        ):
                LoadResult<Unit> {
            return if (updateExisting) {
                val interaction = interactionRe.roomDatabase.interactionDao().findByTypeAndSubject(entity.appEvent.name, entity.subject)
                if (interaction != null) {
                    interaction.instant = Date()
                    interactionRe.roomDatabase.interactionDao().update(interaction)
                } else {
                    interactionRe.roomDatabase.interactionDao().insert(
                        Interaction(
                            type = entity.appEvent.name,
                            subject = entity.subject,
                            instant = Date()
                        )
                    )
                }
                LoadResult.Success(Unit)
            } else {
                interactionRe.roomDatabase.interactionDao().insert(
                    Interaction(
                        type = entity.appEvent.name,
                        subject = entity.subject,
                        instant = Date()
                    )
                )
                LoadResult.Success(Unit)
            }
        }

        /**
         * True only if a row of the first event comes before the first row of the second in the
         * DAO's returned order. For example, first then second gives true, second then first gives
         * false, and no second row at all gives false.
         */
        fun checkInteractionOrder(interactionRe: InteractionRepository, first: AppEvent, second: AppEvent):
                LoadResult<Boolean> {
            val interactions = interactionRe.roomDatabase.interactionDao().findByTypes(first.name, second.name)

            val secondIndex = interactions.indexOfFirst { it.type == second.name }
            if (secondIndex == -1) {
                return LoadResult.Success(false)
            }
            val beforeSecond = interactions.subList(0, secondIndex)
            val containsFirst = beforeSecond.any { it.type == first.name }
            return LoadResult.Success(containsFirst)
        }

        /**
         * Only checks for a row with the event name and subject; addInteraction returns this
         * result and writes nothing.
         */
        fun interactionExists(interactionRe: InteractionRepository, entity: AppEventInteractionEntity):
                LoadResult<Boolean> {
            return LoadResult.Success(
                interactionRe.roomDatabase.interactionDao().findByTypeAndSubject(entity.appEvent.name, entity.subject) != null)
        }

        fun getRecentInteractions(interactionRe: InteractionRepository, daysAgo: Long):
                LoadResult<List<AppEventInteractionEntity>> {
            // The callers' window, in milliseconds, is subtracted from the current epoch milliseconds.
            val startDate = Date(System.currentTimeMillis() - daysAgo)
            // Each row getAllAfter returns for startDate is mapped to an entity; for example,
            // daysAgo 86_400_000 puts startDate one day back.
            val list = interactionRe.roomDatabase.interactionDao().getAllAfter(startDate)
            return LoadResult.Success(list.map { interactionRe.interactionMapper.toEntity(it) as AppEventInteractionEntity })
        }

        /**
         * Same refresh-or-insert as recordInteractionFlag with updateExisting true, but keyed by
         * ref.eventName and a separately given subject.
         */
        fun upsertInteraction(interactionRe: InteractionRepository, ref: EntityRef, subject: String):
                LoadResult<Unit> {
            val interaction = interactionRe.roomDatabase.interactionDao().findByTypeAndSubject(ref.eventName, subject)
            if (interaction != null) {
                interaction.instant = Date()
                interactionRe.roomDatabase.interactionDao().update(interaction)
            } else {
                interactionRe.roomDatabase.interactionDao().insert(
                    Interaction(
                        type = ref.eventName,
                        subject = subject,
                        instant = Date()
                    )
                )
            }
            return LoadResult.Success(Unit)
        }


    }

    override suspend fun getInteractionRange(
            first: AppEvent,
            second: AppEvent
    ): LoadResult<Boolean> {
        return roomHelper.runSafely { checkInteractionOrder(this, first, second) }
    }

    override suspend fun addInteraction(entity: AppEventInteractionEntity): LoadResult<Boolean> {
        return roomHelper.runSafely { interactionExists(this, entity) }
    }

    override fun observeInteractions(): Flow<LoadResult<Any>> {
        // distinctUntilChanged drops a value equal to the one just emitted, so an unchanged row is
        // not mapped twice in a row.
        val interactionF = roomDatabase.interactionDao().getPagingSource(Date()).distinctUntilChanged()
        return InteractionFlowCollector(interactionF, this)
                .catch { throwable -> InteractionFlowErrorHandler()(this, throwable) }
    }

    class InteractionFlowCollector(
            private val flow: Flow<Interaction?>,
            private val repo: InteractionRepository
    ) :
            Flow<LoadResult<Any>> {
        class InteractionCollector(
                private val collector: FlowCollector<LoadResult<Any>>,
                private val repo: InteractionRepository
        ) :
                FlowCollector<Interaction?> {

            /**
             * A null value becomes LoadResult.Error() with no details. A row becomes Success with
             * the mapped entity typed as Any.
             */
            override suspend fun emit(value: Interaction?) {
                val result = if (value != null)
                    LoadResult.Success(repo.interactionMapper.toEntity(value))
                else LoadResult.Error()

                collector.emit(result)

            }

        }

        override suspend fun collect(collector: FlowCollector<LoadResult<Any>>) {
            flow.collect(InteractionCollector(collector, repo))
        }
    }

    class InteractionFlowErrorHandler {

        /**
         * Only IllegalStateException is logged, but every throwable, non-Exception ones included,
         * is replaced by one emitted LoadResult.Error. That Error holds a new Exception carrying
         * only the original message, not the throwable itself.
         */
        suspend operator fun invoke(collector: FlowCollector<LoadResult<Any>>, throwable: Throwable) {
            if (throwable is IllegalStateException) {
                Timber.e(throwable, "Getting interaction failed with ${throwable.message} (in flow catch)")
            }

            collector.emit(
                LoadResult.Error(
                    Exception("Getting interaction failed with ${throwable.message} (in flow catch)")))

        }
    }

    /**
     * Holds nothing of its own to release, so closing does nothing.
     */
    override fun close() {
        // empty
    }

    /**
     * Refreshes or inserts the row for ref and subject through upsertInteraction.
     */
    override suspend fun findInteractionById(ref: EntityRef, subject: String): LoadResult<Unit> {

        return roomHelper.runSafely { upsertInteraction(this, ref, subject) }
    }

    override suspend fun loadInteractionsSince(daysAgo: Long): LoadResult<List<AppEventInteractionEntity>> {

        return roomHelper.runSafely { getRecentInteractions(this, daysAgo) }
    }

    override suspend fun updateInteraction(entity: AppEventInteractionEntity, recordLatestOnly: Boolean): LoadResult<Unit> {

        return roomHelper.runSafely { recordInteractionFlag(recordLatestOnly, this, entity) }
    }

}
