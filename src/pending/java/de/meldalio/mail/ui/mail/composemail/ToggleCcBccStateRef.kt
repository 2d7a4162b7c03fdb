package de.meldalio.mail.ui.mail.composemail

/**
 * Forwards each call to toggleCcBccState on the view model without any argument.
 */
class ToggleCcBccStateRef(val viewModel: ComposeMailViewModel) : () -> Unit{
    override fun invoke() {
        viewModel.toggleCcBccState()
    }
}
