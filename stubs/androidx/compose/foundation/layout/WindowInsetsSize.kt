// Stand-in for Compose foundation (androidx.compose.foundation.layout): windowInsetsBottomHeight
// under its short name, as the decompiled Java callers reach it.
@file:JvmName("WindowInsetsSizeKt")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

/** Modifier.windowInsetsBottomHeight(insets) under its short name. */
@JvmName("a")
fun Modifier.windowInsetsBottomHeightShort(insets: WindowInsets): Modifier = windowInsetsBottomHeight(insets)
