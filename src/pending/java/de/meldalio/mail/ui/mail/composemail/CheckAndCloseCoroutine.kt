package de.meldalio.mail.ui.mail.composemail

import androidx.compose.ui.focus.FocusRequester as h_2

import t0.b3_2

/**
 * Suspend block that, when the UI state is sendable, triggers the
 * focus requester and closes the screen through the viewmodel.
 */
class CheckAndCloseCoroutine(
    private val subjectRequester: h_2,
    private val viewModel: ComposeMailViewModel,
    private val uiState: b3_2<ComposeMailState>
) {

    /**
     * When the state is not sendable nothing happens and the screen stays open. Otherwise
     * subjectRequester.e() runs before closeScreen.
     */
    suspend fun invoke(): Unit {
        if (getUiState(uiState).isSendable()) {
            subjectRequester.e()
            viewModel.closeScreen()
        }
    }
}
