/*
 * Behaves the same as SelectionActiveOnAction: invoking it only marks the shared selection state
 * active and leaves the view model alone.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class SelectionActiveOnFlagAction(
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setSelectionActive(selectionState, true)
    }
}
