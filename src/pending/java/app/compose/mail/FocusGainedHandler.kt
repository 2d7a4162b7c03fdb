/*
 * A focus-change callback that, on true, stores FocusField.BCC in the focus state and then reports
 * RecipientType.BCC through onRecipientFocused. On false it does nothing.
 */
package app.compose.mail

import androidx.compose.runtime.MutableState
import app.compose.RecipientType
import app.compose.Settings

/** Merkt bei Fokuserhalt die Blindkopie als aktiven Eingabebereich. */
class FocusGainedHandler(
    private val settings: Settings,
    private val focusState: MutableState<FocusField?>
) : Function1<Boolean, Unit> {

    override operator fun invoke(it: Boolean) {
        if (it) {
            // The local focus value is set before settings is notified.
            setFocusFieldValue(focusState, FocusField.BCC)
            settings.onRecipientFocused(RecipientType.BCC)
        }
    }
}
