/*
 * A no-argument callback that forwards its five captured values to handleRecipientAction, adding
 * RecipientType.BCC as the last argument. It does nothing else.
 */
package app.compose.mail

import Z.N0_2
import app.compose.RecipientType
import app.compose.Settings
import app.mail.header.ContactAction
import kotlinx.coroutines.CoroutineScope

/** Reicht die übergebenen Werte für die Blindkopie an handleRecipientAction weiter. */
class SendMailAction(
    private val settings: Settings,
    private val handler: ContactAction,
    private val scope: CoroutineScope,
    private val text: String,
    private val state: N0_2
) : () -> Unit {

    override operator fun invoke() {
        // The text is a String fixed when the action is built, so an existing instance never sees
        // later edits.
        handleRecipientAction(
            settings,
            handler,
            scope,
            text,
            state,
            RecipientType.BCC
        )
    }
}
