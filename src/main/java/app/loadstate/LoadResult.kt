/*
 * Models a load as Loading, Error or Success; Loading and Error may carry data, while Success
 * always carries it.
 */
package app.loadstate

sealed interface LoadResult<out T> {
    data class Loading<out T>(val data: T? = null) : LoadResult<T>

    data class Error<out T>(val exception: Exception? = null, val data: T? = null) : LoadResult<T> {
        fun exceptionOr(fallback: Exception): Exception = exception ?: fallback
    }

    data class Success<out T>(val data: T) : LoadResult<T>
}
