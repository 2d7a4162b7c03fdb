/*
 * Places an element between first's bottom and second's top, aligned to first's start, with a
 * k1.h_2.l(2f) margin at each end; width and height are left unset here.
 */
package app.mail.list

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GuidelineConstraint(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(first.bottom, Dp(k1.h_2.l(2f)))
        constrainAs.start.linkTo(first.start)
        constrainAs.bottom.linkTo(second.top, Dp(k1.h_2.l(2f)))
    }
}
