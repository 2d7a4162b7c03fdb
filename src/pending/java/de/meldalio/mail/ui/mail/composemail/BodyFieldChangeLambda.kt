/*
 * Handles a recipient text change. It clears recipient errors, stores the new text as the CC
 * value, drops any selected contact and makes CC the active recipient type.
 */
package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import contacts.RecipientSuggestion

class BodyFieldChangeLambda(private val viewModel: ComposeMailViewModel,
                            private val selectedContact: MutableState<RecipientSuggestion?>,
                            private val ccBccFlag: MutableState<Boolean>,
                            private val recipientType: MutableState<RecipientType?>
            ): (Boolean, TextFieldValue) -> Unit{
    override fun invoke(isToFieldFocus: Boolean, textFieldValue: TextFieldValue) {
        viewModel.clearRecipientErrors()

        viewModel.setRecipientValue(RecipientType.CC, textFieldValue)
        selectedContact.value = null
        // The flag takes the caller's Boolean exactly as given, with no check of which field is
        // focused.
        ccBccFlag.value = isToFieldFocus
        recipientType.value = RecipientType.CC

    }
}
