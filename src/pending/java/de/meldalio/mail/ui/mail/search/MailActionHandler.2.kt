/*
 * Runs an item action chosen by integer id after checking the current search state. If the check
 * fails it calls onBlocked and shows an error asking the user to select a mail first. Otherwise
 * the view model runs the action with a FilterApplyCallback bound to the same view model.
 */
package de.meldalio.mail.ui.mail.search

import android.content.Context
import en.MessageType
import strings.AppStrings
import t0.b3_2
import n0.p2_2
import xh.showMessage

internal class MailActionHandler2(
    private val viewModel: MailListSearchViewModel,
    private val onBlocked: () -> Unit,
    private val context: Context,
    private val messageHost: p2_2,
    private val searchState: b3_2<SearchState>,
) : (Int, String?) -> Unit {
    override fun invoke(action: Int, mailId: String?) {
        // singleOrNull returns null when no item or more than one item has this id; with two
        // matching items, for example, missingFolder becomes true.
        val selected = getSearchState(searchState).items().singleOrNull { it.id() == action }
        val missingFolder = selected?.folder() == null

        // Refuse the action unless exactly one matching item with a folder exists or the view model allows it
        if (!getSearchState(searchState).isBusy() && missingFolder && !viewModel.canHandleAction()) {
            onBlocked()
            showMessage(
                messageType = MessageType.ERROR,
                message = context.getString(AppStrings.selectMailFirst),
                messageHostState = messageHost,
            )
            return
        }

        viewModel.runItemAction(action, FilterApplyCallback(viewModel))
    }
}
