/*
 * A no-argument callback that switches selection on by passing true to setSelectionActive for the
 * shared nullable flag state.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class EnableFlagCallback(
    private val shown: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        setSelectionActive(shown, true)
    }
}
