// Stand-in for Compose foundation (androidx.compose.foundation.layout): windowInsetsPadding under
// its short name, as the decompiled Java callers reach it.
@file:JvmName("WindowInsetsPaddingKt")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

/** Modifier.windowInsetsPadding(insets) under its short name. */
@JvmName("c")
fun Modifier.windowInsetsPaddingShort(insets: WindowInsets): Modifier = windowInsetsPadding(insets)
