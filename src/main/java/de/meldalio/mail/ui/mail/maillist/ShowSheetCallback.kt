/*
 * A no-argument callback that calls setRefreshPending with true on the shared nullable flag state.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class ShowSheetCallback(
    private val shown: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        setRefreshPending(shown, true)
    }
}
