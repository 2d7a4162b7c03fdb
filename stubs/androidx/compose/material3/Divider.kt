// Stand-in for Material 3 Compose (androidx.compose.material3): the divider under the short name
// that the decompiled Java callers use, with the thickness and colour as the plain values Java
// holds; it hands on to the real stand-in.
@file:JvmName("DividerKt")

package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** HorizontalDivider under its short name. */
@Composable
@JvmName("b")
fun horizontalDividerShort(modifier: Modifier? = null, thickness: Float = 1f, color: Long = Color.Unspecified.value.toLong()) {
    HorizontalDivider(modifier ?: Modifier, Dp(thickness), Color(color.toULong()))
}

/** VerticalDivider under its own name, as the decompiled Java callers call it. */
@Composable
@JvmName("VerticalDivider")
fun verticalDividerOfLongs(modifier: Modifier? = null, thickness: Float = 1f, color: Long = Color.Unspecified.value.toLong()) {
    VerticalDivider(modifier ?: Modifier, Dp(thickness), Color(color.toULong()))
}
