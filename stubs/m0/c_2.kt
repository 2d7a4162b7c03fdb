// Stand-in for the Compose runtime under its short names (m0 = androidx.compose.runtime.internal):
// ComposableLambdaKt, as the decompiled Java callers reach it.
package m0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda

/** ComposableLambdaKt under its short name. */
object c_2 {
    /** rememberComposableLambda. */
    @JvmStatic
    @Composable
    fun c(key: Int, tracked: Boolean, block: Any): ComposableLambda = rememberComposableLambda(key, tracked, block)

    /** rememberComposableLambda. */
    @JvmStatic
    @Composable
    fun e(key: Int, tracked: Boolean, block: Any): ComposableLambda = rememberComposableLambda(key, tracked, block)
}
