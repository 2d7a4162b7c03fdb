/*
 * Pins an element across the top of its parent.
 */
package app.compose.mail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * No bottom link and no height are set, so the height stays at the default wrap-content.
 */
internal val TopBarConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)

    width = Dimension.fillToConstraints
}
