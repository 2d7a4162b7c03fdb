package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.search.SearchParameters
import app.uicommon.composable.TopAppBar
import app.uicommon.sheet.SheetMode
import search.SearchActionData
import search.SearchConfig
import search.SearchStatus

/**
 * The screens' top bar under the argument names the mail and folder lists use, laid out by the
 * app's [TopAppBar].
 *
 * The navigation icon is back when [onNavigationClick] is given, or [onBackClick] with
 * [showNavigationIcon] set; in [isEditMode] the navigation click is a check mark that ends the
 * edit. [actions] and [appBarActions] are shown together, hidden ones left out and those without
 * an icon put in the overflow menu. The search action comes from [search] (the mail list: its
 * click hands on the query) or [searchActionData] (the folder list: its click reports
 * [SearchStatus.Open]), and is offered only while [isSearchVisible] and the search allow it.
 * The stand-in draws nothing, so [elevated] has no effect; the title has no click of its own, so
 * [onTitleClick] is not called.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun AppTopBar(
    title: String? = null,
    subtitle: String? = null,
    showNavigationIcon: Boolean = false,
    onBackClick: (() -> Unit)? = null,
    onNavigationClick: (() -> Unit)? = null,
    onCheckClick: (() -> Unit)? = null,
    onTitleClick: (() -> Unit)? = null,
    actions: List<TopBarAction>? = null,
    appBarActions: List<AppBarAction> = emptyList(),
    isEditMode: Boolean = false,
    isSearchVisible: Boolean = true,
    elevated: Boolean = true,
    search: SearchConfig? = null,
    searchActionData: SearchActionData? = null,
) {
    val navigation = onNavigationClick ?: onBackClick.takeIf { showNavigationIcon }
    val barActions = SnapshotStateList<AppBarAction>()
    (actions.orEmpty() + appBarActions).filter { it.isVisible }.forEach { action ->
        barActions.add(
            if (action.overflow || action.icon != null) action
            else AppBarAction(
                title = action.title,
                contentDescription = action.contentDescription,
                icon = null,
                onClick = action.onClick,
                overflow = true,
                enabled = action.enabled,
                shouldShowTopDivider = action.shouldShowTopDivider,
                shouldShowCheckBox = action.shouldShowCheckBox,
                isChecked = action.isChecked,
                testTag = action.testTag,
            )
        )
    }
    val searchParameters = when {
        search != null -> SearchParameters(
            mode = if (search.state.status == SearchStatus.Open) SheetMode.Open else SheetMode.Closed,
            query = search.state.query,
            onQueryChange = search.state.onQueryChange,
            onClose = search.state.onClose,
            onSearch = search.state.onSearch,
            searchEnabled = isSearchVisible && search.isEnabled,
            onModeChange = { mode -> if (mode == SheetMode.Open) search.onSearchClick(search.state.query) },
        )
        searchActionData != null -> SearchParameters(
            searchEnabled = isSearchVisible && searchActionData.isSearchEnabled,
            onModeChange = { mode ->
                searchActionData.searchStatusChanged(
                    if (mode == SheetMode.Open) SearchStatus.Open else SearchStatus.Closed
                )
            },
        )
        else -> SearchParameters()
    }
    TopAppBar(
        title = title,
        subtitle = subtitle,
        onBackClick = navigation.takeIf { !isEditMode },
        onCheckClick = onCheckClick ?: navigation.takeIf { isEditMode },
        showDrawer = false,
        actions = barActions,
        sheetState = searchParameters,
    )
}
