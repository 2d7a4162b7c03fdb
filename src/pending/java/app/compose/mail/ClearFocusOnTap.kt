/*
 * Handles one tap by clearing the focus state.
 */
package app.compose.mail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.compose.RecipientType

internal class ClearFocusOnTap(
    private val focusField: MutableState<RecipientType?>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // The tap offset is ignored, and null is stored through setContactInputValue.
        setContactInputValue(focusField, null)
    }
}
