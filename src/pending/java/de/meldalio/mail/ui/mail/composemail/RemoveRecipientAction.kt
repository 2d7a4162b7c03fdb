package de.meldalio.mail.ui.mail.composemail

import df.RecipientSuggestion

import t0.f1_2

/**
 * Function1 that clears the selected contact and removes a "to" recipient item.
 */
class RemoveRecipientAction(
    private val viewModel: ComposeMailViewModel,
    private val selectedContact: f1_2<RecipientSuggestion?>
) : Function1<RecipientSuggestion, Unit> {

    /**
     * The selection is cleared first. Removal always uses TO, even for an item shown under CC or
     * BCC.
     */
    fun removeRecipient(item: RecipientSuggestion) {
        setSelectedContact(selectedContact, null)
        viewModel.removeRecipientItem(item, AddressType.TO)
    }

    override fun invoke(item: RecipientSuggestion) {
        removeRecipient(item)
    }
}
