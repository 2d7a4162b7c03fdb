// Stand-in for Compose UI (androidx.compose.ui): the composed elements of a modifier made in
// composition, under the real names and the short one that the decompiled Java callers use.
@file:JvmName("ComposedModifierKt")

package androidx.compose.ui

import androidx.compose.runtime.Composer

fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)

fun materialize(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)

/** [materializeModifier] under its short name. */
fun e(composer: Composer, modifier: Modifier): d_2 = composer.materialize(modifier).asD2()

/** The same modifier as a [d_2]; every stand-in modifier is one. */
fun Modifier.asD2(): d_2 = this as? d_2 ?: Modifier.then(this) as d_2
