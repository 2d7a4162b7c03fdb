package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import model.FolderInfo
import composer.MailAccount
import kotlin.jvm.internal.Lambda

// Starts a reply to the first selected mail of the search result
class ReplyActionLauncher(
    val searchState: State<MailListSearchState>,
    val viewModel: MailListSearchViewModel,
    val onFolderAction: (MailAccount, String, FolderInfo, () -> Unit) -> Unit,
    val state: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Only the first selected folder is used; with none selected nothing happens.
        val item = getSearchStateValue(searchState).folders.find { it.isSelected }
        if (item != null) {
            val displayName = item.displayName
            val path = item.path!!
            // Inner displayName comes from the callback, shadowing the folder's; account is reread
            // when it fires.
            viewModel.performFolderAction(displayName, path, item.account) { displayName ->
                onFolderAction(
                    getSearchStateValue(searchState).account,
                    displayName,
                    FolderInfo.REPLY
                ) {
                    // Resets only once onFolderAction reports completion.
                    resetMailSelection(viewModel, state)
                }
            }
        }
    }
}
