/*
 * Composes the search screen by reading each needed field from the current search state and
 * passing them to MailListSearchScreen together with callbacks. The callbacks route user actions
 * to the view model or to the selection and discard-dialog flags. Two of the callbacks are stored
 * in the composer and reused until their flag argument changes, while the rest are built anew on
 * each run. The tracing calls at the start and end are paired, and both are guarded by n_2.K().
 */
package de.meldalio.mail.ui.mail.search

import de.meldalio.mail.ui.mail.maillist.MailListModel.MailListItem
import t0.b3_2
import t0.f1_2
import t0.l_2
import t0.n_2

class SearchContent(
    val viewModel: MailListSearchViewModel,
    val isSearchExpanded: Boolean,
    val selectionFlag: f1_2<Boolean>,
    val discardDialogFlag: f1_2<Boolean>,
    val outerChanged: Int,
    val searchState: b3_2<SearchState>
) : (l_2, Int) -> Unit {

    /**
     * Composes the search screen content.
     */
    override fun invoke(composer: l_2, changed: Int) {
        // With changed=6, 6 and 0x0b is 2, so the body is skipped after composer.B() if
        // composer.t() also returns true; with changed=4 the mask gives 0, and composition always
        // proceeds.
        if ((changed and 0x0b) == 0x02 && composer.t()) {
            composer.B()
            return
        }

        if (n_2.K()) {
            n_2.V(
                -1387170529,
                changed,
                -1,
                "de.meldalio.mail.ui.mail.search.MailListSearchRoute.<anonymous>.<anonymous>.<anonymous> (MailListSearchScreen.kt:293)"
            )
        }

        // Each field comes from its own getSearchStateValue call; a null selectedMail gives a null
        // id, and a null searchQuery becomes an empty string.
        val uiFolderState = getSearchStateValue(searchState).folderState
        val mails = getSearchStateValue(searchState).mails
        val selected = getSearchStateValue(searchState).selectedMail
        val selectedMailsId = selected?.id
        val hasMorePages = getSearchStateValue(searchState).hasMorePages
        val isRefreshing = getSearchStateValue(searchState).isRefreshing
        val isSelectionMode = getSelectionMode(selectionFlag)
        val selectionEnabled = getSearchStateValue(searchState).isSelectionEnabled
        val unreadCount = getSearchStateValue(searchState).unreadCount
        val isOffline = getSearchStateValue(searchState).isOffline
        val searchQuery = getSearchStateValue(searchState).searchQuery ?: ""
        val hasAttachments = getSearchStateValue(searchState).hasAttachments
        val isSearchEnabled = getSearchStateValue(searchState).isSearchEnabled

        // The lambda is kept in the composer and only recreated when its state key changes
        composer.e(1157296644)
        val selectionFlagChanged = composer.P(selectionFlag)
        var showBottomSheet = composer.f()
        if (selectionFlagChanged || showBottomSheet == l_2.a.a()) {
            showBottomSheet = { enabled: Boolean -> setSelectionMode(selectionFlag, enabled) }
            composer.H(showBottomSheet)
        }
        composer.M()

        // The Boolean argument is ignored, and every call goes to dismissSelection.
        val onDismissSelection: (Boolean) -> Unit = { viewModel.dismissSelection() }
        val onMailSwipeRead: (String) -> Unit = { mailId -> viewModel.onSwipeReadUnread(mailId) }
        // The same query string is passed as both text arguments.
        val onSearch: (String) -> Unit = { query ->
            submitSearchQueryFromUi(viewModel, selectionFlag, query, query)
        }
        // Only the item id is used; the Boolean is ignored, and openMail always receives false.
        val onMailClick: (MailListItem, Boolean) -> Unit = { mail, _ ->
            viewModel.openMail(mail.id, false)
        }
        composer.e(1157296644)
        val discardDialogFlagChanged = composer.P(discardDialogFlag)
        var onDiscardSelection = composer.f()
        if (discardDialogFlagChanged || onDiscardSelection == l_2.a.a()) {
            onDiscardSelection = { setDiscardDialogVisible(discardDialogFlag, true) }
            composer.H(onDiscardSelection)
        }
        composer.M()

        // With outerChanged=0x70, shifting right by 3 gives 0x0e, the mask keeps 0x0e, and or-ing
        // with 0x40c30 yields 0x40c3e as the flags argument.
        MailListSearchScreen(
            isSearchExpanded,
            false,
            uiFolderState,
            true,
            isRefreshing,
            mails,
            selectedMailsId,
            { viewModel.searchMails() },
            { index: Int -> viewModel.attemptLoadingMoreData(index) },
            hasMorePages,
            isSelectionMode,
            selectionEnabled,
            showBottomSheet as (Boolean) -> Unit,
            onDismissSelection,
            onMailSwipeRead,
            onSearch,
            onMailClick,
            onDiscardSelection as () -> Unit,
            unreadCount,
            searchQuery,
            isOffline,
            { viewModel.onScrollToTop() },
            hasAttachments,
            true,
            null,
            isSearchEnabled,
            composer,
            (outerChanged shr 3 and 0x0e) or 0x40c30,
            0,
            27648,
            0
        )

        if (n_2.K()) {
            n_2.U()
        }
    }
}
