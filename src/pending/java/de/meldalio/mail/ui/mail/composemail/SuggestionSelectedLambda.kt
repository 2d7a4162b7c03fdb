/*
 * Adds the chosen suggestion to the view model under the current recipient type. When
 * getRecipientType returns null, the selection is dropped and nothing is added.
 */
package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import t0.f1_2

class SuggestionSelectedLambda(
    private val viewModel: ComposeMailViewModel,
    private val recipientType: f1_2<RecipientType>) : Function1<SuggestionItem, Unit> {
    override fun invoke(contact: SuggestionItem) {
        val type = getRecipientType(recipientType)

        if (type != null) {
            viewModel.addSuggestion(contact, type)
        }
    }
}
