package app.util

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A hot flow of events with no replay. Its buffer lets an emitter go on while collectors are
 * still busy with earlier events.
 */
fun <T> createStore(): MutableSharedFlow<T> = MutableSharedFlow(extraBufferCapacity = 64)
