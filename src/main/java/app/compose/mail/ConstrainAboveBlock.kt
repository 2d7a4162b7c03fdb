package app.compose.mail

import androidx.constraintlayout.compose.ConstrainScope
import q1.h_2
import q1.u_2

/** Verankert das Element am übergebenen Bezug und an den Rändern des Elternelements. */
class ConstrainAboveBlock(private val anchor: h_2) :
    Function1<ConstrainScope, Unit> {

    override operator fun invoke(it: ConstrainScope) {
        // Unlike ConstrainBelowBlock, the anchor is fixed and linked without an explicit margin.
        it.i().linkTo(anchor.c())
        it.h()
            .linkTo(it.g().e())
        it.f()
            .linkTo(it.g().d())
        it.p(u_2.a.a())
    }
}
