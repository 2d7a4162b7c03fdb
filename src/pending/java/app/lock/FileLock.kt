/*
 * Serializes work on a named file: every FileLock built with the same name shares one
 * ReentrantLock from the companion map, and, when fileSync is set, also gets its own
 * FileSyncHandle. runLocked takes the shared lock, then the handle, runs the callback, and
 * releases them in reverse order.
 */
package app.lock

import java.util.concurrent.locks.ReentrantLock

class FileLock(
    filename: String,
    fileSync: Boolean
) {
    companion object {
        val locks = mutableMapOf<String, ReentrantLock>()

        private fun newSyncHandle(name: String): FileSyncHandle {
            return FileSyncHandle(name)
        }

        // One shared lock per file name, created on first use.
        @Synchronized
        private fun lookupLock(name: String): ReentrantLock {
            return locks.getOrPut(name, { ReentrantLock() })
        }
    }


    private val lock: ReentrantLock
    private val syncHandle: FileSyncHandle?

    init {
        lock = lookupLock(filename)
        syncHandle = if (fileSync) newSyncHandle(filename) else null
    }


    fun <T> runLocked(onLocked: () -> T, onLockError: (Throwable) -> Nothing): T {
        lock.lock()
        var handled = false
        try {
            syncHandle?.acquire()
            handled = true
            try {
                return onLocked.invoke()
            } finally {
                syncHandle?.release()
            }
        } catch (e: Throwable) {
            // Only failures while acquiring the sync handle go to onLockError.
            if (handled) {
                throw e
            } else {
                onLockError.invoke(e)
            }
        } finally {
            // Runs on every path, including after onLockError, since its Nothing type means it
            // never returns normally.
            lock.unlock()
        }
    }

}
