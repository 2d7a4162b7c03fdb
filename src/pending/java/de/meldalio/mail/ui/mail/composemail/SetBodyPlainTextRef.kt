package de.meldalio.mail.ui.mail.composemail

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Passes every body text change unchanged to the view model's setBodyPlainText.
 */
class SetBodyPlainTextRef(val viewModel: ComposeMailViewModel) : (TextFieldValue) -> Unit{
    override fun invoke(text: TextFieldValue) {
        viewModel.setBodyPlainText(text)
    }
}
