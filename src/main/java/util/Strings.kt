package util

import app.util.StringsKt

/** The text itself, or [fallbackValue] when it is null or empty (Kotlin callers' extension form). */
fun String?.orFallback(fallbackValue: String): String = StringsKt.orFallback(this, fallbackValue)
