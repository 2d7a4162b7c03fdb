/*
 * Places an element 1 dp after anchorRef's end, centred between the parent's top and bottom, at
 * its own content width.
 */
package de.meldalio.mail.ui.mail.composemail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SetStartConstraintsLambda(val anchorRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit{
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(anchorRef.end, 1.dp)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // Without an end link, nothing here limits this width to the parent.
        constrainAs.width = Dimension.wrapContent
    }
}
