/*
 * Sends reply-all text through onReply, using the account from the current search state and
 * REPLY_ALL; invoke only forwards the body to replyAll.
 */
package de.meldalio.mail.ui.mail.search

import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount
import t0.b3_2
import t0.f1_2

class ReplyAllSender(
    val onReply: (MailAccount, String, FolderInfo, () -> Unit) -> Unit,
    val searchState: b3_2<SearchState>,
    val viewModel: MailListSearchViewModel,
    val selectionFlag: f1_2<Boolean>
) : (String) -> Unit {

    /**
     * Executes reply-all using the provided text.
     */
    fun replyAll(body: String) {
        onReply(
            getSearchStateValue(searchState).account,
            body,
            FolderInfo.REPLY_ALL
        ) {
            // Selection is reset only if onReply runs this completion lambda.
            resetMailSelection(viewModel, selectionFlag)
        }
    }

    override fun invoke(body: String) {
        replyAll(body)
    }
}
