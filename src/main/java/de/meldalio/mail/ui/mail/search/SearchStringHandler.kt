/*
 * Callback taking the new query text and passing it unchanged to the view model's
 * searchStringChanged.
 */
package de.meldalio.mail.ui.mail.search

class SearchStringHandler(
    private val viewModel: MailListSearchViewModel
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.searchStringChanged(query)
    }
}
