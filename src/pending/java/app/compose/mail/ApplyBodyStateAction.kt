/*
 * A no-argument callback that passes the six captured focus state holders, in the order they were
 * given, together with FocusField.BODY to applyFocus.
 */
package app.compose.mail

import androidx.compose.runtime.MutableState

/** Setzt den Fokus auf den Nachrichtentext. */
class ApplyBodyStateAction(
    private val a: MutableState<FocusField?>,
    private val b: MutableState<FocusField?>,
    private val c: MutableState<FocusField?>,
    private val d: MutableState<FocusField?>,
    private val e: MutableState<FocusField?>,
    private val f: MutableState<FocusField?>
) : () -> Unit {

    override operator fun invoke() {
        // The order a to f must match the parameter order of applyFocus; swapping two holders
        // would hand them to the wrong parameters.
        applyFocus(
            a,
            b,
            c,
            d,
            e,
            f,
            FocusField.BODY
        )
    }
}
