/*
 * Callback that only shows the menu, by setting the given menu state to true through setMenuShown.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class MenuShownOnAction(
    private val menuState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setMenuShown(menuState, true)
    }
}
