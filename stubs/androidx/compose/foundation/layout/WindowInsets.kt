// Stand-in for Compose foundation (androidx.compose.foundation.layout): window insets; the
// stand-in's window has none.
@file:JvmName("WindowInsetsKt")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/** The insets of the window's edges. */
@Stable
interface WindowInsets {
    fun getLeft(density: Density, layoutDirection: LayoutDirection): Int = 0
    fun getTop(density: Density): Int = 0
    fun getRight(density: Density, layoutDirection: LayoutDirection): Int = 0
    fun getBottom(density: Density): Int = 0

    /** These insets combined with [insets], under its short name. */
    fun b(insets: WindowInsets): WindowInsets = this

    // The short names that decompiled Kotlin callers use. The stand-in's window has no insets, so
    // the short insets are the empty ones.
    companion object {
        val b: WindowInsets get() = NoInsets
        val c: WindowInsets get() = NoInsets
        val e: WindowInsets get() = NoInsets
    }
}

private object NoInsets : WindowInsets

fun WindowInsets(left: Dp = Dp(0f), top: Dp = Dp(0f), right: Dp = Dp(0f), bottom: Dp = Dp(0f)): WindowInsets = NoInsets

fun WindowInsets(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): WindowInsets = NoInsets

val WindowInsets.Companion.navigationBars: WindowInsets @Composable get() = NoInsets
val WindowInsets.Companion.statusBars: WindowInsets @Composable get() = NoInsets
val WindowInsets.Companion.systemBars: WindowInsets @Composable get() = NoInsets
val WindowInsets.Companion.ime: WindowInsets @Composable get() = NoInsets
val WindowInsets.Companion.safeDrawing: WindowInsets @Composable get() = NoInsets
val WindowInsets.Companion.safeContent: WindowInsets @Composable get() = NoInsets
val WindowInsets.Companion.displayCutout: WindowInsets @Composable get() = NoInsets

fun WindowInsets.only(sides: WindowInsetsSides): WindowInsets = this

fun WindowInsets.add(insets: WindowInsets): WindowInsets = this

fun WindowInsets.union(insets: WindowInsets): WindowInsets = this

@Composable
fun WindowInsets.asPaddingValues(): PaddingValues = PaddingValues(Dp(0f))

/** The sides of the window that insets apply to. */
@JvmInline
value class WindowInsetsSides(val value: Int) {
    operator fun plus(sides: WindowInsetsSides) = WindowInsetsSides(value or sides.value)

    companion object {
        val Start = WindowInsetsSides(9)
        val End = WindowInsetsSides(6)
        val Top = WindowInsetsSides(16)
        val Bottom = WindowInsetsSides(32)
        val Left = WindowInsetsSides(10)
        val Right = WindowInsetsSides(5)
        val Horizontal = WindowInsetsSides(15)
        val Vertical = WindowInsetsSides(48)
    }
}

fun Modifier.windowInsetsPadding(insets: WindowInsets): Modifier = this
fun Modifier.windowInsetsBottomHeight(insets: WindowInsets): Modifier = this
fun Modifier.windowInsetsTopHeight(insets: WindowInsets): Modifier = this
fun Modifier.navigationBarsPadding(): Modifier = this
fun Modifier.statusBarsPadding(): Modifier = this
fun Modifier.systemBarsPadding(): Modifier = this
fun Modifier.imePadding(): Modifier = this
fun Modifier.safeDrawingPadding(): Modifier = this
fun Modifier.consumeWindowInsets(insets: WindowInsets): Modifier = this
fun Modifier.consumeWindowInsets(paddingValues: PaddingValues): Modifier = this

/** fillMaxSize, under its short name. */
fun Modifier.h(): Modifier = fillMaxSize()

/** height in dp, under its short name. */
fun Modifier.i(height: Dp): Modifier = height(height)

/** windowInsetsPadding, under its short name. */
fun Modifier.c(insets: WindowInsets): Modifier = windowInsetsPadding(insets)
