// Stand-in for Compose UI (androidx.compose.ui.draw): clip under its short name, as the decompiled
// Java callers reach it.
@file:JvmName("ClipKt")

package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/** Modifier.clip(shape) under its short name. */
@JvmName("a")
fun Modifier.clipShort(shape: Shape): Modifier = clip(shape)
