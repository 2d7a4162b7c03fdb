/*
 * Makes an element cover its whole parent, shown only while isSelected is true.
 */
package app.mail.list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class FillConstraint(
    private val isSelected: Boolean
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // All four anchors use constrainAs.parent with zero offsets. Only isSelected changes the
        // result between calls.
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // Both dimensions use fillToConstraints, so size follows the four parent links; without
        // these two lines the element would keep its content size.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.fillToConstraints
        constrainAs.visibility = if (isSelected) Visibility.Visible else Visibility.Gone
    }
}
