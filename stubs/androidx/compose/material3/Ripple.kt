// Stand-in for Material 3 Compose (androidx.compose.material3): the ripple configuration that
// clickable components read from a composition local. The stand-in draws no ripple, so it only
// carries the colour and alphas.
@file:JvmName("RippleKt")

package androidx.compose.material3

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/** How the ripples below it look: their colour, Unspecified for the theme's, and their alphas, null for the theme's. */
class RippleConfiguration(val color: Color, val rippleAlpha: RippleAlpha? = null) {
    /** The theme's ripple. */
    constructor() : this(Color.Unspecified)

    /** The constructor as the decompiled Java callers call it, with the colour as Color's long value. */
    constructor(color: Long, rippleAlpha: RippleAlpha?, marker: Any?) : this(Color(color.toULong()), rippleAlpha)
}

/** The ripple configuration provided above; null turns ripples off. */
val LocalRippleConfiguration: ProvidableCompositionLocal<RippleConfiguration?> = compositionLocalOf { RippleConfiguration() }
