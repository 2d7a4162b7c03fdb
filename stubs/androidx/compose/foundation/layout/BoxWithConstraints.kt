// Stand-in for Compose foundation (androidx.compose.foundation.layout): BoxWithConstraints in the
// shape that the decompiled Java callers use.
@file:JvmName("BoxWithConstraintsKt")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** BoxWithConstraints under its own name, as the decompiled Java callers call it. */
@Composable
@JvmName("BoxWithConstraints")
fun BoxWithConstraintsOfJava(
    modifier: Modifier? = null,
    contentAlignment: Alignment? = null,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxWithConstraintsScope.() -> Unit
) {
    BoxWithConstraints(modifier ?: Modifier, contentAlignment ?: Alignment.TopStart, propagateMinConstraints, content)
}
