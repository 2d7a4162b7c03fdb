package app.compose.mail

import androidx.compose.runtime.MutableState
import app.compose.Settings

/** Schaltet den Cc/Bcc-Zustand um und setzt den Fokus auf den Betreff. */
class FocusSubjectAction(
    private val settings: Settings,
    private val focusState: MutableState<FocusField?>
) : () -> Unit {

    override operator fun invoke() {
        // The toggle runs first, and the subject focus is set afterwards.
        settings.toggleCcBccState(
            true
        )
        setFocusFieldValue(focusState, FocusField.SUBJECT)
    }
}
