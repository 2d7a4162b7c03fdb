package app.mail.list

import units.measure.h_2
import q1.H_2
import q1.I_2
import q1.g_2
import q1.u_2
import q1.x_2

class EndConstraint(
    private val isStart: Boolean
) : (g_2) -> Unit {
    /**
     * Every anchor comes from constrainAs.g(), with offsets 3, 3 and 4. isStart true selects
     * I_2.b.a().
     */
    override fun invoke(constrainAs: g_2) {
        x_2.b(constrainAs.i(), constrainAs.g().f(), h_2.l(3f), 0.0f, 4, null)
        H_2.a(constrainAs.h(), constrainAs.g().e(), h_2.l(3f), 0.0f, 4, null)
        x_2.b(constrainAs.d(), constrainAs.g().c(), h_2.l(4f), 0.0f, 4, null)
        constrainAs.n(u_2.a.a())
        constrainAs.o(if (isStart) I_2.b.a() else I_2.b.b())
    }
}
