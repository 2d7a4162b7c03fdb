/*
 * Lays out an element 20 dp below the parent top, between an avatar on its start side and an icon
 * on its end side.
 */
package app.mail.list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

class ConstrainRow(
    private val avatar: ConstrainedLayoutReference,
    private val icon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    fun applyConstraints(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top, margin = 20.dp)
            // If the avatar is gone, the start margin grows from 10 dp to 20 dp.
            start.linkTo(avatar.end, margin = 10.dp, goneMargin = 20.dp)
            end.linkTo(icon.start, margin = 4.dp)
            // The width becomes the space from the avatar's end plus 10 dp to the icon's start
            // minus 4 dp.
            width = Dimension.fillToConstraints
        }
    }

    override fun invoke(constrainAs: ConstrainScope) = applyConstraints(constrainAs)
}
