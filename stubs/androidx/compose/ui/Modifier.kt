// Stand-in for Compose UI (androidx.compose.ui): the modifier chain that decorates an emitted
// node; the stand-in reads the semantics, click and text-input elements from it.
package androidx.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Stable

/** An ordered chain of elements that decorate a node. */
@Stable
interface Modifier {
    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R
    fun any(predicate: (Element) -> Boolean): Boolean
    fun all(predicate: (Element) -> Boolean): Boolean

    infix fun then(other: Modifier): Modifier =
        if (other === Modifier) this else CombinedModifier(this, other)

    /** [then] under its short name. */
    fun f(other: Modifier): Modifier = then(other)

    /** One element of the chain. */
    interface Element : d_2 {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
        override fun any(predicate: (Element) -> Boolean): Boolean = predicate(this)
        override fun all(predicate: (Element) -> Boolean): Boolean = predicate(this)
    }

    /** The empty modifier. */
    companion object : d_2.a_2 {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial
        override fun any(predicate: (Element) -> Boolean): Boolean = false
        override fun all(predicate: (Element) -> Boolean): Boolean = true
        override infix fun then(other: Modifier): Modifier = other
        override fun toString() = "Modifier"
    }
}

/** Two modifiers one after the other. */
class CombinedModifier(internal val outer: Modifier, internal val inner: Modifier) : d_2 {
    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R =
        inner.foldIn(outer.foldIn(initial, operation), operation)

    override fun any(predicate: (Modifier.Element) -> Boolean): Boolean = outer.any(predicate) || inner.any(predicate)
    override fun all(predicate: (Modifier.Element) -> Boolean): Boolean = outer.all(predicate) && inner.all(predicate)
    override fun equals(other: Any?): Boolean = other is CombinedModifier && outer == other.outer && inner == other.inner
    override fun hashCode(): Int = outer.hashCode() + 31 * inner.hashCode()
}

/** A modifier element that only sizes, places or draws; the stand-in keeps its name for printing. */
data class LayoutModifierElement(val name: String, val args: List<Any?> = emptyList()) : Modifier.Element

/** A modifier made by a composable [factory] when it is applied to a node. */
class ComposedModifier(val factory: @Composable Modifier.() -> Modifier) : Modifier.Element

/** A modifier whose elements are made in composition when a node takes it. */
fun Modifier.composed(inspectorInfo: Any? = null, factory: @Composable Modifier.() -> Modifier): Modifier =
    this.then(ComposedModifier(factory))

/** Makes the composed elements of [modifier] in the composition of [composer]. */
fun Composer.materialize(modifier: Modifier): Modifier {
    if (modifier.all { it !is ComposedModifier }) return modifier
    startReplaceGroup(0x48ae8da7)
    val result = modifier.foldIn<Modifier>(Modifier) { acc, element ->
        acc.then(
            if (element is ComposedModifier) {
                @Suppress("UNCHECKED_CAST")
                val factory = element.factory as (Modifier, Composer, Int) -> Modifier
                materialize(factory(Modifier, this, 0))
            } else element
        )
    }
    endReplaceGroup()
    return result
}

/** Draws the node above or below its siblings; the stand-in draws nothing. */
fun Modifier.zIndex(zIndex: Float): Modifier = this.then(LayoutModifierElement("zIndex", listOf(zIndex)))

/** The modifier (Modifier) under the short name that the decompiled Java callers use. */
interface d_2 : Modifier {
    /** The type of the empty modifier. */
    interface a_2 : d_2

    companion object {
        /** The empty modifier. */
        @JvmField
        val a_5: a_2 = Modifier
    }
}
