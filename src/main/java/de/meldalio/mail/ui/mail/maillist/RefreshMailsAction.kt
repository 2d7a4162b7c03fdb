/*
 * On each call, this callback passes the held view model, observed UI state and selection flag to
 * refreshMails without changing them.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class RefreshMailsAction(
    private val viewModel: MailListViewModel,
    private val state: State<MailListUiState>,
    private val selected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        refreshMails(viewModel, state, selected)
    }
}
