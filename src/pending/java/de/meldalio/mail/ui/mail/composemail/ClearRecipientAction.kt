package de.meldalio.mail.ui.mail.composemail

import df.RecipientSuggestion

import t0.f1_2

/**
 * Function0 that clears the selected contact and re-enables the address fields.
 */
class ClearRecipientAction(
    private val viewModel: ComposeMailViewModel,
    private val selectedContact: f1_2<RecipientSuggestion?>
) : Function0<Unit> {

    /**
     * The selection is cleared and the fields are shown with true. Nothing here hides them.
     */
    fun clearSelection() {
        setSelectedContact(selectedContact, null)
        viewModel.setAddressFieldsVisible(true)
    }

    override fun invoke() {
        clearSelection()
    }
}
