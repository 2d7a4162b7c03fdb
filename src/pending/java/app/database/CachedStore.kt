/*
 * Wraps a CacheDatabase behind the CacheStore interface. Each lookup key is normalized first.
 * Entry and cursor records are then wrapped in small adapters that expose their first and last
 * pages. A cursor hands out further entries one at a time.
 */
package app.database

import Me.A_2
import Me.h_2
import Me.k_2
import kotlinx.coroutines.CoroutineDispatcher

class CachedStore(
    private val timeoutMillis: Long,
    private val clock: A_2,
    private val settings: k_2,
    dispatcher: CoroutineDispatcher,
) : CacheStore {
    
    /**
     * Built once per store. The getters already return the constructor values here because
     * primary-constructor properties are assigned before this initializer runs.
     */
    private val database = CacheDatabase(
        getSettings(),
        getClock(),
        dispatcher,
        getTimeoutMillis(),
        1,
        2,
    )
    
    override fun getSettings() = settings
    
    fun getClock() = clock
    
    fun getTimeoutMillis() = timeoutMillis
    
    /**
     * A null from the database, meaning no entry, is passed on as null instead of a wrapper.
     */
    override fun openEntry(key: String): CacheStore.CacheEntryHandle? =
        database.openEntry(key.normalizeKey())?.let { CacheEntry(it) }
    
    override fun openCursor(start: String): CacheStore.CacheIterator? =
        database.openCursor(start.normalizeKey())?.let { CacheCursor(it) }
    
    /**
     * openEntry and openCursor both go through this one transformation, so the same raw key
     * reaches the same database key.
     */
    private fun String.normalizeKey(): String =
        h_2.d.d(this).H().t()
    
    class CacheEntry internal constructor(
        private val entry: CacheDatabase.EntryRecord,
    ) : CacheStore.CacheEntryHandle {
        
        // Page index 1 gives the first page and index 0 gives the last, for both entries and
        // cursors.
        override fun getFirstPage(): A_2 =
            entry.page(1)
        
        override fun getLastPage(): A_2 =
            entry.page(0)
        
        override fun getCursor(): CacheCursor? =
            entry.cursor()?.let { CacheCursor(it) }
        
        override fun release() {
            entry.release()
        }
    }
    
    class CacheCursor internal constructor(
        private val delegate: CacheDatabase.RecordCursor,
    ) : CacheStore.CacheIterator {
        
        override fun getFirstPage(): A_2 =
            delegate.page(1)
        
        override fun getLastPage(): A_2 =
            delegate.page(0)
        
        /**
         * Each record gets a new CacheEntry wrapper, and the cursor ends when the delegate returns
         * null.
         */
        override fun nextEntry(): CacheEntry? =
            delegate.nextEntry()?.let { CacheEntry(it) }
        
        override fun close() {
            delegate.close()
        }
    }
    
    companion object
}
