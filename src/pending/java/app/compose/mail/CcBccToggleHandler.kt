/*
 * Builds a callback that moves focus to the TO field when it is passed true.
 */
package app.compose.mail

import androidx.compose.runtime.MutableState
import app.compose.AttachmentActions
import app.compose.RecipientType

internal fun CcBccToggleHandler(
    attachmentActions: AttachmentActions,
    focusField: MutableState<FocusedField>
): (Boolean) -> Unit {
    // Passing false changes nothing. When true, the focus field is set before the active recipient
    // type.
    return { toggle ->
        if (toggle) {
            setFocusFieldValue(focusField, FocusedField.TO)
            attachmentActions.setActiveRecipientType(RecipientType.TO)
        }
    }
}
