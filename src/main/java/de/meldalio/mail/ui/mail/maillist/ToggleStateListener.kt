/*
 * Turns a Boolean callback into a call to setDialogVisible, passing the held dialog state along
 * with each value.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class ToggleStateListener(
    private val dialogVisible: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        setDialogVisible(dialogVisible, visible)
    }
}
