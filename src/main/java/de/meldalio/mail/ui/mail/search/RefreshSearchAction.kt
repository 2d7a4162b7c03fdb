/*
 * Runs the view model's refreshSearch each time it is invoked.
 */
package de.meldalio.mail.ui.mail.search

internal class RefreshSearchAction(
    private val viewModel: MailListSearchViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshSearch()
    }
}
