/*
 * Only calls setMenuShown with true on the held flag. The view model is not involved.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

internal class ShowSelectionAction(private val selected: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setMenuShown(selected, true)
    }
}
