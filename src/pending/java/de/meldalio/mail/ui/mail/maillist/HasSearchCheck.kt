/*
 * Reports whether the current folder has a search set; a null folder or a null search both give
 * false.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State

class HasSearchCheck(
    private val mailListState: State<MailListItem2>
) : () -> Boolean {
    override fun invoke(): Boolean {
        val folder = getMailListState(mailListState).folder
        return folder?.search != null
    }
}
