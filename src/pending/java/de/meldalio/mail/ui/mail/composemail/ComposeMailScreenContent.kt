/*
 * Renders the compose mail screen body as a constrained layout inside a box scope. The footer
 * height is captured once and then reused for padding. Each call opens a composer group and reuses
 * three cached objects across recompositions. It derives a measure policy from those objects and
 * passes the policy, plus a content lambda carrying every constructor field, to w_2.a. The
 * companion offers read and write helpers for the shared f1_2 holders used by the recipient
 * actions.
 */
package de.meldalio.mail.ui.mail.composemail

import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.compose.ui.focus.FocusRequester as h_2
import androidx.compose.ui.platform.z1_2

import df.RecipientSuggestion

import en.o0_2

import mg.MailSettings

import n0.p2_2
import n0.v1_2

import s2.g_2

import t0.b3_2
import t0.c1_2
import t0.f1_2
import t0.t2_2

import x1.f0_2
import x1.w_2

import x2.z_2

/**
 * Function3 that renders the constraint layout of the compose mail screen
 * inside a BoxWithConstraints.
 */
class ComposeMailScreenContent(
    private val footerHeight: f1_2<g_2>,
    private val toOffset: c1_2,
    private val scrollState: androidx.compose.foundation.l_2,
    private val viewModel: ComposeMailViewModel,
    private val toRequester: h_2,
    private val ccRequester: h_2,
    private val uiState: b3_2<ComposeMailState>,
    private val showCc: Boolean,
    private val selectedContact: f1_2<RecipientSuggestion?>,
    private val showBcc: Boolean,
    private val focusedField: f1_2<RecipientField>,
    private val bccRequester: h_2,
    private val subjectRequester: h_2,
    private val mailSettings: MailSettings,
    private val sendingFlag: f1_2<Boolean>,
    private val contactPickerLauncher: e.g_2<Intent, ActivityResult>,
    private val coroutineScope: o0_2,
    private val subject: String,
    private val snackbarHostState: p2_2,
    private val ccOffset: c1_2,
    private val bccOffset: c1_2,
    private val layoutState: v1_2,
    private val keyboardController: z1_2,
    private val focusManager: i1.g_2
) : Function3<c0.i_2, t0.l_2, Int, Unit> {

    fun renderContent(boxScope: c0.i_2, composer: t0.l_2, changed: Int) {
        var n: Int = changed
        // The box scope bits are worked out only when changed masked with 14 is zero, adding 4 or
        // 2 depending on composer.P(boxScope); changed 0 with P true gives n = 4.
        if ((changed and 14) == 0) {
            n = changed or (if (composer.P(boxScope)) 4 else 2)
        }
        // The body is skipped through composer.B() when n masked with 91 equals 18 and
        // composer.t() holds; changed 16 with P false gives n = 18, which matches.
        if ((n and 91) == 18 && composer.t()) {
            composer.B()
            return
        }
        // This K check and the one at the end must stay paired so each V start gets its U end.
        if (t0.n_2.K()) {
            t0.n_2.V(610854665, changed, -1, "de.meldalio.mail.ui.mail.composemail.ComposeMailScreen.<anonymous>.<anonymous>.<anonymous> (ComposeMailScreen.kt:407)")
        }
        // footerHeight is taken from boxScope.g() only while it still equals g_2.m(0), so the
        // first captured value sticks on later calls.
        if (g_2.q(getDpValue(footerHeight), g_2.m(0))) {
            setDpValue(footerHeight, boxScope.g())
        }
        val modifier = androidx.compose.foundation.layout.n_2.b(androidx.compose.ui.e_2.a_5, 0.0f, getDpValue(footerHeight), 1, null)
        // This group is closed by the final composer.M() after w_2.a, and each nested e(-3687241)
        // below closes with its own M().
        composer.e(-270267587)
        composer.e(-3687241)
        // Each of the three blocks reads the next slot, builds a new object only when the slot
        // holds the composerCompanion.a() sentinel, and stores it with H. The measurer, layout
        // scope and boolean state therefore survive recompositions, and the blocks must keep this
        // order.
        var rememberedMeasurer: Any? = composer.f()
        val composerCompanion = t0.l_2.a
        if (rememberedMeasurer === composerCompanion.a()) {
            rememberedMeasurer = z_2()
            composer.H(rememberedMeasurer)
        }
        composer.M()
        val measurer = rememberedMeasurer as z_2
        composer.e(-3687241)
        var rememberedScope: Any? = composer.f()
        if (rememberedScope === composerCompanion.a()) {
            rememberedScope = x2.m_2()
            composer.H(rememberedScope)
        }
        composer.M()
        val layoutScope = rememberedScope as x2.m_2
        composer.e(-3687241)
        var rememberedState: Any? = composer.f()
        if (rememberedState === composerCompanion.a()) {
            rememberedState = t2_2.j(false)
            composer.H(rememberedState)
        }
        composer.M()
        // onHelpersChanged is passed into the content lambda, so the children report back to the
        // same cached layout scope.
        val measureResult = x2.k_2.f(257, layoutScope, rememberedState as f1_2<Boolean>, measurer, composer, 4544)
        val measurePolicy: f0_2 = measureResult.a()
        val onHelpersChanged = measureResult.b()
        // The semantics modifier wraps the same measurer that produced the measure policy.
        w_2.a(
            e2.o_2.c(modifier, false, SemanticsLambda(measurer)),
            a1.c_2.b(composer, -819894182, true, ComposeMailContentLambda(layoutScope, 0, onHelpersChanged, toOffset, scrollState, viewModel, toRequester, ccRequester, uiState, showCc, selectedContact, showBcc, focusedField, bccRequester, subjectRequester, mailSettings, sendingFlag, contactPickerLauncher, coroutineScope, subject, snackbarHostState, ccOffset, bccOffset, layoutState, keyboardController, focusManager)),
            measurePolicy,
            composer,
            48,
            0
        )
        composer.M()
        if (t0.n_2.K()) {
            t0.n_2.U()
        }
    }

    override fun invoke(boxScope: c0.i_2, composer: t0.l_2, changed: Int) {
        renderContent(boxScope, composer, changed)
    }

    /**
     * The CcBcc, RecipientType and ActiveRecipientType helpers only forward to the BccFlag,
     * FieldType and FocusedRecipientType helpers, which read or write the holder's value directly.
     * A write through an alias is therefore visible to every other helper given the same holder.
     */
    companion object {
        fun getCcBccFlag(state: f1_2<Boolean>) = getBccFlag(state)

        fun setCcBccFlag(state: f1_2<Boolean>, value: Boolean) {
            setBccFlag(state, value)
        }

        fun getRecipientType(state: f1_2<AddressType>) = getFieldType(state)

        fun setRecipientType(state: f1_2<AddressType>, addressType: AddressType) {
            setFieldType(state, addressType)
        }

        fun getActiveRecipientType(state: f1_2<AddressType>) = getFocusedRecipientType(state)

        fun setActiveRecipientType(state: f1_2<AddressType>, addressType: AddressType) {
            setFocusedRecipientType(state, addressType)
        }

        fun getBccFlag(state: f1_2<Boolean>) = state.getValue()

        fun setBccFlag(state: f1_2<Boolean>, value: Boolean) {
            state.setValue(value)
        }

        fun getFieldType(state: f1_2<AddressType>) = state.getValue()

        fun setFieldType(state: f1_2<AddressType>, addressType: AddressType) {
            state.setValue(addressType)
        }

        fun getFocusedRecipientType(state: f1_2<AddressType>) = state.getValue()

        fun setFocusedRecipientType(state: f1_2<AddressType>, addressType: AddressType) {
            state.setValue(addressType)
        }
    }
}
