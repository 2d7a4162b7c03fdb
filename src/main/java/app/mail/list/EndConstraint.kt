/*
 * Pins an element to the parent's top, start and bottom, with no end link, and hides it when
 * isStart is true.
 */
package app.mail.list

import units.measure.h_2
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class EndConstraint(
    private val isStart: Boolean
) : (ConstrainScope) -> Unit {
    /**
     * Every anchor comes from constrainAs.parent, with offsets 3, 3 and 4. isStart true selects
     * Visibility.Gone.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, Dp(h_2.l(3f)))
        constrainAs.start.linkTo(constrainAs.parent.start, Dp(h_2.l(3f)))
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, Dp(h_2.l(4f)))
        // Top and bottom are both linked, so fillToConstraints makes the height span the parent
        // less the 3f and 4f based margins.
        constrainAs.height = Dimension.fillToConstraints
        constrainAs.visibility = if (isStart) Visibility.Gone else Visibility.Visible
    }
}
