/*
 * Handles a picked BCC suggestion by recording it as the selected contact and marking BCC as both
 * the active recipient type and the focused field. It then hands focus handling to moveFocus with
 * all four requesters and the mail settings, and finally adds the suggestion to the viewmodel as a
 * BCC recipient.
 */
package de.meldalio.mail.ui.mail.composemail

import androidx.compose.ui.focus.FocusRequester as h_2

import df.RecipientSuggestion

import mg.MailSettings

import t0.f1_2

/**
 * Function1 that handles a selected BCC recipient suggestion.
 */
class RecipientSelectedBccAction(
    private val viewModel: ComposeMailViewModel,
    private val selectedContact: f1_2<RecipientSuggestion?>,
    private val recipientType: f1_2<AddressType>,
    private val fieldType: f1_2<RecipientField>,
    private val toRequester: h_2,
    private val ccRequester: h_2,
    private val bccRequester: h_2,
    private val subjectRequester: h_2,
    private val mailSettings: MailSettings
) : Function1<RecipientSuggestion, Unit> {

    /**
     * The holders are updated before moveFocus runs, so moveFocus receives fieldType already set
     * to BCC.
     */
    fun handleBccSelected(suggestion: RecipientSuggestion) {
        setSelectedContact(selectedContact, suggestion)
        ComposeMailScreenContent.setActiveRecipientType(recipientType, AddressType.BCC)
        setFocusedField(fieldType, RecipientField.BCC)
        moveFocus(
            toRequester,
            ccRequester,
            bccRequester,
            subjectRequester,
            mailSettings,
            fieldType,
            RecipientField.BCC
        )
        // The recipient is added only after focus handling, once the local state already reflects
        // the selection.
        viewModel.addRecipient(suggestion, AddressType.BCC)
    }

    override fun invoke(suggestion: RecipientSuggestion) {
        handleBccSelected(suggestion)
    }
}
