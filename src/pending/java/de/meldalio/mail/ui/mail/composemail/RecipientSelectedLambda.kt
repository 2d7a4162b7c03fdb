package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester as h_2
import contacts.RecipientSuggestion
import settings.MailSettings

/**
 * Selecting a recipient always files it as CC, whatever type was active before.
 */
class RecipientSelectedLambda(
    val viewModel: ComposeMailViewModel,
    private val selectedContact: MutableState<RecipientSuggestion?>,
    private val recipientType: MutableState<RecipientType>,
    private val focusedField: MutableState<RecipientField?>,
    private val toRequester: h_2,
    private val ccRequester: h_2,
    private val bccRequester: h_2,
    private val bodyRequester: h_2,
    private val settings: MailSettings
) : (RecipientSuggestion) -> Unit {
    override fun invoke(it: RecipientSuggestion) {
        // A null focus counts as outside CC/BCC, so it also expands the section. Focus already on
        // CC or BCC leaves the state untouched. The focus is read before the selection moves it.
        val expandCcBcc = focusedField.value != RecipientField.CC && focusedField.value != RecipientField.BCC
        setSelectedContact(selectedContact, it)
        setActiveRecipientType(recipientType, RecipientType.CC)
        setFocusedField(focusedField, RecipientField.CC)
        updateFocusAfterSelection(
            toRequester, ccRequester, bccRequester, bodyRequester, settings,
            focusedField,
            RecipientField.CC
        )
        // The recipient is added only after selection, type and focus state have been updated.
        viewModel.addRecipient(it, RecipientType.CC)
        if (expandCcBcc) {
            viewModel.toggleCcBccState(true)
        }
    }
}
