/*
 * Passes the given dialog-shown state and true to setDialogShown when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.MutableState

class SetVisibleAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = setDialogShown(state, true)
}
