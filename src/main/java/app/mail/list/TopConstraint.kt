package app.mail.list

import q1.H_2
import q1.g_2
import q1.h_2

class TopConstraint(
    private val anchor: h_2
) : (g_2) -> Unit {
    override fun invoke(constrainAs: g_2) {
        // Anchored to constrainAs.g() with offset 10, then positioned relative to anchor.
        H_2.a(constrainAs.f(), constrainAs.g().d(), k1.h_2.l(10f), 0.0f, 4, null)
        g_2.c(constrainAs, anchor, 0.0f, 2, null)
    }
}
