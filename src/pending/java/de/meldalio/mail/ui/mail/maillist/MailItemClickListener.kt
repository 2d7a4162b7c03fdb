/*
 * Handles a click on a list item by selecting it through the view model. The selection callback
 * then drives the search query and a search run by the syncer.
 */
package de.meldalio.mail.ui.mail.maillist

import af.MailSyncer
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MailItemClickListener(
    private val viewModel: MailListViewModel,
    private val scope: CoroutineScope,
    private val syncer: MailSyncer,
    private val state: State<MailListItem2>
) : (Int, String) -> Unit {
    override fun invoke(index: Int, query: String) {
        viewModel.selectItem(index, true) { id ->
            viewModel.updateSearchQuery(id)
            // updateSearchQuery also receives a null id. Only a non-null id is submitted and
            // searched.
            id?.let { str ->
                viewModel.submitQuery(str)
                // The search runs in the given scope, so invoke returns without waiting for it.
                scope.launch {
                    searchAndUpdate(syncer, state)
                }
            }
        }
    }
}
