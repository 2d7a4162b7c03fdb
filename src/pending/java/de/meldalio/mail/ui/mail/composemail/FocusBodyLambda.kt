/*
 * Calls toggleCcBccState with true on the view model, then sets focusedField to the body field.
 */
package de.meldalio.mail.ui.mail.composemail

import androidx.compose.runtime.MutableState

class FocusBodyLambda(val viewModel: ComposeMailViewModel, private val focusedField: MutableState<RecipientField?>) : () -> Unit{
    override fun invoke() {
        viewModel.toggleCcBccState(true)
        focusedField.value = RecipientField.BODY // Set focus to Body
    }
}
