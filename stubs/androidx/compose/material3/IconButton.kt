// Stand-in for Material 3 Compose (androidx.compose.material3): the icon button under the short name
// that the decompiled Java callers use.
@file:JvmName("IconButtonKt")

package androidx.compose.material3

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** IconButton under its short name. */
@Composable
@JvmName("a")
fun iconButtonShort(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: IconButtonColors? = null,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable () -> Unit
) {
    IconButton(onClick, modifier, enabled, colors ?: IconButtonDefaults.iconButtonColors(), interactionSource, content)
}
