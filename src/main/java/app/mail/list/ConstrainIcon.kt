/*
 * Pins an element 10 dp from the parent's end and centres it vertically on the given reference,
 * usable directly as a constrain lambda.
 */
package app.mail.list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

class ConstrainIcon(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    fun applyConstraints(constrainAs: ConstrainScope) {
        with(constrainAs) {
            end.linkTo(parent.end, margin = 10.dp)
            // Vertical centres line up whatever the reference's height is.
            centerVerticallyTo(reference)
        }
    }

    override fun invoke(constrainAs: ConstrainScope) = applyConstraints(constrainAs)
}
