/*
 * Renders mail search results and routes every user action to MailListSearchViewModel or to
 * navigation callbacks. MailListSearchRoute collects the view model's uiState. On a tablet it
 * builds a list-detail layout with a separate detail pane; on a phone it builds a single scaffold
 * that swaps between the result list and an open mail. Selection mode, the move dialog, the
 * expanded detail and a few dialog flags are local composable state. The selection contents, the
 * dialogs driven by uiState and the one-shot isSnackbarPending flag live in the view model.
 * MailListSearchScreen turns the search status into an empty state, a spinner or MailList, and
 * MailSelectionTopBar builds the selection toolbar from SelectionToolbarState.
 */
package de.meldalio.mail.ui.mail.search

import account.Account
import app.loadstate.MailAction as ComposeAction
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import appconfig.LocalExternalLinkHandler
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import de.meldalio.mail.ui.mail.maillist.MailList
import de.meldalio.mail.ui.mail.maillist.MailListItem
import de.meldalio.mail.ui.mail.maillist.SelectionToolbarState
import maildetail.MailDetailPane
import maildetail.MailDetailScreen
import maildetail.mailDetailTopBarActions
import mailutil.resolveFolderPath
import movemail.MoveMailDialog
import resources.R
import searchbar.SearchBarState
import searchbar.SearchBarStatus
import snackbar.StorageLocationLauncher
import snackbar.showSnackbar
import theme.OverlayColor
import uikit.AppDialog
import uikit.AppTopBar
import uikit.ListDetailLayout
import uikit.LoadingIndicator
import uikit.SearchScaffold
import uikit.SearchScope
import uikit.SearchScopeTabs
import uikit.SnackbarActionType
import uikit.TopBarAction

/**
 * Reads uiState on each recomposition, picks the tablet or phone layout, then composes the dialogs
 * and one-shot effects after it. The lambdas built here read uiState through the delegated
 * property at the moment they run. A tap therefore acts on the latest state, not on the state from
 * when the lambda was created.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MailListSearchRoute(
    mailListSearchViewModel: MailListSearchViewModel,
    isTablet: Boolean,
    isLandscape: Boolean,
    onBackClick: () -> Unit,
    navigateToComposeMailWithAction: (Account, String, ComposeAction, () -> Unit) -> Unit,
    navigateToComposeMailOnToRecipientClick: (Account, String) -> Unit,
    snackbarHostState: SnackbarHostState,
    navController: NavHostController? = null,
    isSplitScreen: Boolean,
    onViewAppearedEvent: (String) -> Unit,
    onPrintMail: (Account, String) -> Unit,
    onShowFabButton: (Boolean) -> Unit,
) {
    // Resolves snackbar string resources outside stringResource and launches the storage location.
    // It is also handed to the view model on attachment clicks.
    val context = LocalContext.current
    // Used only by the external link dialog, through the callback given to
    // onExternalLinkDialogConfirm.
    val externalLinkHandler = LocalExternalLinkHandler.current

    // collectAsState without an initial value reads a StateFlow. Each new value recomposes the
    // route, and all layout, dialog and snackbar decisions below derive from it.
    val uiState by mailListSearchViewModel.uiState.collectAsState()
    // This scope is tied to the composition. It is handed to every showSnackbar call in this
    // route, including the follow-up message shown when the storage location can't be opened.
    val coroutineScope = rememberCoroutineScope()

    // rememberSaveable keeps selection mode, the expanded detail and the move dialog across
    // configuration changes. The outbox offline dialog uses plain remember, so it is not restored.
    var isSelectionMode by rememberSaveable { mutableStateOf(false) }
    var isMailDetailExpanded by rememberSaveable { mutableStateOf(false) }
    var showMoveDialog by rememberSaveable { mutableStateOf(false) }
    var showOutboxOfflineDialog by remember { mutableStateOf(false) }

    // The view model's selection is cleared as well as the local flag, so re-entering selection
    // mode doesn't bring back old checks.
    fun exitSelectionMode() {
        // Called by Back in selection mode, the selection bar's close button, mark read or unread,
        // a selection delete, the compose actions, a confirmed delete dialog and a plain-text
        // snackbar.
        mailListSearchViewModel.clearSelection()
        isSelectionMode = false
    }

    // A null messageId means the current selection. swipeDeleteMessageId stays "" unless the
    // delete came from a swipe. The delete dialog reads that id to pick its folder and message, so
    // non-swipe callers must leave it empty.
    fun deleteMails(messageId: String? = null, swipeDeleteMessageId: String = "") {
        // A selection delete checks for confirmation with "" as the id.
        if (mailListSearchViewModel.isDeleteConfirmationRequired(messageId ?: "")) {
            // Only the dialog is shown here. The actual delete waits for confirmDelete in the
            // delete dialog's confirm action further down. Selection and open-mail deletes hand
            // over "" as the swipe id.
            mailListSearchViewModel.setDeleteDialogVisible(swipeDeleteMessageId = swipeDeleteMessageId)
        } else if (messageId == null) {
            // Only a selection delete leaves selection mode. Swipe and open-mail deletes keep the
            // current mode.
            mailListSearchViewModel.deleteMails()
            exitSelectionMode()
        } else {
            // A single-mail delete that needs no confirmation runs at once, and selection mode is
            // left as it is.
            mailListSearchViewModel.deleteMails(messageId)
        }
    }

    if (isSelectionMode) {
        // Registered only while selection mode is on, so Back leaves selection mode and clears the
        // selection. With the flag off, Back goes to whatever handler is registered below this
        // one.
        BackHandler { exitSelectionMode() }
    }

    // The snackbar is shown only while the pending flag is set. The flag is cleared right after
    // scheduling, so later recompositions with the same message don't show it again.
    uiState.snackbarMessage?.let { snackbarMessage ->
        if (mailListSearchViewModel.isSnackbarPending) {
            // messageRes is treated as a format pattern, and formatArgs are spread into it in
            // order.
            val message = String.format(context.getString(snackbarMessage.messageRes), *snackbarMessage.formatArgs)
            // Only a Retry action gets a visible label. Any other action type, or no action at
            // all, passes null as the label.
            val actionLabel = if (snackbarMessage.action?.type == SnackbarActionType.Retry) {
                stringResource(id = R.string.retry)
            } else {
                null
            }
            // Arguments in order are the scope, the formatted text, the host state, the action
            // callback, the label and a dismiss callback that reports the dismissal to the view
            // model.
            showSnackbar(
                coroutineScope,
                message,
                snackbarHostState,
                {
                    // A null action type, or a type with no branch here, makes the action callback
                    // do nothing.
                    when (snackbarMessage.action?.type) {
                        SnackbarActionType.Retry -> mailListSearchViewModel.refreshSearch()
                        // If the storage location can't be opened, a second snackbar reports that,
                        // without an action.
                        SnackbarActionType.NavigateToAttachmentStorageLocation ->
                            if (!StorageLocationLauncher(context).launch()) {
                                // This follow-up message has no action label. Its dismissal is
                                // reported the same way as the first snackbar's.
                                showSnackbar(
                                    coroutineScope,
                                    context.getString(R.string.storage_location_unavailable),
                                    snackbarHostState,
                                    onDismiss = { mailListSearchViewModel.onSnackbarDismissed() },
                                )
                            }
                    }
                },
                actionLabel,
                { mailListSearchViewModel.onSnackbarDismissed() },
            )
            // This must run in the same pass as showSnackbar, or every recomposition would queue
            // the message again.
            mailListSearchViewModel.isSnackbarPending = false
        }
    }

    // Lifecycle of the current owner, read again on each recomposition. A different owner re-keys
    // the effect below.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    var lifecycleEvent by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // The observer is keyed to the lifecycle and removed on dispose, so a new lifecycle owner
    // never leaves an old observer registered.
    DisposableEffect(lifecycle) {
        // The observer records every event but forwards only resume. Resume fires each time the
        // screen returns to the foreground, not just on first display.
        val observer = LifecycleEventObserver { _, event ->
            lifecycleEvent = event
            if (event == Lifecycle.Event.ON_RESUME) {
                // Only ON_RESUME is reported, and its name ("ON_RESUME") is passed on as the
                // event.
                onViewAppearedEvent(event.name)
            }
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    // Read on each composition, and the permission list below is chosen from it.
    val sdkInt = Build.VERSION.SDK_INT
    // Media access differs by API level. 33 and up uses the three granular media permissions, 30
    // to 32 asks for read only, and below 30 asks for write access as well.
    val storagePermissionState =
        rememberMultiplePermissionsState(
            if (sdkInt >= 33) {
                listOf(
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_AUDIO",
                )
            } else if (sdkInt >= 30) {
                listOf("android.permission.READ_EXTERNAL_STORAGE")
            } else {
                listOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                )
            }
        )

    // Only the tablet detail pane reads this flag. It is set when the system asks for a rationale
    // and cleared by that pane's dismiss callback.
    var showStoragePermissionHint by remember { mutableStateOf(false) }

    // Shared by the tablet detail top bar's download action and the tablet detail pane's download
    // callback. There are three outcomes. If everything is already granted, the view model
    // proceeds. If a rationale is due, the hint is shown instead of asking. Otherwise the system
    // permission dialog is launched.
    fun requestStoragePermission() {
        // Nothing needs asking, so the view model is told straight away.
        if (storagePermissionState.allPermissionsGranted) {
            mailListSearchViewModel.onStoragePermissionGranted()
        } else if (storagePermissionState.shouldShowRationale) {
            // The hint is shown instead of launching a request while a rationale is due.
            showStoragePermissionHint = true
        } else {
            storagePermissionState.launchMultiplePermissionRequest()
        }
    }

    // A tablet fills four slots: the list top bar, the list content, the detail top bar and the
    // detail content. A phone gets one scaffold that shows either the list or the open mail.
    if (isTablet) {
        // List pane on one side, mail detail pane on the other
        ListDetailLayout(
            {
                if (!isSelectionMode) {
                    Row {
                        // Unlike the phone bar, this one carries no Select or Select all actions.
                        // Selection starts from a long press, or from the select callback handed
                        // to the detail top bar actions.
                        AppTopBar(
                            title = uiState.title,
                            subtitle = "",
                            onBackClick = onBackClick,
                            actions = null,
                            searchBarState = SearchBarState(
                                query = uiState.searchQuery,
                                status = SearchBarStatus.Open,
                                onQueryChange = { mailListSearchViewModel.onSearchQueryChange(it) },
                                onSearch = { mailListSearchViewModel.search() },
                                onClose = { mailListSearchViewModel.clearSearchQuery() },
                            ),
                        )
                    }
                } else {
                    // An empty string here counts, in MailSelectionTopBar, as a folder outside the
                    // excluded list, so spam marking stays possible.
                    val selectedFolderPath = uiState.selectedFolderPath ?: ""
                    // These flags use all() directly, so an empty selection makes both true.
                    // MailSelectionTopBar reads them only when selectedCount is not zero.
                    val areAllSelectedMailsRead = uiState.mails.filter { it.isSelected }.all { it.isRead }
                    val areAllSelectedMailsUnread = uiState.mails.filter { it.isSelected }.all { !it.isRead }
                    // Arguments follow MailSelectionTopBar's parameter order. They are no selected
                    // label, the folder, the two read flags and the toolbar state. Then come
                    // close, the select-all toggle, close-selection, mark read, mark unread,
                    // delete, move, spam and the three compose actions. The close-selection
                    // callback only drops the local flag and leaves the view model's selection as
                    // it is.
                    MailSelectionTopBar(
                        false,
                        selectedFolderPath,
                        areAllSelectedMailsRead,
                        areAllSelectedMailsUnread,
                        uiState.selectionToolbarState,
                        { exitSelectionMode() },
                        {
                            // Selecting or deselecting all also forces selection mode on.
                            mailListSearchViewModel.setAllMailsSelected(it)
                            isSelectionMode = true
                        },
                        { isSelectionMode = false },
                        {
                            // Marks the selected mails read through the view model, then leaves
                            // selection mode, which clears the selection.
                            mailListSearchViewModel.setSelectedMailsRead(true)
                            exitSelectionMode()
                        },
                        {
                            // Same pattern, marking the selection unread.
                            mailListSearchViewModel.setSelectedMailsRead(false)
                            exitSelectionMode()
                        },
                        { deleteMails() },
                        { showMoveDialog = true },
                        { mailListSearchViewModel.setSpamDialogVisible(true) },
                        {
                            // Reply, forward and reply-all act on the first selected mail in list
                            // order. With no selection they get "" as the message id.
                            navigateToComposeMailWithAction(
                                uiState.account,
                                uiState.mails.firstOrNull { it.isSelected }?.messageId ?: "",
                                ComposeAction.Reply,
                            ) { exitSelectionMode() }
                        },
                        {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                uiState.mails.firstOrNull { it.isSelected }?.messageId ?: "",
                                ComposeAction.Forward,
                            ) { exitSelectionMode() }
                        },
                        {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                uiState.mails.firstOrNull { it.isSelected }?.messageId ?: "",
                                ComposeAction.ReplyAll,
                            ) { exitSelectionMode() }
                        },
                    )
                }
            },
            {
                // The tabs switch between the current folder and all folders. They stay disabled
                // until a non-empty folder path is known. The tablet list passes isLandscape =
                // false and creates one list state for both scopes, so switching scope keeps a
                // single scroll position.
                Column {
                    // Folder names are shown only for the all-folders scope. A swipe delete passes
                    // the swiped id both as the message to delete and as the swipe id the delete
                    // dialog reads. The list counts as outbox only when the folder path equals
                    // "INBOX/OUTBOX".
                    SearchScopeTabs(
                        searchScope = uiState.searchScope,
                        onSearchScopeChange = { mailListSearchViewModel.onSearchScopeChange(it) },
                        isEnabled = !uiState.selectedFolderPath.isNullOrEmpty(),
                        content = {
                            MailListSearchScreen(
                                isSelectionMode = isSelectionMode,
                                isLoadingNextPage = uiState.isLoadingNextPage,
                                searchUIStatus = uiState.searchUIStatus,
                                isRefreshing = uiState.isRefreshing,
                                hasNextPage = uiState.hasNextPage,
                                mails = uiState.mails,
                                selectedMessageId = uiState.selectedMail?.messageId,
                                nextPage = { mailListSearchViewModel.loadNextPage(it) },
                                isTablet = isTablet,
                                isLandscape = false,
                                showFolderName = uiState.searchScope == SearchScope.AllFolders,
                                onLongPress = { isSelectionMode = true },
                                onSelectionEnableChange = { isSelectionMode = it },
                                onSwipeReadUnread = { mailListSearchViewModel.toggleReadState(it) },
                                onSwipeDelete = { deleteMails(messageId = it, swipeDeleteMessageId = it) },
                                onMailClick = { mail, isSelected -> mailListSearchViewModel.onMailClick(mail, isSelected) },
                                onOutboxMessageOffline = { showOutboxOfflineDialog = true },
                                folderPath = uiState.selectedFolderPath ?: "",
                                isOutboxFolder = uiState.selectedFolderPath == "INBOX/OUTBOX",
                                onScrollToTop = {},
                                isPullToRefreshEnabled = false,
                                showScrollToTop = true,
                                listState = rememberLazyListState(),
                                isSearchResult = true,
                            )
                        },
                    )
                }
            },
            {
                // The detail pane gets no top-bar actions in selection mode.
                val actions: List<TopBarAction>? = if (!isSelectionMode) {
                    // Value of the selected mail for this pass. The lambdas passed below read
                    // uiState.selectedMail again when they are invoked.
                    val selectedMail = uiState.selectedMail
                    // Takes both the mail's folder and its original folder. The result is the
                    // folder handed to mailDetailTopBarActions.
                    val folderPath = resolveFolderPath(
                        selectedMail?.folderPath,
                        uiState.selectedMail?.originalFolderPath,
                    )
                    // singleOrNull yields null when no detail, or more than one detail, has the
                    // current id. In that case the mail counts as having at most one recipient.
                    val hasMultipleRecipients =
                        (uiState.mailDetails.singleOrNull { it.id == uiState.currentMailDetailId }?.recipientCount ?: 0) > 1
                    // The mail is counted as available only when exactly one loaded detail matches
                    // the current id.
                    val isMailDetailAvailable =
                        uiState.mailDetails.singleOrNull { it.id == uiState.currentMailDetailId } != null
                    // A missing or ambiguous detail counts as having no attachments.
                    val hasAttachments =
                        uiState.mailDetails.singleOrNull { it.id == uiState.currentMailDetailId }?.hasAttachments == true
                    // Arguments are positional. The current detail and the selected mail are
                    // passed as lambdas, so the actions read them when tapped. Move and delete act
                    // on the open mail, delete with an empty swipe id. The select callback turns
                    // on selection mode, and download goes through requestStoragePermission.
                    mailDetailTopBarActions(
                        folderPath,
                        hasMultipleRecipients,
                        { uiState.currentMailDetail },
                        { uiState.selectedMail },
                        isMailDetailAvailable,
                        true,
                        hasAttachments,
                        uiState.selectedFolderPath ?: "",
                        { showMoveDialog = true },
                        { deleteMails(messageId = uiState.selectedMail?.messageId) },
                        { isSelectionMode = true },
                        { mailListSearchViewModel.onPreviousMail() },
                        { mailListSearchViewModel.onNextMail() },
                        { requestStoragePermission() },
                        {
                            // Reply and forward use the open mail's id, or "" if none, and pass
                            // exitSelectionMode as the trailing callback.
                            navigateToComposeMailWithAction(
                                uiState.account,
                                uiState.selectedMail?.messageId ?: "",
                                ComposeAction.Reply,
                            ) { exitSelectionMode() }
                        },
                        {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                uiState.selectedMail?.messageId ?: "",
                                ComposeAction.Forward,
                            ) { exitSelectionMode() }
                        },
                        { onPrintMail(uiState.account, mailListSearchViewModel.printableContent()) },
                        { mailListSearchViewModel.toggleReadState(uiState.selectedMail?.messageId ?: "") },
                        SearchBarState(status = SearchBarStatus.Open),
                    )
                } else {
                    null
                }
                // The detail top bar has no title and no navigation icon. In selection mode it
                // shows no actions either, because actions is null.
                AppTopBar(
                    title = null,
                    showNavigationIcon = false,
                    actions = actions,
                )
            },
            {
                // The detail content depends on the search status. Initial and NoResults both show
                // the same empty state with false, and Loading shows a spinner.
                Box(modifier = Modifier.fillMaxSize()) {
                    when (uiState.searchUIStatus) {
                        SearchUIStatus.Initial -> SearchEmptyState(false)
                        SearchUIStatus.Loading -> LoadingIndicator()
                        SearchUIStatus.NoResults -> SearchEmptyState(false)
                        // With results, the pane pages through mailDetails, and composing from it
                        // closes the detail through the trailing callback. Unlike the phone path,
                        // an attachment tap here stays on this screen.
                        SearchUIStatus.Results -> MailDetailPane(
                            { mailListSearchViewModel.onAttachmentClick(context, it, snackbarHostState, uiState.account) },
                            uiState.mailDetails,
                            uiState.mails,
                            uiState.snackbarMessage,
                            uiState.currentMailDetailId,
                            showToolbar = true,
                            showActions = true,
                            onComposeAction = { action ->
                                navigateToComposeMailWithAction(
                                    uiState.account,
                                    uiState.selectedMail?.messageId ?: "",
                                    action,
                                ) { mailListSearchViewModel.closeMailDetail() }
                            },
                            onRecipientClick = { recipient ->
                                navigateToComposeMailOnToRecipientClick(uiState.account, recipient)
                            },
                            snackbarHostState = snackbarHostState,
                            onPageChange = { mailListSearchViewModel.onMailDetailPageChange(it) },
                            onClose = { mailListSearchViewModel.closeMailDetail() },
                            onDownloadAttachments = { requestStoragePermission() },
                            showStoragePermissionHint = showStoragePermissionHint,
                            onStoragePermissionHintDismiss = { showStoragePermissionHint = false },
                        )

                        else -> {}
                    }
                    // Blocks the detail pane while mails are being selected
                    if (isSelectionMode) {
                        // A click handler with an empty action and no indication consumes taps, so
                        // the detail pane can't be used while mails are being selected.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = {},
                                )
                                .background(OverlayColor.copy(alpha = 0.5f))
                        )
                    }
                }
            },
        )
    } else {
        // On a phone, the top bar and the content both branch on selection mode and isMailOpened.
        // Both report FAB visibility through onShowFabButton during composition, so the callback
        // fires again on each recomposition of those slots.
        SearchScaffold(
            topBar = {
                if (!isSelectionMode) {
                    // With a mail open and no selection, this slot emits nothing, and the open
                    // mail is shown by MailDetailScreen in the content slot.
                    if (!uiState.isMailOpened) {
                        // The FAB is hidden while the result list is showing. It is shown in
                        // selection mode or while a mail is open.
                        onShowFabButton(false)
                        // Both entries go to the overflow menu and are disabled while the result
                        // list is empty.
                        val actions = ArrayList<TopBarAction>()
                        actions.add(
                            TopBarAction(
                                title = stringResource(id = R.string.select),
                                contentDescription = stringResource(id = R.string.select),
                                onClick = { isSelectionMode = true },
                                isInOverflowMenu = true,
                                isEnabled = uiState.mails.isNotEmpty(),
                                testTag = "app_top_bar_action_select",
                            )
                        )
                        // One tap marks every mail as selected in the view model and turns on
                        // selection mode.
                        actions.add(
                            TopBarAction(
                                title = stringResource(id = R.string.select_all),
                                contentDescription = stringResource(id = R.string.select_all),
                                onClick = {
                                    mailListSearchViewModel.setAllMailsSelected(true)
                                    isSelectionMode = true
                                },
                                isInOverflowMenu = true,
                                isEnabled = uiState.mails.isNotEmpty(),
                                testTag = "app_top_bar_action_select_all",
                            )
                        )
                        // Same search bar callbacks as the tablet list, with isFocused set to
                        // false and the two Select actions attached.
                        AppTopBar(
                            title = uiState.title,
                            subtitle = "",
                            onBackClick = onBackClick,
                            actions = actions,
                            searchBarState = SearchBarState(
                                query = uiState.searchQuery,
                                status = SearchBarStatus.Open,
                                isFocused = false,
                                onQueryChange = { mailListSearchViewModel.onSearchQueryChange(it) },
                                onSearch = { mailListSearchViewModel.search() },
                                onClose = { mailListSearchViewModel.clearSearchQuery() },
                            ),
                        )
                    }
                } else {
                    onShowFabButton(true)
                    val selectedFolderPath = uiState.selectedFolderPath ?: ""
                    // The selection must be non-empty. all() on an empty list is true, which would
                    // make both flags true at once.
                    val areAllSelectedMailsRead = uiState.mails.filter { it.isSelected }
                        .let { selected -> selected.isNotEmpty() && selected.all { it.isRead } }
                    val areAllSelectedMailsUnread = uiState.mails.filter { it.isSelected }
                        .let { selected -> selected.isNotEmpty() && selected.all { !it.isRead } }
                    // Same callbacks as the tablet selection bar. Only the read flags differ: here
                    // they are false for an empty selection.
                    MailSelectionTopBar(
                        false,
                        selectedFolderPath,
                        areAllSelectedMailsRead,
                        areAllSelectedMailsUnread,
                        uiState.selectionToolbarState,
                        { exitSelectionMode() },
                        {
                            mailListSearchViewModel.setAllMailsSelected(it)
                            isSelectionMode = true
                        },
                        { isSelectionMode = false },
                        {
                            mailListSearchViewModel.setSelectedMailsRead(true)
                            exitSelectionMode()
                        },
                        {
                            mailListSearchViewModel.setSelectedMailsRead(false)
                            exitSelectionMode()
                        },
                        { deleteMails() },
                        { showMoveDialog = true },
                        { mailListSearchViewModel.setSpamDialogVisible(true) },
                        {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                uiState.mails.firstOrNull { it.isSelected }?.messageId ?: "",
                                ComposeAction.Reply,
                            ) { exitSelectionMode() }
                        },
                        {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                uiState.mails.firstOrNull { it.isSelected }?.messageId ?: "",
                                ComposeAction.Forward,
                            ) { exitSelectionMode() }
                        },
                        {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                uiState.mails.firstOrNull { it.isSelected }?.messageId ?: "",
                                ComposeAction.ReplyAll,
                            ) { exitSelectionMode() }
                        },
                    )
                }
            },
            content = {
                Column {
                    // Each scope has its own list state, so switching tabs keeps each scope's
                    // scroll position. Both are remembered on every pass so the remembered slots
                    // stay in the same order.
                    val currentFolderListState = rememberLazyListState()
                    val allFoldersListState = rememberLazyListState()
                    // The when is used as an expression with no else, so it must cover every
                    // SearchScope value to compile.
                    val listState = when (uiState.searchScope) {
                        SearchScope.CurrentFolder -> currentFolderListState
                        SearchScope.AllFolders -> allFoldersListState
                    }
                    // When no mail is open, the scope tabs and the result list are shown. When a
                    // mail is open, MailDetailScreen gets the current scope's results.
                    if (!uiState.isMailOpened) {
                        // The content slot reports FAB visibility as well, alongside the top bar's
                        // call.
                        onShowFabButton(false)
                        // Same enable rule as the tablet tabs, written as a null-safe check: a
                        // null or "" folder path disables the tabs.
                        SearchScopeTabs(
                            searchScope = uiState.searchScope,
                            onSearchScopeChange = { mailListSearchViewModel.onSearchScopeChange(it) },
                            isEnabled = uiState.selectedFolderPath?.isNotEmpty() ?: false,
                            content = {
                                MailListSearchScreen(
                                    isSelectionMode = isSelectionMode,
                                    isLoadingNextPage = uiState.isLoadingNextPage,
                                    searchUIStatus = uiState.searchUIStatus,
                                    isRefreshing = uiState.isRefreshing,
                                    hasNextPage = uiState.hasNextPage,
                                    mails = uiState.mails,
                                    selectedMessageId = uiState.selectedMail?.messageId,
                                    nextPage = { mailListSearchViewModel.loadNextPage(it) },
                                    isTablet = isTablet,
                                    isLandscape = isLandscape,
                                    showFolderName = uiState.searchScope == SearchScope.AllFolders,
                                    onLongPress = { isSelectionMode = true },
                                    onSelectionEnableChange = { isSelectionMode = it },
                                    onSwipeReadUnread = { mailListSearchViewModel.toggleReadState(it) },
                                    onSwipeDelete = { deleteMails(messageId = it, swipeDeleteMessageId = it) },
                                    onMailClick = { mail, isSelected -> mailListSearchViewModel.onMailClick(mail, isSelected) },
                                    onOutboxMessageOffline = { showOutboxOfflineDialog = true },
                                    folderPath = uiState.selectedFolderPath ?: "",
                                    isOutboxFolder = uiState.selectedFolderPath == "INBOX/OUTBOX",
                                    onScrollToTop = {},
                                    isPullToRefreshEnabled = false,
                                    showScrollToTop = true,
                                    listState = listState,
                                    isSearchResult = true,
                                )
                            },
                        )
                    } else {
                        onShowFabButton(true)
                        // Arguments are positional. They start with the current detail's subject
                        // or "", the snackbar message, the confirmation flag, the detail count and
                        // the current scope's mails. With no search result, an empty list takes
                        // the place of those mails. The callbacks that follow read uiState when
                        // invoked.
                        MailDetailScreen(
                            uiState.currentMailDetail?.subject ?: "",
                            uiState.snackbarMessage,
                            false,
                            isMailDetailExpanded,
                            uiState.showConfirmationDialog,
                            uiState.mailDetailCount,
                            uiState.searchResult?.mailsFor(uiState.searchScope) ?: emptyList(),
                            uiState.mailDetails,
                            uiState.currentMailDetailId,
                            false,
                            isLandscape,
                            false,
                            { mailListSearchViewModel.onMailDetailPageChange(it) },
                            { action ->
                                navigateToComposeMailWithAction(
                                    uiState.account,
                                    uiState.selectedMail?.messageId ?: "",
                                    action,
                                ) { mailListSearchViewModel.closeMailDetail() }
                            },
                            { recipient ->
                                navigateToComposeMailOnToRecipientClick(uiState.account, recipient)
                            },
                            {
                                // Closing the detail or moving to the next mail also collapses the
                                // expanded view.
                                mailListSearchViewModel.closeMailDetail()
                                isMailDetailExpanded = false
                            },
                            {
                                // This callback collapses the expanded view while moving on. The
                                // separate onNextMail callback further down leaves the expanded
                                // view unchanged.
                                mailListSearchViewModel.onNextMail()
                                isMailDetailExpanded = false
                            },
                            { mailListSearchViewModel.toggleMailFlag() },
                            snackbarHostState,
                            { isMailDetailExpanded = !isMailDetailExpanded },
                            { mailListSearchViewModel.toggleCurrentMailReadState() },
                            { mailListSearchViewModel.loadRemoteImages() },
                            { showMoveDialog = true },
                            { mailListSearchViewModel.setSpamDialogVisible(true) },
                            {
                                // After an attachment is handed to the view model, the search
                                // screen is left.
                                mailListSearchViewModel.onAttachmentClick(context, it, snackbarHostState, uiState.account)
                                onBackClick()
                            },
                            { mailListSearchViewModel.onPreviousMail() },
                            { mailListSearchViewModel.onNextMail() },
                            { mailListSearchViewModel.onUnsubscribeClick() },
                            onPrintMail,
                            { mailListSearchViewModel.onLinkClick(it) },
                            { uiState.currentMailDetail },
                            { uiState.selectedMail },
                        )
                    }
                }
            },
        )
    }

    // Set by the list when an outbox message is tapped while offline.
    if (showOutboxOfflineDialog) {
        // Informational only. There is no dismiss button, and both confirm and outside dismissal
        // just hide the dialog.
        AppDialog(
            title = stringResource(id = R.string.outbox_offline_title),
            message = stringResource(id = R.string.outbox_offline_message),
            confirmText = stringResource(id = R.string.ok),
            dismissText = null,
            onConfirm = { showOutboxOfflineDialog = false },
            onDismiss = { showOutboxOfflineDialog = false },
        )
    }

    // Shown while the local flag is set. The flag is set from either selection bar, the tablet
    // detail actions or the phone detail screen.
    if (showMoveDialog) {
        // Taken from the toolbar state, not by counting the mails marked isSelected in the list.
        val selectedCount = uiState.selectionToolbarState.selectedCount
        // With no selection but an open mail, the move applies to the open mail only. The dialog
        // then shows a count of 1 instead of 0.
        val isOpenMailMove = selectedCount == 0 && uiState.selectedMail != null
        eq.a_2.a.k("Search").a("Showing move mail dialog for isOpenMailMove=$isOpenMailMove")
        // Count examples: 3 selected gives 3. None selected with an open mail gives 1. None
        // selected and no open mail gives 0.
        MoveMailDialog(
            stringResource(id = R.string.move_to),
            stringResource(id = R.string.cancel),
            uiState.selectedFolderPath ?: "",
            uiState.account,
            if (isOpenMailMove) 1 else selectedCount,
            isTablet,
            uiState.canMoveToSpam,
            true,
            uiState.snackbarMessage,
            onDismiss = { showMoveDialog = false },
            onFolderSelected = { targetFolderPath ->
                if (targetFolderPath == "INBOX/SPAM") {
                    // Picking the spam folder reports spam through the view model instead of
                    // moving the mails, and it closes the dialog at once.
                    mailListSearchViewModel.moveSelectedMailsToSpam()
                    showMoveDialog = false
                } else {
                    // A regular move keeps the dialog open. It closes when uiState.moveResult
                    // arrives and is handled further down.
                    mailListSearchViewModel.moveMails(
                        uiState.account,
                        if (isOpenMailMove) {
                            // The open mail alone, as a one-element list.
                            listOf(uiState.selectedMail)
                        } else {
                            // Otherwise, every mail currently marked selected in the result list.
                            uiState.mails.filter { it.isSelected }
                        },
                        targetFolderPath,
                    )
                }
            },
        )
        // This handler is registered after the selection-mode handler, so while the dialog is open
        // Back closes the dialog and does not leave selection mode.
        BackHandler {
            if (showMoveDialog) {
                showMoveDialog = false
            }
        }
    }

    // A null value means the hint preference isn't known yet, so no dialog is shown. The hint
    // appears only when it hasn't been accepted and everything is selected.
    if (uiState.selectAllHintAccepted != null) {
        // The outer check means this unwrap is reached only with a non-null value. Example: hint
        // not accepted and everything selected shows the dialog. An accepted hint, or only some
        // mails selected, shows nothing.
        if (!uiState.selectAllHintAccepted!! && uiState.selectionToolbarState.isAllSelected) {
            // The checkbox starts unchecked, and its value at confirm is passed to
            // onSelectAllHintConfirmed. The dialog stays composed as long as both conditions hold
            // in uiState.
            AppDialog(
                title = stringResource(id = R.string.select_all_hint_title),
                message = stringResource(id = R.string.select_all_hint_message),
                confirmText = stringResource(id = R.string.ok),
                isChecked = false,
                checkboxText = stringResource(id = R.string.do_not_show_again),
                onConfirm = { mailListSearchViewModel.onSelectAllHintConfirmed(it) },
            )
        }
    }

    // Mirrors the view model's flag, which is also passed to the phone MailDetailScreen. Both
    // buttons report back to the view model.
    if (uiState.showConfirmationDialog) {
        AppDialog(
            title = stringResource(id = R.string.confirmation_dialog_title),
            message = stringResource(id = R.string.confirmation_dialog_message),
            confirmText = stringResource(id = R.string.confirmation_dialog_confirm),
            dismissText = stringResource(id = R.string.confirmation_dialog_dismiss),
            onConfirm = { mailListSearchViewModel.onConfirmationDialogConfirm() },
            onDismiss = { mailListSearchViewModel.onConfirmationDialogDismiss() },
        )
    }

    // A plain-text snackbar also ends selection mode, clearing the selection before the message is
    // shown.
    uiState.snackbarText?.let { snackbarText ->
        if (mailListSearchViewModel.isSnackbarPending) {
            // Shares isSnackbarPending with the snackbarMessage block near the top, which runs
            // earlier in the same pass. When both a message and a text are set, that block
            // consumes the flag and this one is skipped.
            exitSelectionMode()
            showSnackbar(coroutineScope, snackbarText, snackbarHostState)
            mailListSearchViewModel.isSnackbarPending = false
        }
    }

    // Any move result, success or not, is acknowledged here, and both the move dialog and the spam
    // dialog are closed.
    uiState.moveResult?.let {
        // Runs whenever moveResult is non-null. If moveResult stayed non-null, these three calls
        // would repeat on every recomposition.
        mailListSearchViewModel.onMoveResultHandled()
        mailListSearchViewModel.setSpamDialogVisible(false)
        showMoveDialog = false
    }

    uiState.snackbarMessage?.let { snackbarMessage ->
        if (mailListSearchViewModel.isSnackbarPending) {
            val message = String.format(context.getString(snackbarMessage.messageRes), *snackbarMessage.formatArgs)
            showSnackbar(coroutineScope, message, snackbarHostState)
            mailListSearchViewModel.isSnackbarPending = false
        }
    }

    // Another destination sets "refresh_mails_list" on this entry's saved state. Resetting it to
    // null consumes the signal, so the search is refreshed once per signal.
    val savedStateHandle = navController?.currentBackStackEntry?.savedStateHandle
    // Null when there is no nav controller or no current entry, and then the refresh signal is not
    // observed.
    if (savedStateHandle != null) {
        // observeAsState yields null before any value and after the reset. The body therefore runs
        // for any non-null value, true or false alike.
        savedStateHandle.getLiveData<Boolean>("refresh_mails_list").observeAsState().value?.let {
            savedStateHandle["refresh_mails_list"] = null
            mailListSearchViewModel.refreshSearch()
        }
    }

    // Raised through setDeleteDialogVisible in deleteMails. The view model's swipeDeleteMessageId
    // decides which folder wording applies.
    if (uiState.showDeleteDialog) {
        // A swipe delete takes the folder of the swiped mail. Any other delete, or a swiped mail
        // no longer in the list, falls back to "INBOX/SPAM", so it gets the spam wording below.
        val folderPath = if (mailListSearchViewModel.swipeDeleteMessageId.isNotEmpty()) {
            // Example: swiping a mail whose folderPath is "INBOX/Trash" gives the trash wording. A
            // selection delete gives the spam wording with the selected count.
            uiState.mails.firstOrNull { it.messageId == mailListSearchViewModel.swipeDeleteMessageId }
                ?.folderPath ?: "INBOX/SPAM"
        } else {
            "INBOX/SPAM"
        }
        val title = stringResource(id = R.string.delete_dialog_title)
        // The trash wording comes from getDialogMessage, which looks at the swipe id and the
        // selected count.
        val message = if (folderPath == "INBOX/Trash") {
            getDialogMessage(
                mailListSearchViewModel.swipeDeleteMessageId,
                uiState.selectionToolbarState.selectedCount,
            )
        } else if (folderPath == "INBOX/SPAM") {
            // A delete from a selection with no swiped mail counts the selection. A swipe, or a
            // delete of the open mail with nothing selected, counts as 1. For example, 3 selected
            // and no swipe gives the plural message for 3.
            val count = if (mailListSearchViewModel.swipeDeleteMessageId.isEmpty() &&
                uiState.selectionToolbarState.selectedCount > 0
            ) {
                uiState.selectionToolbarState.selectedCount
            } else {
                1
            }
            // count both picks the plural form and fills the format argument.
            pluralStringResource(id = R.plurals.delete_spam_mails_message, count = count, count)
        } else {
            stringResource(id = -1)
        }
        // Confirm deletes through the view model and then leaves selection mode. Dismiss only
        // hides the dialog, so the selection is kept.
        AppDialog(
            title = title,
            message = message,
            confirmText = stringResource(id = R.string.delete),
            dismissText = stringResource(id = R.string.cancel),
            onConfirm = {
                mailListSearchViewModel.confirmDelete()
                exitSelectionMode()
            },
            onDismiss = { mailListSearchViewModel.setDeleteDialogVisible(false) },
        )
    }

    // Opened with setSpamDialogVisible(true) from either selection bar or the phone detail screen.
    // It is closed on cancel or when a move result is handled.
    if (uiState.showSpamDialog) {
        val title = stringResource(id = R.string.mark_as_spam)
        val message = stringResource(id = R.string.mark_as_spam_message)
        val checkboxText = stringResource(id = R.string.do_not_ask_again)
        // The "do not ask again" box starts checked. When it is left checked, confirmation is
        // disabled before the spam report is sent.
        AppDialog(
            title = title,
            message = message,
            confirmText = stringResource(id = R.string.ok),
            dismissText = stringResource(id = R.string.cancel),
            isChecked = true,
            checkboxText = checkboxText,
            onConfirm = { doNotAskAgain ->
                if (doNotAskAgain) {
                    mailListSearchViewModel.disableSpamConfirmation()
                }
                mailListSearchViewModel.reportSpam()
            },
            onDismiss = { mailListSearchViewModel.setSpamDialogVisible(false) },
        )
    }

    // Confirm gives the view model a callback that opens the value it receives with
    // externalLinkHandler. What gets opened is decided by the view model.
    if (uiState.showExternalLinkDialog) {
        val title = stringResource(id = R.string.external_link_title)
        val message = stringResource(id = R.string.external_link_message)
        val confirmText = stringResource(id = R.string.external_link_confirm)
        val dismissText = stringResource(id = R.string.external_link_dismiss)
        AppDialog(
            title = title,
            message = message,
            confirmText = confirmText,
            dismissText = dismissText,
            onConfirm = {
                mailListSearchViewModel.onExternalLinkDialogConfirm { externalLinkHandler.open(it) }
            },
            onDismiss = { mailListSearchViewModel.onExternalLinkDialogDismiss() },
        )
    }
}

/**
 * List pane for both layouts. It maps searchUIStatus to an empty state, a spinner or MailList, and
 * passes most parameters straight through. onRefresh and selectedIndex default to a no-op and -1,
 * and the route's two calls leave them at those defaults.
 */
@Composable
fun MailListSearchScreen(
    isSelectionMode: Boolean,
    isLoadingNextPage: Boolean,
    searchUIStatus: SearchUIStatus,
    isRefreshing: Boolean,
    hasNextPage: Boolean,
    mails: List<MailListItem>,
    selectedMessageId: String?,
    onRefresh: () -> Unit = {},
    nextPage: (Int) -> Unit,
    isTablet: Boolean,
    isLandscape: Boolean,
    showFolderName: Boolean,
    onLongPress: (Boolean) -> Unit,
    onSelectionEnableChange: (Boolean) -> Unit,
    onSwipeReadUnread: (String) -> Unit,
    onSwipeDelete: (String) -> Unit,
    onMailClick: (MailListItem.Mail, Boolean) -> Unit,
    onOutboxMessageOffline: () -> Unit,
    selectedIndex: Int = -1,
    folderPath: String,
    isOutboxFolder: Boolean,
    onScrollToTop: () -> Unit,
    isPullToRefreshEnabled: Boolean,
    showScrollToTop: Boolean,
    listState: LazyListState,
    isSearchResult: Boolean,
) {
    // Tracks the latest lifecycle event in local state. The observer is keyed and removed the same
    // way as the route's.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    var lifecycleEvent by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            lifecycleEvent = event
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Any other status renders nothing in the list area.
            when (searchUIStatus) {
                // Initial uses SearchEmptyState's default type, while NoResults asks for the
                // no-results variant explicitly.
                SearchUIStatus.Initial -> SearchEmptyState()
                SearchUIStatus.Loading -> LoadingIndicator()
                SearchUIStatus.NoResults -> SearchEmptyState(type = SearchEmptyStateType.NoResults)
                // MailList takes its arguments positionally, and the two bare {} lambdas give it
                // no-op callbacks.
                SearchUIStatus.Results -> MailList(
                    isSelectionMode,
                    mails,
                    selectedMessageId,
                    isRefreshing,
                    isLoadingNextPage,
                    hasNextPage,
                    isPullToRefreshEnabled,
                    onRefresh,
                    nextPage,
                    isTablet,
                    isLandscape,
                    showFolderName,
                    onLongPress,
                    onSelectionEnableChange,
                    onMailClick,
                    onOutboxMessageOffline,
                    selectedIndex,
                    onSwipeReadUnread,
                    onSwipeDelete,
                    {},
                    folderPath,
                    isOutboxFolder,
                    onScrollToTop,
                    showScrollToTop,
                    listState,
                    {},
                    isSearchResult,
                )

                else -> {}
            }
        }
    }
}

/**
 * Composable because stringResource needs a composition. Here it is called from the delete
 * dialog's trash branch.
 */
@Composable
fun getDialogMessage(
    swipeDeleteMessageId: String,
    selectedCount: Int,
): String =
    when (selectedCount) {
        // With nothing selected, an empty swipe id gets the "delete all" wording and a swipe gets
        // the single-mail wording. One selected mail also gets the single-mail wording. For 4
        // selected, the plural message is formatted with 4.
        0 -> {
            if (swipeDeleteMessageId == "") {
                stringResource(id = R.string.delete_all_mails_message)
            } else {
                stringResource(id = R.string.delete_mail_message)
            }
        }

        1 -> stringResource(id = R.string.delete_mail_message)
        else -> stringResource(id = R.string.delete_mails_message, selectedCount)
    }

/**
 * Builds the overflow action that marks the selection read. MailSelectionTopBar adds it when not
 * every selected mail is read.
 */
@Composable
fun getMarkAllSelectedMailsAsReadAction(
    onMarkAllMailsAsReadAction: () -> Unit,
): TopBarAction =
    TopBarAction(
        title = stringResource(id = R.string.mark_as_read),
        contentDescription = stringResource(id = R.string.mark_as_read),
        onClick = { onMarkAllMailsAsReadAction() },
        isInOverflowMenu = true,
        testTag = "app_top_bar_action_mark_as_read",
    )

/**
 * Counterpart that marks the selection unread, added when not every selected mail is unread.
 */
@Composable
fun getMarkAllSelectedMailsAsUnreadAction(
    onMarkAllMailsAsUnreadAction: () -> Unit,
): TopBarAction =
    TopBarAction(
        title = stringResource(id = R.string.mark_as_unread),
        contentDescription = stringResource(id = R.string.mark_as_unread),
        onClick = { onMarkAllMailsAsUnreadAction() },
        isInOverflowMenu = true,
        testTag = "app_top_bar_action_mark_as_unread",
    )

/**
 * Builds the selection toolbar's actions from SelectionToolbarState and the current folder, then
 * shows them in AppTopBar. The close button calls onCheckClick, which both route layouts wire to
 * exitSelectionMode.
 */
@Composable
fun MailSelectionTopBar(
    showSelectedLabel: Boolean = false,
    selectedFolderPath: String,
    areAllSelectedMailsRead: Boolean,
    areAllSelectedMailsUnread: Boolean,
    selectionToolbarState: SelectionToolbarState,
    onCheckClick: () -> Unit,
    selectDeselectMail: (Boolean) -> Unit,
    onCloseSelectionMode: () -> Unit,
    onMarkAllMailsAsReadAction: () -> Unit,
    onMarkAllMailsAsUnreadAction: () -> Unit,
    onDeleteMails: () -> Unit,
    onMoveMails: () -> Unit = {},
    onMarkAsSpam: () -> Unit = {},
    onReplyTo: () -> Unit,
    onForwardTo: () -> Unit,
    onReplyToAll: () -> Unit,
) {
    // Filled in this order: reply and forward, move, delete, reply all, spam, read and unread,
    // select all, then unselect all.
    val actions = ArrayList<TopBarAction>()
    // Reply and forward appear only when the toolbar state allows replying, and they stay disabled
    // until something is selected.
    if (selectionToolbarState.isReplyAvailable) {
        actions.add(
            TopBarAction(
                title = stringResource(id = R.string.reply),
                contentDescription = stringResource(id = R.string.reply),
                icon = R.drawable.ic_reply,
                onClick = onReplyTo,
                isInOverflowMenu = false,
                isEnabled = selectionToolbarState.hasSelection,
                testTag = "app_top_bar_action_reply",
            )
        )
        actions.add(
            TopBarAction(
                title = stringResource(id = R.string.forward),
                contentDescription = stringResource(id = R.string.forward),
                icon = R.drawable.ic_forward,
                onClick = onForwardTo,
                isInOverflowMenu = false,
                isEnabled = selectionToolbarState.hasSelection,
                testTag = "app_top_bar_action_forward",
            )
        )
    }
    // Move is added in every state but is disabled while nothing is selected.
    actions.add(
        TopBarAction(
            title = stringResource(id = R.string.move),
            contentDescription = stringResource(id = R.string.move),
            icon = R.drawable.ic_move,
            onClick = { onMoveMails() },
            isInOverflowMenu = false,
            isEnabled = selectionToolbarState.hasSelection,
            testTag = "app_top_bar_action_move",
        )
    )
    // Delete follows the same rule. The route wires it to deleteMails with no id, which is the
    // selection path.
    actions.add(
        TopBarAction(
            title = stringResource(id = R.string.delete),
            contentDescription = stringResource(id = R.string.delete),
            icon = R.drawable.ic_delete,
            onClick = { onDeleteMails() },
            isInOverflowMenu = false,
            isEnabled = selectionToolbarState.hasSelection,
            testTag = "app_top_bar_action_delete",
        )
    )
    // Reply all goes into the overflow menu whenever reply-all is available. No selection check is
    // applied here.
    if (selectionToolbarState.isReplyAllAvailable) {
        actions.add(
            TopBarAction(
                title = stringResource(id = R.string.reply_all),
                contentDescription = stringResource(id = R.string.reply_all),
                onClick = onReplyToAll,
                isInOverflowMenu = true,
                testTag = "app_top_bar_action_reply_all",
            )
        )
    }
    // Mark as spam needs a selection and is never offered in drafts, sent, spam or outbox.
    if (selectionToolbarState.hasSelection &&
        !listOf("INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM", "INBOX/OUTBOX").contains(selectedFolderPath)
    ) {
        // The spam action shows in the overflow menu and calls the route's spam callback, which
        // opens the spam dialog.
        val markAsSpamTitle = stringResource(id = R.string.mark_as_spam)
        actions.add(
            TopBarAction(
                title = markAsSpamTitle,
                contentDescription = markAsSpamTitle,
                onClick = onMarkAsSpam,
                isInOverflowMenu = true,
                testTag = "app_top_bar_action_mark_as_spam",
            )
        )
    }
    // If every selected mail is read, only "unread" is offered. If every one is unread, only
    // "read" is offered. A mixed selection gets both, and an empty selection gets neither.
    if (selectionToolbarState.selectedCount != 0) {
        if (areAllSelectedMailsRead) {
            actions.add(getMarkAllSelectedMailsAsUnreadAction(onMarkAllMailsAsUnreadAction))
        } else if (areAllSelectedMailsUnread) {
            actions.add(getMarkAllSelectedMailsAsReadAction(onMarkAllMailsAsReadAction))
        } else {
            // Mixed example: with 2 read mails and 1 unread mail selected, unread is added first,
            // then read.
            actions.add(getMarkAllSelectedMailsAsUnreadAction(onMarkAllMailsAsUnreadAction))
            actions.add(getMarkAllSelectedMailsAsReadAction(onMarkAllMailsAsReadAction))
        }
    }
    // Select all is hidden once everything is selected.
    if (!selectionToolbarState.isAllSelected) {
        // Passes true, which the route turns into setAllMailsSelected(true) plus selection mode.
        actions.add(
            TopBarAction(
                title = stringResource(id = R.string.select_all),
                contentDescription = stringResource(id = R.string.select_all),
                onClick = { selectDeselectMail(true) },
                isInOverflowMenu = true,
                testTag = "app_top_bar_action_select_all",
            )
        )
    }
    // With a selection this clears it, and with none it closes selection mode.
    actions.add(
        TopBarAction(
            title = stringResource(id = R.string.unselect_all),
            contentDescription = stringResource(id = R.string.unselect_all),
            onClick = {
                if (selectionToolbarState.hasSelection) {
                    // Passes false, which clears the selection in the view model while the route
                    // keeps selection mode on.
                    selectDeselectMail(false)
                } else {
                    // The route's callback here drops only the local selection flag.
                    onCloseSelectionMode()
                }
            },
            isInOverflowMenu = true,
            testTag = "app_top_bar_action_unselect_all",
        )
    )
    // The title is the count in parentheses, e.g. "(3)". With showSelectedLabel the label comes
    // first, followed by a space.
    AppTopBar(
        title = "${if (showSelectedLabel) stringResource(id = R.string.selected) + " " else ""}(${selectionToolbarState.selectedCount})",
        onCloseClick = onCheckClick,
        actions = actions,
    )
}
