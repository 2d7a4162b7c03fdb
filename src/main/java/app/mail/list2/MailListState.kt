/*
 * Immutable state for a mail list screen, where each method returns an altered copy and leaves the
 * receiver as it was, so callers must keep the returned value. It holds the loading flags, the
 * list of UI models, the selection toolbar state, a pending move, advertisement state, drafts
 * being synced and mail ids deleted locally. Fresh lists enter through refreshMails, which drops
 * ids in deletedMailIds and sets sending flags from draftsInSync, so calls to addDeletedMailIds or
 * setDraftInSync shape later refreshes. The single-mail updaters replace one MailUiModel by id and
 * change nothing when singleOrNull finds no match or more than one.
 */
package app.mail.list2

import pager.MailPagerState
import app.attachments.MailSelection
import app.mail.model.AdState
import app.mail.model.MailDetailUiModel
import app.mail.model.UiModel.MailUiModel
import app.mail.model.MoveMails
import app.mail.model.UiModel
import logging.Logger
import mail.model2.AccountEntity
import mail.model2.AdvertisingType

data class MailListState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isPageLoading: Boolean = false,
    val scrollToTop: Int = 0,
    val mails: List<UiModel>? = null,
    val isInSelectionMode: Boolean = false,
    val selectionState: SelectionToolbarState = SelectionToolbarState(),
    val scrollState: MailPagerState? = null,
    val resetDeleteState: Boolean = false,
    val displayMoreMailsRemotely: Boolean = false,
    val moveMails: MoveMails? = null,
    val advertisement: AdState = AdState(),
    val draftsInSync: Set<String> = emptySet(),
    val deletedMailIds: Set<String> = emptySet()
) {
    fun withRefreshing() = copy(isRefreshing = true)

    fun resetRefreshing() = copy(isRefreshing = false)

    fun withPageLoading() = copy(isPageLoading = true)

    fun resetPageLoading() = copy(isPageLoading = false)

    /**
     * scrollToTop is a counter rather than a flag: each request with current true increments it
     * (0, then 1, then 2), so repeated requests still produce unequal states. With current false
     * the same instance comes back.
     */
    fun requestScrollToTop(current: Boolean) : MailListState {
        if(current) {
            Logger.withTag("mailbox").i("Scrolling to top!")
            return copy(scrollToTop = scrollToTop + 1)
        }
        return this
    }

    fun resetScrollToTop() = copy(scrollToTop = 0)

    /**
     * Clears mails to null and empties deletedMailIds, but keeps draftsInSync, moveMails,
     * selectionState and advertisement.
     */
    fun withLoading() = copy(isLoading = true, isRefreshing = false, isPageLoading = false, scrollToTop = 0, mails = null, isInSelectionMode = false, deletedMailIds = emptySet())

    /**
     * Union of the old and new ids, so duplicates collapse: {a} plus [a, b] gives {a, b}.
     */
    fun addDeletedMailIds(mailIds: List<String>) = copy(deletedMailIds = buildSet { addAll(deletedMailIds); addAll(mailIds) })

    /**
     * Removes every entry whose id equals adId, whatever its type. A null mails list becomes an
     * empty list here, unlike the other updaters, which keep null.
     */
    fun removeAd(adId: String): MailListState {
        val newMails = mails?.toMutableList()
        newMails?.removeIf { it.id == adId }
        return copy(mails = newMails ?: emptyList())
    }

    fun clearAdvertisement() = copy(advertisement = advertisement.copy(refreshing = false))

    fun withAdvertisementDismissed() = copy(advertisement = advertisement.copy(refreshing = true))

    /**
     * A mail that already has a detail is left alone. Otherwise it is marked as loading, and
     * updateMailStatus later stores the detail and clears that flag.
     */
    fun markMailAsRead(mailId: String) : MailListState {
        if(mails?.any { it is MailUiModel && it.id == mailId && it.detail != null } == true) {
            return this
        }
        val newMails = mails?.toMutableList()
        newMails?.filterIsInstance<MailUiModel>()?.singleOrNull { it.id == mailId }?.let {
            val newMail = it.copy(isDetailLoading = true)
            newMails[newMails.indexOfFirst { it.id == newMail.id }] = newMail
        }
        return this.copy(mails = newMails)
    }

    fun withResetDeleteState() = copy(resetDeleteState = true)

    fun resetDeleteState() = copy(resetDeleteState = false)

    fun resetMails() = copy(displayMoreMailsRemotely = false)

    /**
     * Banner advertising wins only when the folder path is exactly "INBOX". Otherwise inbox
     * advertising applies in any folder if enabled, and failing both, display is turned off while
     * the previous advertisingType is kept.
     */
    fun withAdvertisementForFolder(account: AccountEntity, selectedFolderPath: String): MailListState {
        if(account.getIsBannerAdvertisingShown() && selectedFolderPath == "INBOX") {
            return copy(advertisement = advertisement.copy(advertisingType = AdvertisingType.BANNER, displayed = true))
        } else if(account.getIsInboxAdvertisingShown()) {
            return copy(advertisement = advertisement.copy(advertisingType = AdvertisingType.INBOX, displayed = true))
        }
        return copy(advertisement = advertisement.copy(displayed = false))
    }

    fun withDisplayMoreMailsRemotely() = copy(displayMoreMailsRemotely = true)

    /**
     * The count is the id list size when ids are given, otherwise mailCount: ids [a, b] with
     * mailCount 10 give 2.
     */
    fun setMoveMails(mailIds: List<String>?, mailCount: Int, sourceFolder: String): MailListState {
        val moveMails = MoveMails(mailIds, mailIds?.size ?: mailCount, false, sourceFolder)
        return copy(moveMails = moveMails)
    }

    /**
     * Keeps the pending ids, count and source folder, defaulting to an empty list, 0 and "INBOX"
     * when nothing is pending, and passes true where setMoveMails passes false.
     */
    fun resetMoveMails(): MailListState {
        val moveMails = MoveMails(moveMails?.mailIds ?: emptyList<String>(), moveMails?.mailCount ?: 0, true, moveMails?.sourceFolder
            ?: "INBOX")
        return copy(moveMails = moveMails)
    }

    fun clearMoveMails() = copy(moveMails = null)

    fun setDraftInSync(draftMailId: String, isInSync: Boolean) : MailListState {
        val newDraftsInSync = draftsInSync.toMutableSet()
        if(isInSync) {
            newDraftsInSync.add(draftMailId)
        } else {
            newDraftsInSync.remove(draftMailId)
        }
        // In sync sets both sending fields to true. Out of sync sets them to null rather than
        // false.
        val sendingInProgress = if(isInSync) true else null
        val newMails = mails?.toMutableList()
        newMails?.filterIsInstance<MailUiModel>()?.singleOrNull { it.id == draftMailId }?.let {
            val newMail = it.copy(isInSendingProcess = sendingInProgress, isSendingInProgress = sendingInProgress)
            newMails[newMails.indexOfFirst { it.id == newMail.id }] = newMail
        }
        return this.copy(mails = newMails, draftsInSync = newDraftsInSync)
    }

    fun removeDeletedMailIds(mailIds: List<String>): MailListState {
        val newDeletedMailIds = deletedMailIds.toMutableSet()
        newDeletedMailIds.removeAll(mailIds.toSet())
        return copy(deletedMailIds = newDeletedMailIds)
    }

    /**
     * Example: with deletedMailIds {x}, the incoming list [x, y] becomes [y]. The draftsInSync
     * branch is checked first, so a syncing draft always gets isInSendingProcess false and
     * isSendingInProgress true, even with keepInSendingProcess. isRefreshing is left unchanged.
     */
    fun refreshMails(mails: List<UiModel>, keepInSendingProcess: Boolean = false) = copy(isLoading = false, mails = mails
        .filter { it.id !in deletedMailIds }
        .map {
            when {
                it is MailUiModel && it.id in draftsInSync -> it.copy(isInSendingProcess = false, isSendingInProgress = true)
                it is MailUiModel && it.isInSendingProcess != null && !keepInSendingProcess -> it.copy(isInSendingProcess = null, isSendingInProgress = null)
                else -> it
            }
        })

    /**
     * Stores the given detail, which may be null, and always clears isDetailLoading.
     */
    fun updateMailStatus(mailId: String, detail: MailDetailUiModel?): MailListState {
        val newMails = mails?.toMutableList()
        newMails?.filterIsInstance<MailUiModel>()?.singleOrNull { it.id == mailId }?.let {
            val newMail = it.copy(isDetailLoading = false, detail = detail)
            newMails[newMails.indexOfFirst { it.id == newMail.id }] = newMail
        }
        return this.copy(mails = newMails)
    }

    fun clearSelection() = copy(isInSelectionMode = false, selectionState = selectionState.reset())

    fun updateSelection(selectionManager: MailSelection, mails: List<UiModel>?): MailListState {
        // This is true only when exactly one mail remains selected and a selected mail in the
        // passed list, not the state's own mails, has more than one recipient.
        val isMoreThanOneRecipient = selectionManager.remaining == 1 && mails?.filterIsInstance<MailUiModel>()?.filter { selectionManager.contains(it.id) }?.any { it.isMoreThanOneRecipient } == true
        return copy(
            selectionState = selectionState.copy(
                selectedMailCount = selectionManager.remaining,
                shouldShowSingleMailSelectedActions = selectionManager.remaining <= 1,
                shouldShowReplyToAllRecipient = isMoreThanOneRecipient && selectionManager.remaining == 1,
                allMailsSelected = selectionManager.isEmptyAndComplete,
                isMoreThanOneRecipient = isMoreThanOneRecipient,
                isAppBarActionEnabled = selectionManager.remaining > 0
            )
        )
    }

}
