/*
 * Starts a reply for the first selected mail in the search results. When the view model hands back
 * a reply id, that id goes to onReply as a REPLY, and the selection resets once onReply runs the
 * completion lambda.
 */
package de.meldalio.mail.ui.mail.search

import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount
import t0.b3_2
import t0.f1_2

class ReplyToSelectedMail(
    val searchState: b3_2<SearchState>,
    val viewModel: MailListSearchViewModel,
    val onReply: (MailAccount, String, FolderInfo, () -> Unit) -> Unit,
    val selectionFlag: f1_2<Boolean>,
) : () -> Unit {

    /**
     * Initiates the reply flow for the first selected mail.
     */
    override fun invoke() {
        // If no mail is selected, nothing happens; if several are selected, only the first is
        // used.
        val selectedMail = getSearchStateValue(searchState).mails.find { it.isSelected } ?: return
        // folderId must be non-null, or the !! throws; the account is read again when the reply id
        // arrives.
        viewModel.startReply(
            selectedMail.mailId,
            selectedMail.folderId!!,
            selectedMail.messageIndex,
            { replyId: String ->
                onReply(
                    getSearchStateValue(searchState).account,
                    replyId,
                    FolderInfo.REPLY
                ) {
                    resetMailSelection(viewModel, selectionFlag)
                }
            }
        )
    }
}
