/*
 * Shows the CC/BCC fields through the view model and always passes true.
 */
package de.meldalio.mail.ui.mail.composemail

class ExpandCcBccLambda(val viewModel: ComposeMailViewModel) : () -> Unit{
    override fun invoke() {
        viewModel.setCcBccVisible(true)
    }
}
