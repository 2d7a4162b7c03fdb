/*
 * Sizes an element to exactly fill its parent.
 */
package app.compose.mail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * All four edges are linked to the parent, so fillToConstraints stretches the element to the
 * parent's full width and height.
 */
internal val ButtonConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    bottom.linkTo(parent.bottom)
    end.linkTo(parent.end)

    width = Dimension.fillToConstraints
    height = Dimension.fillToConstraints
}
