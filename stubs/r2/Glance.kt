// Stand-in for Glance under its short names (r2 = androidx.glance): the empty modifier, images,
// image providers and colour filters, as the decompiled Kotlin callers reach them; each hands on to
// the real stand-in.
package r2

import androidx.compose.runtime.Composable
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.ContentScale
import androidx.glance.unit.ColorProvider

/** GlanceModifier under its short name. */
object r_2 {
    /** The empty modifier (GlanceModifier's companion). */
    val a_5: GlanceModifier = GlanceModifier
}

/** ImageKt under its short name. */
object v_2 {
    @Composable
    fun a(
        provider: ImageProvider,
        contentDescription: String?,
        modifier: GlanceModifier = GlanceModifier,
        contentScale: ContentScale = ContentScale.Fit,
        colorFilter: ColorFilter? = null
    ) = Image(provider, contentDescription, modifier, contentScale, colorFilter)

    /** ImageProvider of a drawable resource. */
    fun b(resId: Int): ImageProvider = ImageProvider(resId)
}

/** ColorFilter under its short name. */
class g_2 private constructor() {
    companion object b {
        /** ColorFilter.tint. */
        fun a(colorProvider: ColorProvider): ColorFilter = ColorFilter.tint(colorProvider)
    }
}
