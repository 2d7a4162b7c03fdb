/*
 * Handles a tap on a mail list item: in selection mode it loads more or selects the item, and in
 * normal mode it opens the item's path unless readOnly is set.
 */
package de.meldalio.mail.ui.mail.folderlist

import rg.MailItem
import de.meldalio.mail.common.AccountId as MailAccount

private class MailClickAction(
    private val selectionMode: Boolean,
    private val pagingEnabled: Boolean,
    private val item: MailItem,
    private val pageThreshold: Int,
    private val onLoadMore: () -> Unit,
    private val onItemSelected: ((String) -> Unit)?,
    private val readOnly: Boolean,
    private val onOpenFolder: (MailAccount, String) -> Unit,
    private val account: MailAccount
) : () -> Unit {
    override fun invoke() {
        if (selectionMode) {
            // Items at or past the threshold trigger loading instead of selection
            if (pagingEnabled && item is MailItem.Indexed && item.position >= pageThreshold) {
                onLoadMore()
                return
            }
            // A null onItemSelected makes the tap do nothing, and returning here keeps selection
            // mode from opening folders.
            onItemSelected?.invoke(item.path)
            return
        }

        if (!readOnly) {
            onOpenFolder(account, item.path)
        }
    }
}
