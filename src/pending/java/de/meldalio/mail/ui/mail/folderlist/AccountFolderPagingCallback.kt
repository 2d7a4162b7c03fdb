/*
 * Narrows a five-argument paging callback to account and folder, always supplying 0,
 * PagingConstants.LOCAL_PAGE_SIZE and an empty string.
 */
package de.meldalio.mail.ui.mail.folderlist

import jg.PagingConstants
import de.meldalio.mail.common.AccountId as MailAccount

private class AccountFolderPagingCallback(
    private val onPage: (MailAccount, String, Int, Int, String) -> Unit
) : (MailAccount, String) -> Unit {
    override fun invoke(account: MailAccount, folder: String) =
        onPage(account, folder, 0, PagingConstants.LOCAL_PAGE_SIZE, "")
}
