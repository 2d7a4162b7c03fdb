@file:JvmName("StringFallbacks")

package app.util

/**
 * The value itself, or the fallback when the value is null or empty.
 */
fun orFallback(value: String?, fallback: String): String = StringsKt.orFallback(value, fallback)
