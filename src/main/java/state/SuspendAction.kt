package state

/**
 * An action that runs in the calling coroutine.
 */
fun interface SuspendAction {
    suspend fun perform()
}
