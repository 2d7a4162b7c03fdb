/*
 * Stores in bccOffset the value of scrollState.o() plus f_2.p(s_2.f(coordinates)) minus
 * s2.o_2.f(coordinates.a()). For example, 100 + 240 - 48 gives 292.
 */
package de.meldalio.mail.ui.mail.composemail

import j1.f_2
import t0.c1_2
import x1.s_2

class SizeChangedLambda(private val scrollState: androidx.compose.foundation.l_2, private val bccOffset: c1_2) :
    Function1<x1.r_2, Unit> {
    override fun invoke(coordinates: x1.r_2) {
        setBccOffset(
            bccOffset,
            scrollState.o().toFloat() + f_2.p(s_2.f(coordinates)) - s2.o_2.f(coordinates.a())
        )
    }
}
