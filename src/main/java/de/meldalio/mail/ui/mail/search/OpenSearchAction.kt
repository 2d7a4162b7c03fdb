/*
 * Callback that calls setMoveDialogVisible with the move-dialog flag and true on each invoke.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

class OpenSearchAction(private val moveDialogFlag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = setMoveDialogVisible(moveDialogFlag, true)
}
