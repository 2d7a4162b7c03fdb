/*
 * Calls toggleCcBccState with true on the view model, then moves focusedField to the subject
 * field.
 */
package de.meldalio.mail.ui.mail.composemail

import androidx.compose.runtime.MutableState

class ToggleCcBccAndSubjectLambda(private val viewModel: ComposeMailViewModel, private val focusedField: MutableState<RecipientField?>) : () ->Unit{

    override fun invoke() {
        viewModel.toggleCcBccState(true)
        focusedField.value = RecipientField.SUBJECT // Set focus to Subject
    }
}
