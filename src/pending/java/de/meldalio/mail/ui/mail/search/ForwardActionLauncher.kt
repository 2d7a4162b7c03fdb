package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import model.FolderInfo
import composer.MailAccount
import kotlin.jvm.internal.Lambda

// Starts forwarding the first selected mail of the search result
class ForwardActionLauncher(
    val searchState: State<MailListSearchState>,
    val viewModel: MailListSearchViewModel,
    val onFolderAction: (MailAccount, String, FolderInfo, () -> Unit) -> Unit,
    val state: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // With no selected folder the forward is skipped; several selected means the first wins.
        val item = getSearchStateValue(searchState).folders.find { it.isSelected }
        if (item != null) {
            val displayName = item.displayName
            val path = item.path!!
            // The name handed to onFolderAction is the callback's value, and the account is read
            // at callback time.
            viewModel.performFolderAction(displayName, path, item.account) { displayName ->
                onFolderAction(
                    getSearchStateValue(searchState).account,
                    displayName,
                    FolderInfo.FORWARD
                ) {
                    // Selection is reset only after the forward flow completes.
                    resetMailSelection(viewModel, state)
                }
            }
        }
    }
}
