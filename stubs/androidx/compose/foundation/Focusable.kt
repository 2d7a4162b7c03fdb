// Stand-in for Compose Foundation (androidx.compose.foundation): focusable, which the stand-in
// records nothing for, under its real name and the short name of its default-arguments call.
@file:JvmName("FocusableKt")

package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

fun Modifier.focusable(enabled: Boolean = true, interactionSource: MutableInteractionSource? = null): Modifier = this

/** focusable under its short name, in the shape of its default-arguments call. */
@JvmName("c")
fun focusableShort(modifier: Modifier, enabled: Boolean, interactionSource: MutableInteractionSource?, mask: Int, marker: Any?): Modifier =
    modifier.focusable(if (mask and 1 != 0) true else enabled, if (mask and 2 != 0) null else interactionSource)
