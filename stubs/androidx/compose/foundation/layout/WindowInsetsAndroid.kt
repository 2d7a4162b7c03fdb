// Stand-in for Compose foundation (androidx.compose.foundation.layout): the Android window insets
// under the short names of their file class that the decompiled Java callers use.
@file:JvmName("WindowInsets_androidKt")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable

/** navigationBars under its short name. */
@Composable
@JvmName("c")
fun navigationBarsShort(companion: WindowInsets.Companion): WindowInsets = companion.navigationBars
