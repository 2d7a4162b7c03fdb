package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import androidx.compose.ui.focus.FocusRequester as h_2
import contact.RecipientSuggestion
import settings.MailSettings
import t0.f1_2

/**
 * Selecting a recipient always files it as CC, whatever type was active before.
 */
class RecipientSelectedLambda(
    private val viewModel: ComposeMailViewModel,
    private val selectedContact: f1_2<RecipientSuggestion?>,
    private val recipientType: f1_2<RecipientType>,
    private val focusedField: f1_2<RecipientField>,
    private val toRequester: h_2,
    private val ccRequester: h_2,
    private val bccRequester: h_2,
    private val bodyRequester: h_2,
    private val settings: MailSettings
) : Function1<RecipientSuggestion, Unit> {
    override fun invoke(recipient: RecipientSuggestion) {
        setSelectedContact(selectedContact, recipient)
        setActiveRecipientType(recipientType, RecipientType.CC)
        setFocusedField(focusedField, RecipientField.CC)
        updateFocusAfterSelection(
            toRequester, ccRequester, bccRequester, bodyRequester, settings,
            focusedField,
            RecipientField.CC
        )
        // The recipient is added only after selection, type and focus state have been updated.
        viewModel.addRecipient(recipient, RecipientType.CC)
    }
}
