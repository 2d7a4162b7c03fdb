/*
 * Sets CC as the focused field first, then tells the view model to select the CC recipient type.
 */
package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import t0.f1_2

class FocusCcLambda(
    private val viewModel: ComposeMailViewModel,
    private val focusedField: f1_2<RecipientField>
) : Function0<Unit> {
    override fun invoke() {
        setFocusedField(focusedField, RecipientField.CC)
        viewModel.selectRecipientType(RecipientType.CC)
    }
}
