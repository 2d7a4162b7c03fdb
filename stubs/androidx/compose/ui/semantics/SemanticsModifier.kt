// Stand-in for Compose UI (androidx.compose.ui.semantics): the modifiers that set a node's semantics.
@file:JvmName("SemanticsModifierKt")

package androidx.compose.ui.semantics

import androidx.compose.ui.Modifier

/** A modifier element that adds semantics properties to its node. */
class SemanticsModifierElement(
    val mergeDescendants: Boolean,
    val clearAndSet: Boolean,
    val properties: SemanticsPropertyReceiver.() -> Unit
) : Modifier.Element {
    /** Applies the properties to [config]. */
    fun applyTo(config: SemanticsConfiguration) {
        if (mergeDescendants) config.isMergingSemanticsOfDescendants = true
        if (clearAndSet) config.isClearingSemantics = true
        config.properties()
    }
}

fun Modifier.semantics(mergeDescendants: Boolean, properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
    this.then(SemanticsModifierElement(mergeDescendants, false, properties))

fun Modifier.semantics(properties: SemanticsPropertyReceiver.() -> Unit): Modifier = semantics(false, properties)

/** semantics in the shape of its default-arguments call. */
@JvmName("semantics\$default")
fun semanticsDefault(modifier: Modifier, mergeDescendants: Boolean, properties: SemanticsPropertyReceiver.() -> Unit, mask: Int, marker: Any?): Modifier =
    modifier.semantics(if (mask and 1 != 0) false else mergeDescendants, properties)

fun Modifier.clearAndSetSemantics(properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
    this.then(SemanticsModifierElement(false, true, properties))

/** clearAndSetSemantics under its short name. */
@JvmName("a")
fun clearAndSetSemanticsShort(modifier: Modifier, properties: SemanticsPropertyReceiver.() -> Unit): Modifier = modifier.clearAndSetSemantics(properties)

/** semantics under its short name, in the shape of its default-arguments call. */
@JvmName("d")
fun semanticsShort(modifier: Modifier, mergeDescendants: Boolean, properties: SemanticsPropertyReceiver.() -> Unit, mask: Int, marker: Any?): Modifier =
    modifier.semantics(if (mask and 1 != 0) false else mergeDescendants, properties)
