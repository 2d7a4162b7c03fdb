/*
 * Pins an element's end to the parent's end and centers it vertically on anchor.
 */
package app.mail.list

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TopConstraint(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Anchored to constrainAs.parent with offset 10, then positioned relative to anchor.
        constrainAs.end.linkTo(constrainAs.parent.end, Dp(k1.h_2.l(10f)))
        // centerVerticallyTo links both top and bottom to anchor, so no separate top link is set.
        constrainAs.centerVerticallyTo(anchor)
    }
}
