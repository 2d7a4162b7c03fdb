package app.mail.list

import q1.H_2
import q1.I_2
import q1.g_2
import q1.h_2
import q1.u_2
import q1.x_2

class CenteredRowConstraint(
    private val startAnchor: h_2,
    private val endAnchor: h_2,
    private val isRtl: Boolean
) : (g_2) -> Unit {
    override fun invoke(constrainAs: g_2) {
        // Offsets are 2, then 0, then 10 for the edge tied to constrainAs.g(). isRtl true selects
        // I_2.b.b().
        x_2.b(constrainAs.i(), startAnchor.c(), k1.h_2.l(2f), 0.0f, 4, null)
        H_2.a(constrainAs.h(), endAnchor.e(), 0.0f, 0.0f, 6, null)
        H_2.a(constrainAs.f(), constrainAs.g().d(), k1.h_2.l(10f), 0.0f, 4, null)
        constrainAs.p(u_2.a.a())
        constrainAs.o(if (isRtl) I_2.b.b() else I_2.b.a())
    }
}
