// Stand-in for Glance (androidx.glance.unit): the colours of a widget, fixed or from resources.
@file:JvmName("ColorProviderKt")

package androidx.glance.unit

import android.content.Context
import androidx.compose.ui.graphics.Color

/** Gives a colour in a context. */
interface ColorProvider {
    fun getColor(context: Context): Color
}

private data class FixedColorProvider(val color: Color) : ColorProvider {
    override fun getColor(context: Context): Color = color
}

private data class ResourceColorProvider(val resId: Int) : ColorProvider {
    override fun getColor(context: Context): Color = Color(context.getColor(resId))
}

/** A provider of [color] alone. */
fun ColorProvider(color: Color): ColorProvider = FixedColorProvider(color)

/** A provider of the colour resource [resId]. */
fun ColorProvider(resId: Int): ColorProvider = ResourceColorProvider(resId)
