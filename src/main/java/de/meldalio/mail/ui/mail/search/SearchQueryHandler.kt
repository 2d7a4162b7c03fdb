/*
 * Turns a (String) -> Unit query callback into a submitSearchQuery call with the bound view model
 * and selection state, passing the query unchanged.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

internal class SearchQueryHandler(
    private val viewModel: MailListSearchViewModel,
    private val selectionState: MutableState<Boolean>
) : (String) -> Unit {

    override fun invoke(query: String) {
        submitQuery(query)
    }

    private fun submitQuery(query: String) {
        submitSearchQuery(viewModel, selectionState, query)
    }
}
