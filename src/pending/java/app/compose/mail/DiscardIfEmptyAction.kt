/*
 * A click callback for a contact. It may first move focus to FocusField.BCC through applyFocus,
 * and it then reports the contact to onContactClick with RecipientType.BCC.
 */
package app.compose.mail

import androidx.compose.runtime.MutableState
import app.compose.RecipientType
import app.compose.Settings
import mail.model2.ContactEntity

/** Setzt bei einem vorhandenen, nicht gültigen Kontakt den Fokus auf die Blindkopie und meldet den Klick dem Modell. */
class DiscardIfEmptyAction(
    private val settings: Settings,
    private val contact: ContactEntity,
    private val contactState: MutableState<ContactEntity?>,
    private val a: MutableState<FocusField?>,
    private val b: MutableState<FocusField?>,
    private val c: MutableState<FocusField?>,
    private val d: MutableState<FocusField?>,
    private val e: MutableState<FocusField?>,
    private val f: MutableState<FocusField?>
) : () -> Unit {

    override operator fun invoke() {
        // The safe call turns a null contact input into null, and null == false is false. Focus
        // therefore moves only when an input exists and its isValid is false. A valid or missing
        // input skips applyFocus.
        if (getContactInputValue(
                contactState
            )?.isValid == false
        )
            applyFocus(
                a,
                b,
                c,
                d,
                e,
                f,
                FocusField.BCC
            )
        // This call is outside the braceless if, so it runs on every invocation whatever the
        // validity check gives.
        settings.onContactClick(
            contact,
            RecipientType.BCC
        )
    }
}
