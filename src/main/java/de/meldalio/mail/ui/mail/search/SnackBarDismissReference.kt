/*
 * No-argument callback that dismisses the snackbar through the view model's onDismissSnackBar.
 */
package de.meldalio.mail.ui.mail.search

internal class SnackBarDismissReference(
    private val viewModel: MailListSearchViewModel
) : () -> Unit {

    override fun invoke() {
        dismissSnackBar()
    }

    private fun dismissSnackBar() {
        viewModel.onDismissSnackBar()
    }
}
