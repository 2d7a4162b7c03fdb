/*
 * Places an element below first when useFirst is true, otherwise below second, with a margin from
 * k1.h_2.l(2f), and stretches its width from second's start to a k1.h_2.l(10f) margin before
 * third's start.
 */
package app.mail.list

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BelowConstraint(
    private val useFirst: Boolean,
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
    private val third: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        val anchor = if (useFirst) first else second
        constrainAs.top.linkTo(anchor.bottom, Dp(k1.h_2.l(2f)))
        constrainAs.start.linkTo(second.start)
        constrainAs.end.linkTo(third.start, Dp(k1.h_2.l(10f)))
        constrainAs.width = Dimension.fillToConstraints
    }
}
