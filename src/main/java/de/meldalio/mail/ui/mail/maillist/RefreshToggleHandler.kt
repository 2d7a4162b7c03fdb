/*
 * Boolean callback that calls clearRefreshError for either value it receives.
 */
package de.meldalio.mail.ui.mail.maillist

class RefreshToggleHandler(
    private val viewModel: MailListViewModel
) : (Boolean) -> Unit {
    override fun invoke(refresh: Boolean) {
        viewModel.clearRefreshError()
    }
}
