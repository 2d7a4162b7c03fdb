@file:JvmName("DebugLog")

package debug

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import timber.log.Timber

/**
 * Logs [message] each time the calling composable is composed again, for following recompositions
 * while debugging.
 */
@Composable
fun logRecomposition(message: String) {
    SideEffect { Timber.d(message) }
}
