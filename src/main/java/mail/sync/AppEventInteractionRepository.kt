/*
 * Keeps app event interactions: replaces, reads, updates and deletes them, with LoadResult
 * replies, and streams the whole list through observeAppEvents.
 */
package mail.sync

import app.attachments.AppEvent
import app.loadstate.LoadResult
import kotlinx.coroutines.flow.Flow
import mail.model2.AppEventInteractionEntity
import java.io.Closeable

/**
 * The suspend calls complete through their Continuation when called from Java.
 */
interface AppEventInteractionRepository : Closeable {
    suspend fun replaceAppEvents(oldEvent: AppEvent, newEvent: AppEvent): LoadResult<Boolean>

    suspend fun getAppEventsByAccount(entity: AppEventInteractionEntity): LoadResult<List<AppEventInteractionEntity>>

    fun observeAppEvents(): Flow<LoadResult<List<AppEventInteractionEntity>>>

    /**
     * Takes a time in milliseconds; the result carries a list of entities.
     */
    suspend fun deleteAppEventsOlderThan(timestampMillis: Long): LoadResult<List<AppEventInteractionEntity>>

    suspend fun updateAppEvent(event: AppEventInteractionEntity, logLocally: Boolean): LoadResult<Unit>

    /**
     * Deletes by the String it calls state.
     */
    suspend fun deleteAppEventById(state: String): LoadResult<Unit>
}
