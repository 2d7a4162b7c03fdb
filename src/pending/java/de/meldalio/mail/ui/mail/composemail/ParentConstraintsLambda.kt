/*
 * Single shared constraint block with no state. It links four members of the target to the
 * matching members of g() with zero values and sets p and n from u_2.a_5.a(), the same steps as
 * the block in ActionRowLambda.
 */
package de.meldalio.mail.ui.mail.composemail

import x2.c0_2
import x2.f_2
import x2.u_2
import x2.w_2

object ParentConstraintsLambda : Function1<f_2, Unit> {
    override fun invoke(constrainAs: f_2) {
        w_2.a_2.a(constrainAs.i(), constrainAs.g().e(), 0.0F, 0.0F, 6, null)
        c0_2.a_2.a(constrainAs.h(), constrainAs.g().d(), 0.0F, 0.0F, 6, null)
        w_2.a_2.a(constrainAs.d(), constrainAs.g().a(), 0.0F, 0.0F, 6, null)
        c0_2.a_2.a(constrainAs.e(), constrainAs.g().b(), 0.0F, 0.0F, 6, null)
        val dimension = u_2.a_5
        constrainAs.p(dimension.a())
        constrainAs.n(dimension.a())
    }
}
