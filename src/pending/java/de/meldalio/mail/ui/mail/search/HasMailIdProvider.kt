/*
 * Reports whether the search state's selected item exists and has a non-null mailId; no selected
 * item yields false.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.State

internal class HasMailIdProvider(
    private val searchState: State<MailListSearchState>
) : () -> Boolean {

    override fun invoke(): Boolean {
        return checkIfMailIdExistsInState()
    }

    private fun checkIfMailIdExistsInState() = getSearchStateValue(searchState).selectedItem()?.mailId() != null
}
