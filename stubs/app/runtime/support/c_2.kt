// Stand-in for the Compose runtime under a short name (app.runtime.support.c_2 =
// androidx.compose.runtime.internal.ComposableLambdaKt): composable lambdas made inside and outside
// a composition, as the decompiled Java callers reach them; each member hands on to the real one.
package app.runtime.support

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** ComposableLambdaKt under its short name. */
object c_2 {
    /** composableLambdaInstance. */
    @JvmStatic
    fun c(key: Int, tracked: Boolean, block: Any): ComposableLambda = composableLambdaInstance(key, tracked, block)

    /** rememberComposableLambda, with the composer and its flags that the plugin passes. */
    @JvmStatic
    fun e(key: Int, tracked: Boolean, block: Any, composer: Composer, changed: Int): ComposableLambda =
        composableLambda(composer, key, tracked, block)
}
