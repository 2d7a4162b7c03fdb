/*
 * Anchors the target against anchor.a() with an offset of 1 from s2.g_2.m. It links h and e to g()
 * with zero values and sets p from u_2.a_5.a(); unlike ParentConstraintsLambda it sets no n.
 */
package de.meldalio.mail.ui.mail.composemail

import x2.c0_2
import x2.f_2
import x2.g_2
import x2.u_2
import x2.w_2

class RowConstraintsLambda(private val anchor: g_2) : Function1<f_2, Unit> {
    override fun invoke(constrainAs: f_2) {
        w_2.a_2.a(constrainAs.i(), anchor.a(), s2.g_2.m(1.0F), 0.0F, 4, null)
        c0_2.a_2.a(constrainAs.h(), constrainAs.g().d(), 0.0F, 0.0F, 6, null)
        c0_2.a_2.a(constrainAs.e(), constrainAs.g().b(), 0.0F, 0.0F, 6, null)
        constrainAs.p(u_2.a_5.a())
    }
}
