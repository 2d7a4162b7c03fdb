package sync

import app.loadstate.LoadResult

/**
 * Each call suspends; NoOpSynchronizer shows the plain results an implementation may return.
 */
interface Synchronizer {

    suspend fun probe(): Boolean

    suspend fun collect(
        requestInfo: (String) -> Unit,
        requestForegroundMode: (Int, Int) -> Unit,
    ): LoadResult<Unit>

    suspend fun reset(): LoadResult<Unit>
}
