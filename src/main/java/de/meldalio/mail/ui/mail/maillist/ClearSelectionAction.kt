/*
 * A zero-argument callback that only asks the view model to clear its selection.
 */
package de.meldalio.mail.ui.mail.maillist

internal class ClearSelectionAction(private val viewModel: MailListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearSelection()
    }
}
