/*
 * A focus-change callback that, when it receives true, first calls toggleCcBccState(true) on
 * settings and then stores FocusField.BODY in the focus state.
 */
package app.compose.mail

import androidx.compose.runtime.MutableState
import app.compose.Settings

/** Merkt bei Fokuserhalt den Nachrichtentext als aktiven Eingabebereich. */
class BodyFocusHandler(
    private val settings: Settings,
    private val focusState: MutableState<FocusField?>
) : Function1<Boolean, Unit> {

    override operator fun invoke(it: Boolean) {
        // When the argument is false nothing changes, so the stored focus field keeps its previous
        // value.
        if (it) {
            settings.toggleCcBccState(
                true
            )
            setFocusFieldValue(focusState, FocusField.BODY)
        }
    }
}
