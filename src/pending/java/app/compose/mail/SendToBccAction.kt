/*
 * A callback that reads the state on each invocation and passes the current bccInput text to
 * addRecipient with RecipientType.BCC.
 */
package app.compose.mail

import androidx.compose.runtime.State
import app.compose.RecipientType
import app.compose.Settings

/** Übernimmt die aktuelle Eingabe als Blindkopie-Empfänger. */
class SendToBccAction(
    private val settings: Settings,
    private val state: State<ComposeMailState>
) : () -> Unit {

    override operator fun invoke() {
        // Because the state is read at call time rather than at construction, the latest typed
        // text is used. An empty input is passed on unchanged.
        settings.addRecipient(
            getComposeMailStateValue(
                state
            ).bccInput.text,
            RecipientType.BCC
        )
    }
}
