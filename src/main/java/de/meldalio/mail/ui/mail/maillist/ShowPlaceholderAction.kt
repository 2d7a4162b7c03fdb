/*
 * Asks the view model to show its snackbar, passing true and a fixed message argument.
 */
package de.meldalio.mail.ui.mail.maillist

internal class ShowPlaceholderAction(private val viewModel: MailListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showSnackbar(true, "")
    }
}
