package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import androidx.compose.runtime.MutableState
import contacts.RecipientSuggestion

class RecipientSelectedLambda(val viewModel: ComposeMailViewModel, private val focusedField: MutableState<RecipientField?>) : (RecipientSuggestion) -> Unit {
    override fun invoke(it: RecipientSuggestion) {
        viewModel.addRecipient(it, RecipientType.CC)
        // A null focus counts as outside CC/BCC, so it also expands the section. Focus already on
        // CC or BCC leaves the state untouched.
        if (focusedField.value != RecipientField.CC && focusedField.value != RecipientField.BCC) {
            viewModel.toggleCcBccState(true)
        }
    }
}
