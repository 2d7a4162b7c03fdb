/*
 * Takes a Boolean and passes it straight to setSelectionActive for the shared nullable flag state,
 * so both true and false reach it.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class SelectionFlagCallback(
    private val shown: MutableState<Boolean?>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        setSelectionActive(shown, enabled)
    }
}
