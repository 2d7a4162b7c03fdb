/*
 * Invoking it calls setMenuShown(menuState, true) on the menu state it was built with.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

/**
 * Action to show menu.
 */
class ShowMenuAction(
    private val menuState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setMenuShown(menuState, true)
    }
}
