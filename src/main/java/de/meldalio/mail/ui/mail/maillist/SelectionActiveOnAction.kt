/*
 * Marks the shared selection state active; unlike EnableSelectionAction, it does not touch the
 * view model.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class SelectionActiveOnAction(
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setSelectionActive(selectionState, true)
    }
}
