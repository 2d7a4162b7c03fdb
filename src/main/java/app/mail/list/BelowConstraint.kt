package app.mail.list

import q1.H_2
import q1.g_2
import q1.h_2
import q1.u_2
import q1.x_2

class BelowConstraint(
    private val useFirst: Boolean,
    private val first: h_2,
    private val second: h_2,
    private val third: h_2
) : (g_2) -> Unit {
    override fun invoke(constrainAs: g_2) {
        // With useFirst false, the first two anchors both come from second. Offset 10 applies only
        // to the anchor from third.
        val anchor = if (useFirst) first else second
        x_2.b(constrainAs.i(), anchor.c(), k1.h_2.l(2f), 0.0f, 4, null)
        H_2.a(constrainAs.h(), second.e(), 0.0f, 0.0f, 6, null)
        H_2.a(constrainAs.f(), third.e(), k1.h_2.l(10f), 0.0f, 4, null)
        constrainAs.p(u_2.a.a())
    }
}
