/*
 * Wraps the view model's onDismissSnackBar as a plain () -> Unit callback.
 */
package de.meldalio.mail.ui.mail.maillist

class DismissSnackBarFunction(
    private val viewModel: MailListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onDismissSnackBar()
    }
}
