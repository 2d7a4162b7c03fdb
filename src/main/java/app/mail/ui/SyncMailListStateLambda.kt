/*
 * Sets whether the mail list is visible from the current ListType, and the rule depends on the
 * window size read from AppState at each call.
 */
package app.mail.ui

import app.mail.model.ListType
import app.ui.state.AppState
import androidx.compose.runtime.MutableState

private class SyncMailListStateLambda(
    private val isMailListVisible: MutableState<Boolean>,
    private val appState: AppState
) : suspend (ListType) -> Unit {
    override suspend fun invoke(state: ListType) {
        // In an expanded window MailList shows the list as well as FolderList does, while in a
        // compact window only FolderList does.
        isMailListVisible.value = if (appState.isExpandedWindow) {
            state == ListType.FolderList || state == ListType.MailList
        } else {
            state == ListType.FolderList
        }
    }
}
