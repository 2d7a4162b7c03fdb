/*
 * Calls the view model's refreshMailList whenever it is invoked with a Boolean.
 */
package de.meldalio.mail.ui.mail.search

internal class RefreshMailListCallback(
    private val viewModel: MailListSearchViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.refreshMailList()
    }
}
