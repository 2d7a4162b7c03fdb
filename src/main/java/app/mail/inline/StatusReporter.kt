package app.mail.inline

import app.attachments.AppEvent
import app.loadstate.LoadResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import mail.model2.AppEventInteractionEntity
import mail.sync.AppEventInteractionRepository

/**
 * The app's event bus: reported app events reach every collector of [observeAppEvents] (as
 * interactions, the detail in subject) and of [events] (as the event). Only collectors present when an event is
 * reported get it. Each event is also kept in the app-event store, where the rating check looks for a sent mail.
 */
class StatusReporter(private val appEventInteractionRepository: AppEventInteractionRepository) {

    private val appEvents = MutableSharedFlow<LoadResult<AppEventInteractionEntity>>(extraBufferCapacity = 64)

    private val allEvents = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    suspend fun report(event: AppEvent, exception: String? = null) {
        post(event, exception ?: "")
    }

    suspend fun post(event: AppEvent, subject: String) {
        val interaction = AppEventInteractionEntity(appEvent = event, subject = subject)
        appEventInteractionRepository.updateAppEvent(interaction, logLocally = true)
        appEvents.tryEmit(LoadResult.Success(interaction))
        allEvents.tryEmit(event)
    }

    fun events(): Flow<Any> = allEvents.asSharedFlow()

    fun observeAppEvents(): Flow<LoadResult<AppEventInteractionEntity>> = appEvents.asSharedFlow()
}
