/*
 * Lets the caller choose the selection flag: the Boolean argument is written to the shared
 * selection state through setSelectionActive, so passing false turns selection off.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class SetSelectionActiveFunction(
    private val selectionState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        setSelectionActive(selectionState, active)
    }
}
