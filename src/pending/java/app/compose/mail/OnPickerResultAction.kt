/*
 * Handles a picked contact. It adds the contact as a BCC recipient, calls toggleCcBccState(true)
 * unless focus is on CC or BCC, reports onContactAdded, and finally clears the contact input.
 */
package app.compose.mail

import androidx.compose.runtime.MutableState
import app.compose.RecipientType
import app.compose.Settings
import mail.model2.ContactEntity

/** Übernimmt einen gewählten Kontakt als Blindkopie-Empfänger und leert die Eingabe. */
class OnPickerResultAction(
    private val settings: Settings,
    private val focusState: MutableState<FocusField?>,
    private val contactState: MutableState<ContactEntity?>
) : (ContactEntity) -> Unit {

    override operator fun invoke(it: ContactEntity) {
        settings.addContact(
            it,
            RecipientType.BCC
        )

        // For example, with focus on SUBJECT or null the toggle runs, while with CC or BCC it is
        // skipped. The focus state is read twice, once for each comparison.
        if (getFocusFieldValue(
                focusState
            ) != FocusField.CC && getFocusFieldValue(
                focusState
            ) != FocusField.BCC
        )
            settings.toggleCcBccState(
                true
            )
        settings.onContactAdded()
        // The input is cleared only after settings has been told about the added contact.
        setContactInputValue(contactState, null)

    }
}
