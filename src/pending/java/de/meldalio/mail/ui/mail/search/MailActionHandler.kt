package de.meldalio.mail.ui.mail.search

import android.content.Context
import androidx.compose.runtime.State
import en.t1_2
import n0.p2_2
import strings.AppStrings
import snackbar.SnackbarHelper

internal class MailActionHandler(
    private val viewModel: MailListSearchViewModel,
    private val context: Context,
    private val snackBarHostState: p2_2,
    private val searchState: State<MailListSearchState>
) : (Int, String) -> Unit {

    override fun invoke(folderAction: Int, itemId: String) {
        handleMailAction(folderAction, itemId)
    }

    private fun handleMailAction(folderAction: Int, itemId: String) {
        // folderAction is matched against folder ids. No match, or several matches, leave
        // targetFolder null.
        val targetFolder = getSearchStateValue(searchState).folders().singleOrNull { it.id() == folderAction }
        // true when the target folder has no path and canShowSnackBar() is false
        val isOnlineActionRequired = targetFolder?.path()?.let {
            false
        } ?: !viewModel.canShowSnackBar()
        if (isOnlineActionRequired) {
            SnackbarHelper.show(
                t1_2.h,
                context.getString(AppStrings.offline_mode_unavailable_action_folder),
                snackBarHostState
            )
            return
        }
        // Runs only when the offline snackbar was not shown. ItemStateUpdater receives the
        // per-item selection changes.
        viewModel.performMailAction(folderAction, ItemStateUpdater(viewModel))
    }
}
