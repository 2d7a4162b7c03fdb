// Stand-in for Compose's ripple (androidx.compose.material.ripple): the alphas of a ripple in each
// interaction state. The stand-in draws no ripple, so it only carries them.
package androidx.compose.material.ripple

import androidx.compose.runtime.Immutable

/** The alpha of a ripple while dragged, focused, hovered and pressed. */
@Immutable
class RippleAlpha(val draggedAlpha: Float, val focusedAlpha: Float, val hoveredAlpha: Float, val pressedAlpha: Float) {
    override fun equals(other: Any?) = other is RippleAlpha && other.draggedAlpha == draggedAlpha &&
        other.focusedAlpha == focusedAlpha && other.hoveredAlpha == hoveredAlpha && other.pressedAlpha == pressedAlpha

    override fun hashCode() = ((draggedAlpha.hashCode() * 31 + focusedAlpha.hashCode()) * 31 + hoveredAlpha.hashCode()) * 31 +
        pressedAlpha.hashCode()

    override fun toString() =
        "RippleAlpha(draggedAlpha=$draggedAlpha, focusedAlpha=$focusedAlpha, hoveredAlpha=$hoveredAlpha, pressedAlpha=$pressedAlpha)"
}
