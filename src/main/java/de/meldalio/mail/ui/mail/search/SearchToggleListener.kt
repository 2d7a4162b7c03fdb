/*
 * Stores the new active state on the view model first, then turns selection mode off on
 * deactivation or calls onSearchActivated on activation.
 */
package de.meldalio.mail.ui.mail.search

import t0.f1_2

class SearchToggleListener(
    val viewModel: MailListSearchViewModel,
    val selectionFlag: f1_2<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isActive: Boolean) {
        viewModel.setSearchActive(isActive)
        if (!isActive) {
            setSelectionMode(selectionFlag, false)
        } else {
            viewModel.onSearchActivated()
        }
    }
}
