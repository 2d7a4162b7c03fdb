/*
 * Models a result that holds either a value or a failure.
 */
package app.either

sealed class Either {
    data class Right(val r: Any?) : Either()
    data class Left(val t: Throwable) : Either()
}
