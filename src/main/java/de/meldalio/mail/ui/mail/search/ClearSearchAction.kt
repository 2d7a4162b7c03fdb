/*
 * Zero-argument callback that delegates straight to the view model's clearSearch.
 */
package de.meldalio.mail.ui.mail.search

class ClearSearchAction(
    private val viewModel: MailListSearchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearSearch()
    }
}
