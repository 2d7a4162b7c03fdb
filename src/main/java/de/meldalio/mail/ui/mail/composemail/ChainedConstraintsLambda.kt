/*
 * Builds a ConstraintLayout block that puts an element between two references, from leadingRef's
 * end to trailingRef's start, spanning the parent's full height.
 */
package de.meldalio.mail.ui.mail.composemail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ChainedConstraintsLambda(val leadingRef: ConstrainedLayoutReference, val trailingRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(leadingRef.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.end.linkTo(trailingRef.start)
        // With both sides linked, wrap content keeps the element at its own width, centred in the
        // gap by the default bias.
        constrainAs.width = Dimension.wrapContent
    }
}
