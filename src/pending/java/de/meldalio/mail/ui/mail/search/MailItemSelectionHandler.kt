/*
 * Opens the search item whose id matches the clicked one, passing its account, folder and mail key
 * to openMail with a SelectedItemCallback wrapping onSelect and that item.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.State
import de.meldalio.mail.common.AccountId as MailAccount

internal class MailItemSelectionHandler(
    private val searchState: State<MailListSearchState>,
    private val viewModel: MailListSearchViewModel,
    private val onSelect: (MailAccount, String) -> Unit
) : (String) -> Unit {

    override fun invoke(selectedId: String) {
        selectItem(selectedId)
    }

    private fun selectItem(selectedId: String) {
        val selectedItem = getSearchStateValue(searchState)
            .items()
            .singleOrNull { it.id() == selectedId }
        selectedItem?.apply {
            val accountId = accountId()
            // A null folderId throws NullPointerException here, before openMail is called.
            val folderId = folderId()!!
            val mailKey = mailKey()
            viewModel.openMail(accountId, folderId, mailKey, SelectedItemCallback(onSelect, this))
        }
    }
}
