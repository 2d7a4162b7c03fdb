// Stand-in for Glance (androidx.glance): the modifier of a widget's elements, images with their
// providers and colour filters. The elements compose on the Compose stand-in's runtime and are
// emitted as its nodes, so the screen tree shows their texts and content descriptions.
@file:JvmName("GlanceKt")

package androidx.glance

import androidx.compose.runtime.Composable
import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.glance.layout.ContentScale
import androidx.glance.semantics.SemanticsModifier
import androidx.glance.unit.ColorProvider

/** The modifier of a Glance element: a chain of elements. */
interface GlanceModifier {
    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R

    infix fun then(other: GlanceModifier): GlanceModifier =
        if (other === GlanceModifier) this else CombinedGlanceModifier(this, other)

    /** One element of a modifier chain. */
    interface Element : GlanceModifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
    }

    /** The empty modifier. */
    companion object : GlanceModifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial
        override infix fun then(other: GlanceModifier): GlanceModifier = other
    }
}

private class CombinedGlanceModifier(val outer: GlanceModifier, val inner: GlanceModifier) : GlanceModifier {
    override fun <R> foldIn(initial: R, operation: (R, GlanceModifier.Element) -> R): R =
        inner.foldIn(outer.foldIn(initial, operation), operation)
}

/** A sizing or placing element, kept by name, as nothing is laid out. */
class GlanceLayoutElement(val name: String, val args: List<Any?>) : GlanceModifier.Element

/** The Compose modifier of the node that an element with this modifier emits. */
internal fun GlanceModifier.toModifier(): Modifier = foldIn(Modifier as Modifier) { m, e ->
    when (e) {
        is SemanticsModifier -> e.contentDescription?.let { cd -> m.semantics { contentDescription = cd } } ?: m
        is GlanceLayoutElement -> m.then(LayoutModifierElement(e.name, e.args))
        else -> m
    }
}

/** Where an image comes from. */
interface ImageProvider

/** An image of the drawable resource [resId]. */
class AndroidResourceImageProvider(val resId: Int) : ImageProvider {
    override fun toString() = "AndroidResourceImageProvider(resId=$resId)"
}

/** The image of the drawable resource [resId]. */
fun ImageProvider(resId: Int): ImageProvider = AndroidResourceImageProvider(resId)

/** How an image's colours are changed. */
class ColorFilter private constructor(val colorProvider: ColorProvider) {
    companion object {
        /** Tints the image with [colorProvider]. */
        fun tint(colorProvider: ColorProvider): ColorFilter = ColorFilter(colorProvider)
    }
}

/** Shows the image of [provider], described by [contentDescription]. */
@Composable
fun Image(
    provider: ImageProvider,
    contentDescription: String?,
    modifier: GlanceModifier = GlanceModifier,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null
) {
    val painter = painterResource((provider as AndroidResourceImageProvider).resId)
    androidx.compose.foundation.Image(painter, contentDescription, modifier.toModifier())
}
