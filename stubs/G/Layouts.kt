// Stand-in for Compose foundation layout under its short names (G = androidx.compose.foundation.layout):
// window insets, as the decompiled Java callers reach them; each member hands on to the real one.
package G

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** WindowInsets' companion under its short name. */
object d0_2 {
    @JvmField
    val a: WindowInsets.Companion = WindowInsets.Companion
}

/** WindowInsets_androidKt under its short name. */
object k0_2 {
    /** navigationBars. */
    @JvmStatic
    @Composable
    fun c(companion: WindowInsets.Companion): WindowInsets = companion.navigationBars
}

/** WindowInsetsPaddingKt under its short name. */
object g0_2 {
    /** windowInsetsPadding. */
    @JvmStatic
    fun c(modifier: Modifier, insets: WindowInsets): Modifier = modifier.windowInsetsPadding(insets)
}

/** WindowInsetsSizeKt under its short name. */
object j0_2 {
    /** windowInsetsBottomHeight. */
    @JvmStatic
    fun a(modifier: Modifier, insets: WindowInsets): Modifier = modifier.windowInsetsBottomHeight(insets)
}

/** WindowInsetsPadding_androidKt under its short name; the stand-in's window has no insets. */
object h0_2 {
    /** navigationBarsPadding. */
    @JvmStatic
    fun a(modifier: Modifier): Modifier = modifier.navigationBarsPadding()

    /** systemBarsPadding. */
    @JvmStatic
    fun b(modifier: Modifier): Modifier = modifier.systemBarsPadding()

    /** statusBarsPadding. */
    @JvmStatic
    fun d(modifier: Modifier): Modifier = modifier.statusBarsPadding()
}
