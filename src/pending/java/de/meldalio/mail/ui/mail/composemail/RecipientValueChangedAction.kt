/*
 * Handles edits in the "to" input by pushing the new value to the viewmodel and dropping any
 * selected contact. It also records whether CC or BCC had focus and resets the recipient type to
 * TO.
 */
package de.meldalio.mail.ui.mail.composemail

import df.RecipientSuggestion

import m2.j0_2

import t0.f1_2

/**
 * Function2 that processes recipient field updates from the compose UI.
 */
class RecipientValueChangedAction(
    private val viewModel: ComposeMailViewModel,
    private val selectedContact: f1_2<RecipientSuggestion?>,
    private val ccBccFlag: f1_2<Boolean>,
    private val recipientType: f1_2<AddressType>
) : Function2<Boolean, j0_2, Unit> {

    fun handleRecipientValueChanged(isCcOrBccFocused: Boolean, value: j0_2) {
        eq.a_2.a.a("Test: Update To recipient in on value changed to '" + value.h() + "'")
        // The input state is reset before the new TO value is stored.
        viewModel.resetInputState()
        viewModel.setRecipientValue(AddressType.TO, value)
        // Any selection is cleared because the typed text no longer matches the picked contact.
        setSelectedContact(selectedContact, null)
        // The flag simply mirrors the caller's boolean; it is not derived from the value.
        ComposeMailScreenContent.setCcBccFlag(ccBccFlag, isCcOrBccFocused)
        ComposeMailScreenContent.setRecipientType(recipientType, AddressType.TO)
    }

    override fun invoke(isCcOrBccFocused: Boolean, value: j0_2) {
        handleRecipientValueChanged(isCcOrBccFocused, value)
    }
}
