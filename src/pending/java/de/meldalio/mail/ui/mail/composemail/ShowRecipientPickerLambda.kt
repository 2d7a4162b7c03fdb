/*
 * Opens the recipient picker for CC with the current suggestion, which is read from uiState when
 * the lambda is called.
 */
package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import androidx.compose.runtime.State

class ShowRecipientPickerLambda(private val viewModel: ComposeMailViewModel, private val uiState: State<ComposeMailState>) : () -> Unit{
    override fun invoke() {
        val recipientType = RecipientType.CC
        viewModel.showRecipientPicker(uiState.value.recipients.suggestion, recipientType)
    }
}
