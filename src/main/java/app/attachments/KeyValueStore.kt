package app.attachments

import kotlinx.coroutines.flow.Flow

interface KeyValueStore {
    /**
     * May suspend until the change has been announced.
     */
    suspend fun put(key: String, value: Any)

    fun getChanges(): Flow<String>

    fun get(key: String): Any?

    fun remove(key: String)
}
