/*
 * Places an element below startAnchor, starting at endAnchor's start and reaching the parent's
 * end, and shows it only while isRtl is true.
 */
package app.mail.list

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class CenteredRowConstraint(
    private val startAnchor: ConstrainedLayoutReference,
    private val endAnchor: ConstrainedLayoutReference,
    private val isRtl: Boolean
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Offsets are 2, then 0, then 10 for the edge tied to constrainAs.parent. isRtl true selects
        // Visibility.Visible.
        constrainAs.top.linkTo(startAnchor.bottom, Dp(k1.h_2.l(2f)))
        constrainAs.start.linkTo(endAnchor.start)
        constrainAs.end.linkTo(constrainAs.parent.end, Dp(k1.h_2.l(10f)))
        // fillToConstraints makes the width run from endAnchor's start to the margin before the
        // parent's end, instead of following the content's own width.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.visibility = if (isRtl) Visibility.Visible else Visibility.Gone
    }
}
