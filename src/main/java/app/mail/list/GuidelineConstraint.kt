package app.mail.list

import q1.H_2
import q1.g_2
import q1.h_2
import q1.x_2

class GuidelineConstraint(
    private val first: h_2,
    private val second: h_2
) : (g_2) -> Unit {
    /**
     * The first two anchors both come from first. Only the third anchor uses second.
     */
    override fun invoke(constrainAs: g_2) {
        x_2.b(constrainAs.i(), first.c(), k1.h_2.l(2f), 0.0f, 4, null)
        H_2.a(constrainAs.h(), first.e(), 0.0f, 0.0f, 6, null)
        x_2.b(constrainAs.d(), second.f(), k1.h_2.l(2f), 0.0f, 4, null)
    }
}
