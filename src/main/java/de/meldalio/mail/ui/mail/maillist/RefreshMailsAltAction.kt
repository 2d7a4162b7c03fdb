/*
 * Each call passes the held view model, UI state and selection flag to refreshMails and does
 * nothing else.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class RefreshMailsAltAction(
    private val viewModel: MailListViewModel,
    private val state: State<MailListUiState>,
    private val selected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        refreshMails(viewModel, state, selected)
    }
}
