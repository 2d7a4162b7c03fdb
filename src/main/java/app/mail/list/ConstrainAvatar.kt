/*
 * Positions an element beneath an anchor and centres it horizontally in the parent; as a
 * (ConstrainScope) -> Unit, an instance can be passed wherever a constrain lambda is expected.
 */
package app.mail.list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

class ConstrainAvatar(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    fun applyConstraints(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // The matching goneMargin keeps the same 20 dp gap when the anchor is gone.
            top.linkTo(anchor.bottom, margin = 20.dp, goneMargin = 20.dp)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }

    override fun invoke(constrainAs: ConstrainScope) = applyConstraints(constrainAs)
}
