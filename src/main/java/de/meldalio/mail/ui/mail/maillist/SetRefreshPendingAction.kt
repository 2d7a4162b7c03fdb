/*
 * No-argument callback that marks the given refresh state pending through
 * setRefreshPending(refreshState, true).
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class SetRefreshPendingAction(
    private val refreshState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setRefreshPending(refreshState, true)
    }
}
