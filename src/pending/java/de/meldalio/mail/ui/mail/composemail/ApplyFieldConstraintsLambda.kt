/*
 * Picks the anchor from the active recipient type: TO, CC and BCC each use their own reference,
 * and any other value uses the fallback. isWide sets the h() value to 52 instead of 22 and gives a
 * fixed 316 width.
 */
package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import t0.f1_2
import x2.c0_2
import x2.f_2
import x2.g_2
import x2.u_2
import x2.w_2

class ApplyFieldConstraintsLambda(
    private val toRef: g_2,
    private val ccRef: g_2,
    private val bccRef: g_2,
    private val fallbackRef: g_2,
    private val isWide: Boolean,
    private val recipientType: f1_2<RecipientType>) : Function1<f_2, Unit> {
    override fun invoke(constrainAs: f_2) {
        val anchor = when (getActiveRecipientType(recipientType)) {
            RecipientType.TO -> toRef
            RecipientType.CC -> ccRef
            RecipientType.BCC -> bccRef
            else -> fallbackRef
        }

        w_2.a_2.a(constrainAs.i(), anchor.a(), 0.0F, 0.0F, 6, null)
        c0_2.a_2.a(constrainAs.h(), constrainAs.g().d(), s2.g_2.m(when (true) {
                isWide -> 52.0F
                else -> 22.0F
            }), 0.0F, 4, null)
        val width = when {
            isWide -> u_2.a_5.d(s2.g_2.m(316.0F))
            else -> {
                // Only the narrow branch adds this e() link.
                c0_2.a_2.a(constrainAs.e(), constrainAs.g().b(), s2.g_2.m(22.0F), 0.0F, 4, null)
                u_2.a_5.a()
            }
        }
        constrainAs.p(width)
    }
}
