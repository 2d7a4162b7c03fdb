/*
 * A stateless shared block that pins an element to the parent's start, vertically centred, at
 * content width, so one instance serves every call.
 */
package de.meldalio.mail.ui.mail.composemail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object StartConstraintsLambda : (ConstrainScope) -> Unit{

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.width = Dimension.wrapContent
    }
}
