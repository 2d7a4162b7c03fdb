package app.util

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Concat multiple lists into a single one.
 *
 *    val fruits = listOf("banana", "avocado")
 *    val vegetables = listOf("tomato", "cucumber")
 *
 *    println(concatLists(fruits, vegetables))
 *    [banana, avocado, tomato, cucumber]
 */
fun <T> concatLists(vararg lists: List<T>): List<T> {
    // Lists are joined in argument order. With no arguments the result is an empty list.
    return lists.flatMap { it }
}

/**
 * Creates new async coroutine for each iterable element, calls suspend function and awaits the result.
 *
 * @param function suspend function called for each element in iterable, takes element as parameter
 * @return list of results of the above function. Same length as source iterable
 */
suspend fun <T, R> Iterable<T>.mapAsync(function: suspend (item: T) -> R): List<R> {
    // coroutineScope waits for every child. If one call fails, the other calls are cancelled and
    // that exception is rethrown here.
    return coroutineScope {
        map {
            // awaitAll returns results in source order, not completion order.
            async { function.invoke(it) }
        }.awaitAll()
    }
}
