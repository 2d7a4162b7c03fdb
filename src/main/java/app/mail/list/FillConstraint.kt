package app.mail.list

import q1.H_2
import q1.I_2
import q1.g_2
import q1.u_2
import q1.x_2

class FillConstraint(
    private val isSelected: Boolean
) : (g_2) -> Unit {
    override fun invoke(constrainAs: g_2) {
        // All four anchors use constrainAs.g() with zero offsets. Only isSelected changes the
        // result between calls.
        x_2.b(constrainAs.i(), constrainAs.g().f(), 0f, 0f, 6, null)
        x_2.b(constrainAs.d(), constrainAs.g().c(), 0f, 0f, 6, null)
        H_2.a(constrainAs.h(), constrainAs.g().e(), 0f, 0f, 6, null)
        H_2.a(constrainAs.f(), constrainAs.g().d(), 0f, 0f, 6, null)
        val transform = u_2.a
        constrainAs.p(transform.a())
        constrainAs.n(transform.a())
        constrainAs.o(if (isSelected) I_2.b.b() else I_2.b.a())
    }
}
