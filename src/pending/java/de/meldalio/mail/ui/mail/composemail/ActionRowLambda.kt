/*
 * Takes a visibility flag, a t0.l_2 composer and an int. When the skip test below fails and
 * isVisible is true, it builds an element from scope.h with ref and a constraint block, runs it
 * through r0_2.c with a pointer block, and hands it to a1_2.a. Calls to t0.n_2.V and t0.n_2.U wrap
 * the body only when t0.n_2.K() is true.
 */
package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import c0.a1_2
import m2.j0_2
import t0.f1_2
import u1.i0_2
import u1.r0_2
import x2.c0_2
import x2.f_2
import x2.g_2
import x2.m_2
import x2.u_2
import x2.w_2
import z.d0_2

class ActionRowLambda(
    private val scope: m_2,
    private val ref: g_2,
    private val viewModel: ComposeMailViewModel,
    private val recipientType: f1_2<RecipientType>) : Function3<Boolean, t0.l_2, Int, Unit> {
    override fun invoke(isVisible: Boolean, composer: t0.l_2, i: Int) {
        // Skip when the input is unchanged and the composer allows skipping
        if (((if ((i and 0xe) == 0) (if (composer.c(isVisible)) 4 else 2) or i else i) and 0x5b) == 18 && composer.t()) {
            composer.B()
        } else {
            if (t0.n_2.K()) {
                t0.n_2.V(573247261, i, -1, "de.meldalio.mail.ui.mail.composemail.ComposeMailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ComposeMailScreen.kt:749)")
            }

            if (isVisible) {
                // The constraint block links four members of constrainAs to the matching members
                // of constrainAs.g() with zero values, then sets both p and n from u_2.a_5.a().
                a1_2.a(r0_2.c(androidx.compose.foundation.layout.n_2.f(scope.h(androidx.compose.ui.e_2.a_5, ref) { constrainAs: f_2 ->
                        w_2.a_2.a(constrainAs.i(), constrainAs.g().e(), 0.0F, 0.0F, 6, null)
                        c0_2.a_2.a(constrainAs.h(), constrainAs.g().d(), 0.0F, 0.0F, 6, null)
                        w_2.a_2.a(constrainAs.d(), constrainAs.g().a(), 0.0F, 0.0F, 6, null)
                        c0_2.a_2.a(constrainAs.e(), constrainAs.g().b(), 0.0F, 0.0F, 6, null)
                        val dimension = u_2.a_5
                        constrainAs.p(dimension.a())
                        constrainAs.n(dimension.a())
                }, 0.0F, 1, null), Unit) { pointerScope: i0_2, continuation: zj.d_2<in Unit> ->
                    d0_2.j(pointerScope, null, null, null, { _: j1.f_2 ->
                        val t = getRecipientType(recipientType)

                        // A null type makes the callback do nothing, so no update reaches the view
                        // model.
                        if (t != null) {
                            // The j0_2 is built from an empty string and 0L, so the current type
                            // receives an empty value.
                            viewModel.updateRecipientText(t, j0_2("", 0L, null, 6, null))
                        }
                    }, continuation, 7, null)
                }, composer, 0)
            }

            if (t0.n_2.K()) {
                t0.n_2.U()
            }
        }
    }
}
