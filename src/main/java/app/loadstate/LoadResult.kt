package app.loadstate

sealed interface LoadResult {
    data class Loading(val data: Any? = null) : LoadResult

    data class Error(val exception: Exception? = null, val data: Any? = null) : LoadResult {
        /**
         * Returns fallback only when no exception was stored, so callers always get one.
         */
        fun exceptionOr(fallback: Exception): Exception = exception ?: fallback
    }

    data class Success(val data: Any?) : LoadResult
}
