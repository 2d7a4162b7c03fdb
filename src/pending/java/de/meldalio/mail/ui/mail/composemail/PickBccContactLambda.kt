/*
 * Bound to BCC. It passes its view model, its Intent-to-ActivityResult launcher, its scope, its
 * label and its snackbar state unchanged to handlePickContactRequest with RecipientType.BCC.
 */
package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import android.content.Intent
import androidx.activity.result.ActivityResult
import e.g_2
import en.o0_2
import n0.p2_2

class PickBccContactLambda(
    private val viewModel: ComposeMailViewModel,
    private val launcher: g_2<Intent, ActivityResult>,
    private val scope: o0_2,
    private val label: String,
    private val snackbarHostState: p2_2) : Function0<Unit> {
    override fun invoke() {
        handlePickContactRequest(viewModel, launcher, scope, label, snackbarHostState, RecipientType.BCC)
    }
}
