package app.loadstate

/** The data of a success; [default] for a load still running or failed. */
fun <T> LoadResult<T>.valueOrDefault(default: T): T =
    if (this is LoadResult.Success) data else default

/** The same as [valueOrDefault]. */
fun <T> LoadResult<T>.getOrDefault(default: T): T = valueOrDefault(default)

/** The data of a success; otherwise what [onFailure] makes of the error's exception (null while loading). */
inline fun <T> LoadResult<T>.valueOrElse(onFailure: (Exception?) -> T): T =
    when (this) {
        is LoadResult.Success -> data
        is LoadResult.Error -> onFailure(exception)
        is LoadResult.Loading -> onFailure(null)
    }
