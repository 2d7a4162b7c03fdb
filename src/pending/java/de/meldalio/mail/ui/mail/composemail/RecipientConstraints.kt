package de.meldalio.mail.ui.mail.composemail

import t0.b3_2

import x2.c0_2
import x2.f_2
import x2.g_2
import x2.u_2
import x2.w_2

/**
 * Function1 that defines the layout constraints below the active recipient
 * field: the top is linked to the chosen field reference, start and end
 * are linked to the parent.
 */
class RecipientConstraints(
    private val toRef: g_2,
    private val ccRef: g_2,
    private val bccRef: g_2,
    private val uiState: b3_2<ComposeMailState>
) : Function1<f_2, Unit> {

    fun layoutRecipientField(constrainScope: f_2) {
        // uiState is read on every call, so the anchor follows the current focus. TO wins when
        // both TO and CC report focus. Any other state, including nothing focused, anchors to
        // bccRef.
        val anchor = when {
            getUiState(uiState).isToFocused() -> toRef
            getUiState(uiState).isCcFocused() -> ccRef
            else -> bccRef
        }
        w_2.a_2.a(constrainScope.i(), anchor.a(), s2.g_2.m(1), 0.0f, 4, null)
        c0_2.a_2.a(constrainScope.h(), constrainScope.g().d(), 0.0f, 0.0f, 6, null)
        c0_2.a_2.a(constrainScope.e(), constrainScope.g().b(), 0.0f, 0.0f, 6, null)
        constrainScope.p(u_2.a_5.a())
    }

    override fun invoke(constrainScope: f_2) {
        layoutRecipientField(constrainScope)
    }
}
