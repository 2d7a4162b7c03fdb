/*
 * Composable body that reads the current SearchState and two Boolean state holders, builds the
 * callbacks and hands everything to MailListSearchScreen. Because searchState is read inside the
 * body, a new SearchState recomposes it. View-model callbacks are rebuilt on each run. The
 * selection and search-activation callbacks are remembered in the composition so that they keep
 * their identity.
 */
package de.meldalio.mail.ui.mail.search

import d0.ScreenState
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * All fields are fixed per instance; changedFlags holds the parent's change bits, which are
 * shifted into the flags passed to MailListSearchScreen.
 */
class MailListSearchContent(
    private val viewModel: MailListSearchViewModel,
    private val screenStateRef: Ref.ObjectRef<ScreenState>,
    private val isFabVisible: Boolean,
    private val isPullRefreshEnabled: Boolean,
    private val selectionModeState: MutableState<Boolean>,
    private val searchActiveState: MutableState<Boolean>,
    private val changedFlags: Int,
    private val searchState: State<SearchState>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // A masked value of 2 means the parameters are unchanged; the body runs unless that holds
        // and the composer is also allowed to skip.
        if ((changed and 0x0000000B) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2052821578,
                    changed,
                    -1,
                    "de.meldalio.mail.ui.mail.search.MailListSearchRoute.<anonymous>.<anonymous>.<anonymous> (MailListSearchScreen.kt:547)"
                )
            }
            // This read subscribes the scope to searchState.
            val state = searchState.getSearchStateValue()
            val folderListUiState = state.folderListUiState()
            val mailList = state.mailList()
            val selectedMail = state.selectedMail()
            val selectedMailId = selectedMail?.mailId()
            val isSearchEnabled = state.isSearchEnabled()
            // This and the other view-model wrappers are new objects on every run, unlike the two
            // remembered callbacks.
            val onSearchMails = SearchMailsReference(viewModel)
            val isRefreshing = state.isRefreshing()
            val onLoadMore = LoadMoreReference(viewModel)
            val isSelectionMode = selectionModeState.isSelectionMode()
            val onToggleFlag = SwipeReadUnreadReference(viewModel)
            val isLoadMoreEnabled = state.isLoadingMore()
            val canSendReadReceipt = state.canSendReadReceipt()
            // A null query reaches the screen as an empty string.
            val searchQuery = state.searchQuery().orEmpty()
            val onScrollToTop = ScrollToTopReference(viewModel)
            val isAccountSelectionEnabled = state.isSelectionEnabled()
            // Read from the shared ref on each run, so the screen gets whatever value was last
            // stored there.
            val screenState = screenStateRef.element
            val isSearchResultEmpty = state.isSearchResultEmpty()
            // Remembered callback, recreated only when the selection mode state changes
            composer.startReplaceableGroup(1157296644)
            val selectionChanged = composer.changed(selectionModeState)
            var rememberedSelectionCallback = composer.rememberedValue()
            // Composer.Empty marks the first composition of this group, so the callback is made
            // then or when a different state instance arrives.
            if (selectionChanged || rememberedSelectionCallback == Composer.Empty) {
                rememberedSelectionCallback = SetFlagCallback(selectionModeState)
                composer.updateRememberedValue(rememberedSelectionCallback)
            }
            composer.endReplaceableGroup()
            val onSelectionToggled = rememberedSelectionCallback as (Boolean) -> Unit
            val onRefresh = RefreshMailListCallback(viewModel)
            // Unlike the other per-run callbacks, it also captures selectionModeState.
            val onSearchTextChanged = SearchTextSubmitCallback(viewModel, selectionModeState)
            val onToggleListSelection = MailToggleCallback(viewModel)
            // Remembered callback, recreated only when the search active state changes
            composer.startReplaceableGroup(1157296644)
            // Second remembered slot; it works like the first one, but it is keyed on
            // searchActiveState and stores an EnableFlagCallback.
            val searchActiveChanged = composer.changed(searchActiveState)
            var rememberedSearchCallback = composer.rememberedValue()
            if (searchActiveChanged || rememberedSearchCallback == Composer.Empty) {
                rememberedSearchCallback = EnableFlagCallback(searchActiveState)
                composer.updateRememberedValue(rememberedSearchCallback)
            }
            composer.endReplaceableGroup()
            val onEnterSearch = rememberedSearchCallback as () -> Unit
            // The Ints after composer are change-flag words. Example: changedFlags 0x90 shifted
            // right by 3 gives 0x12, so the first word becomes 0x02 or 0x40C00 or 0x10, which is
            // 0x40C12.
            MailListSearchScreen(
                isFabVisible,
                isPullRefreshEnabled,
                folderListUiState,
                false,
                isSearchEnabled,
                mailList,
                selectedMailId,
                onSearchMails,
                onLoadMore,
                isRefreshing,
                isSelectionMode,
                isLoadMoreEnabled,
                onSelectionToggled,
                onRefresh,
                onToggleFlag,
                onSearchTextChanged,
                onToggleListSelection,
                onEnterSearch,
                0,
                searchQuery,
                canSendReadReceipt,
                onScrollToTop,
                isAccountSelectionEnabled,
                true,
                screenState,
                isSearchResultEmpty,
                composer,
                // Forwards the parent's change flags for the first two parameters
                (changedFlags shr 0x3 and 0x0E) or 0x40C00 or (changedFlags shr 0x3 and 0x70),
                0,
                0x00000C00,
                0x00040000
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so the previously emitted content for this group is kept.
            composer.skipToGroupEnd()
        }
    }
}
