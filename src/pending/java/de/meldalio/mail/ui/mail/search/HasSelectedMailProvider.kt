/*
 * Reports whether the search state's selected item exists and its isSelected() is true; the null
 * check runs first, so no selected item gives false.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.State

internal class HasSelectedMailProvider(
    private val searchState: State<MailListSearchState>
) : () -> Boolean {

    override fun invoke(): Boolean {
        return isMailSelectedForSearch()
    }

    private fun isMailSelectedForSearch(): Boolean {
        val selectedItem = getSearchStateValue(searchState).selectedItem()
        return selectedItem != null && selectedItem.isSelected()
    }
}
