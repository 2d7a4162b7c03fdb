/*
 * Reports whether the current folder is in selection mode; a null folder counts as false because
 * of the == true comparison.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State

class SelectionModeCheck(
    private val mailListState: State<MailListItem2>
) : () -> Boolean {
    override fun invoke(): Boolean {
        val folder = getMailListState(mailListState).folder
        return folder?.isSelectionMode == true
    }
}
