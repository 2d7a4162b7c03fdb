package app.compose.mail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/** Verankert das Element am übergebenen Bezug und an den Rändern des Elternelements. */
class ConstrainAboveBlock(private val anchor: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {

    override operator fun invoke(it: ConstrainScope) {
        // Unlike ConstrainBelowBlock, the anchor is fixed and linked without an explicit margin.
        it.top.linkTo(anchor.bottom)
        it.start
            .linkTo(it.parent.start)
        it.end
            .linkTo(it.parent.end)
        it.width = Dimension.fillToConstraints
    }
}
