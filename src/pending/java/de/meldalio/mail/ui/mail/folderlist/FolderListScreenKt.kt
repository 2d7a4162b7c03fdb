/*
 * Renders an account's folder list and, on a tablet, the selected folder's mail list beside it,
 * with every user action sent to FolderListViewModel. FolderListRoute collects the ViewModel's
 * uiState once and reads it through folderState, so lambdas, observers and effects always see the
 * newest FolderListState. It first picks one body: the spinner, the error screen, a two-pane
 * tablet layout or a single-pane phone layout. It then composes the dialogs and snackbars that the
 * state flags ask for, after the body so they draw above it. FolderListScreen is stateless and
 * gets all data and callbacks from the route. deleteMails and reloadFolderList hold the delete and
 * post-compose steps that several callbacks share.
 */
package de.meldalio.mail.ui.mail.folderlist

import account.ComposeType
import de.meldalio.mail.common.AccountId as Email
import app.loadstate.AccountIds.emptyAccountId as emptyEmail
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import components.AppBarAction
import components.AppDialog
import components.AppInputDialog
import components.AppTopBar
import components.LoadingScreen
import components.PrimaryButton
import components.PullRefreshBox
import components.ScreenLayout
import components.TwoPaneLayout
import de.meldalio.mail.ui.mail.maillist.MailListContent
import app.mail.model.UiModel as MailListItem
import de.meldalio.mail.ui.mail.maillist.MailSelectionTopBar
import de.meldalio.mail.ui.mail.maillist.OutboxSelectionTopBar
import de.meldalio.mail.ui.mail.maillist.emptySpamDialogText
import de.meldalio.mail.ui.mail.maillist.emptyTrashDialogText
import extensions.showSnackbar
import extensions.spacing
import folder.FolderListItem
import foldername.FolderNameInput
import kotlinx.coroutines.launch
import movefolder.MoveToFolderDialog
import notification.TelekomNotificationManager
import resources.R
import search.SearchActionData
import search.SearchStatus
import theme.ScrimColor
import theme.emptyStateTextStyle
import theme.errorTitleTextStyle

/**
 * Shown by FolderListScreen when loading has finished and the folder list is empty.
 */
@Composable
fun EmptyFolderListState() {
    // Fills all space given by the caller and centres its single text both ways, so the message
    // sits in the middle of the pane on phone and tablet alike.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .testTag("empty_folder_list_state"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The text and its container each carry a test tag, so UI tests can find the empty state
        // and its message separately. The colour comes from a resource rather than the theme.
        Text(
            text = stringResource(id = R.string.empty_folder_list),
            modifier = Modifier.testTag("empty_email_list_state_text"),
            color = colorResource(id = R.color.empty_state_text),
            style = emptyStateTextStyle()
        )
    }
}

/**
 * Full-screen error with a single reload button; the caller decides what reload does.
 */
@Composable
fun ErrorLoadingFolderListScreen(onReloadFolderList: () -> Unit) {
    // Centred like the empty state, with the message on top and the reload button under it.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 20dp side padding keeps a long, centre-aligned message off the screen edges. The
        // error title style is copied with a 20sp font and a 24sp line height, so only those two
        // values differ from the shared style.
        Text(
            text = stringResource(id = R.string.folder_list_loading_error),
            modifier = Modifier.padding(horizontal = 20.dp),
            textAlign = TextAlign.Center,
            style = errorTitleTextStyle().copy(fontSize = 20.sp, lineHeight = 24.sp)
        )
        // The 32dp top padding separates the button from the message. The click goes straight to
        // the caller's lambda with nothing added, so a tap does exactly what the caller passed.
        PrimaryButton(
            modifier = Modifier.padding(top = 32.dp),
            onClick = onReloadFolderList,
            text = stringResource(id = R.string.reload)
        )
    }
}

/**
 * Stateless folder list. Loading takes priority over empty, and empty over the list. Every entry
 * gets the same flags and callbacks.
 */
@Composable
fun FolderListScreen(
    isTablet: Boolean,
    isLoading: Boolean,
    isRefreshing: Boolean,
    email: Email,
    folderList: List<FolderListItem>,
    navigateToMailList: (Email, String) -> Unit,
    pointerInputEnabled: Boolean = false,
    onRefresh: () -> Unit,
    searchText: String = "",
    isSearchActive: Boolean = false,
    isInlineSearchActive: Boolean = false,
    onQueryChange: ((String) -> Unit)? = null,
    onSearchActiveStatusChanged: ((String) -> Unit)? = null,
    onSubfolderHierarchyExceeded: () -> Unit,
    isEditMode: Boolean,
    isFolderSelectionMode: Boolean,
    isCreateSubfolder: Boolean,
    subfolderDepthLimit: Int
) {
    // Exactly one of the three branches below is composed at a time, so the spinner, the empty
    // text and the list never show together.
    Column(modifier = Modifier.fillMaxSize()) {
        // Loading is checked before emptiness, so an empty list during a load shows the spinner,
        // not the empty-state text.
        if (isLoading) {
            // Only isLoading decides this. The route passes true only while no Folder or
            // CustomFolder entries are present yet.
            LoadingScreen()
        } else if (folderList.isEmpty()) {
            EmptyFolderListState()
        } else {
            // onRefresh is wrapped in a new lambda and not passed by reference. isSearchActive is
            // handed to the refresh box as well as used for the padding below.
            PullRefreshBox(
                isSearchActive = isSearchActive,
                isRefreshing = isRefreshing,
                onRefresh = { onRefresh() }
            ) {
                // Side padding only on wide layouts while no search is shown
                val horizontalPadding = (if (!isSearchActive && isTablet) 50f else 0f).dp
                // The list is white and gets medium theme spacing above and below. Example: a
                // tablet with no search gets 50dp on each side; a phone, or a tablet with search
                // shown, gets 0dp. The route passes isTablet false in the tablet's narrow folder
                // pane, so that pane never gets the side padding.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .fillMaxHeight()
                        .background(Color.White)
                        .testTag("folder_list"),
                    contentPadding = PaddingValues(
                        start = horizontalPadding,
                        top = MaterialTheme.spacing.medium,
                        end = horizontalPadding,
                        bottom = MaterialTheme.spacing.medium
                    )
                ) {
                    // Each folder becomes one FolderListEntry. Only the folder differs between
                    // entries. onQueryChange and onSearchActiveStatusChanged may be null and are
                    // handed on unchanged, so each entry must cope with a missing callback.
                    items(folderList) { folder ->
                        FolderListEntry(
                            folder = folder,
                            email = email,
                            searchText = searchText,
                            isSearchActive = isSearchActive,
                            isInlineSearchActive = isInlineSearchActive,
                            pointerInputEnabled = pointerInputEnabled,
                            isEditMode = isEditMode,
                            isFolderSelectionMode = isFolderSelectionMode,
                            isCreateSubfolder = isCreateSubfolder,
                            subfolderDepthLimit = subfolderDepthLimit,
                            navigateToMailList = navigateToMailList,
                            onQueryChange = onQueryChange,
                            onSearchActiveStatusChanged = onSearchActiveStatusChanged,
                            onSubfolderHierarchyExceeded = onSubfolderHierarchyExceeded
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stateful route that reads FolderListViewModel state. A tablet shows folders and mails side by
 * side; a phone shows only folders.
 */
@Composable
fun FolderListRoute(
    folderListViewModel: FolderListViewModel,
    isTablet: Boolean,
    isReturnToInbox: Boolean,
    navigateToMailList: (Email, String, Int, Int, String) -> Unit,
    navigateToMailListSearch: (Email, String) -> Unit,
    navigateToComposeMail: (Email, String, ComposeType, () -> Unit) -> Unit,
    snackBarHostState: SnackbarHostState,
    navBackStackEntry: NavHostController? = null,
    onShowFabButton: (Boolean) -> Unit,
    shouldLockScreenOrientation: Boolean,
    useContentPadding: MutableState<Boolean>? = null,
    onViewAppearedEvent: (String) -> Unit,
    isShowSearch: MutableState<Boolean>? = null,
    telekomNotificationManager: TelekomNotificationManager
) {
    // Kept as a State object rather than unwrapped with a delegate, so folderState can read the
    // current value later, inside callbacks and lifecycle observers.
    val viewState = folderListViewModel.uiState.collectAsState()
    // Coroutines launched from this scope are tied to the route's composition and are cancelled
    // when the route leaves it. Notification clearing and snackbars use it.
    val coroutineScope = rememberCoroutineScope()

    // Reruns whenever the current folder path changes. The FAB is hidden only for the exact path
    // "INBOX/Trash". Notifications are cleared only on a tablet whose right pane shows INBOX, and
    // only when an account email is known.
    LaunchedEffect(folderState(viewState).currentFolderPath) {
        // Example: a path of "INBOX/Trash" passes false and hides the FAB. "INBOX", "INBOX/SPAM"
        // or any other path passes true and shows it.
        onShowFabButton(folderState(viewState).currentFolderPath != "INBOX/Trash")
        // The email is checked here and read again inside the coroutine. If it has become null by
        // the time the coroutine runs, the let skips the clear.
        if (isTablet && folderState(viewState).currentFolderPath == "INBOX" && folderState(viewState).email != null) {
            coroutineScope.launch {
                // Clearing goes through the notification manager for this one account email only.
                // Other accounts' notifications are left alone.
                folderState(viewState).email?.let { telekomNotificationManager.clearNotifications(it) }
            }
        }
    }

    // The move dialog flag survives configuration changes. The hint dialog flag uses plain
    // remember and is lost on them.
    var showMoveDialog by rememberSaveable { mutableStateOf(false) }
    var showHintDialog by remember { mutableStateOf(false) }

    // Registered only while mails are selected. Otherwise back falls through to normal navigation.
    if (folderState(viewState).isSelectionMode) {
        // The handler clears the selection and consumes the back press. Once isSelectionMode turns
        // false after clearing, the handler leaves composition on the next recomposition.
        BackHandler { folderListViewModel.clearSelection() }
    }

    // Clears any mail selection when the route leaves composition, so coming back never shows a
    // stale selection.
    DisposableEffect(Unit) {
        // Keyed on Unit, so the effect is set up once and only its dispose step matters. That step
        // runs when the route leaves composition.
        onDispose { folderListViewModel.clearSelection() }
    }

    // Read during composition so that the DisposableEffect below can be keyed on it.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so the observer moves if the owner changes and is removed on dispose. On
    // each resume the current folder path is reported. On a tablet showing INBOX, that account's
    // notifications are also cleared.
    DisposableEffect(lifecycleOwner) {
        // The observer calls folderState at the moment of each event, so it reports the path that
        // is current then, not the one current when it was created. Example: on resume with
        // "INBOX/SPAM" selected, onViewAppearedEvent gets "INBOX/SPAM" and no notifications are
        // cleared.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Called on every resume, including the ON_RESUME replayed when the observer is
                // first added to an already resumed lifecycle.
                onViewAppearedEvent(folderState(viewState).currentFolderPath)
                if (isTablet && folderState(viewState).currentFolderPath == "INBOX") {
                    folderState(viewState).email?.let { email ->
                        coroutineScope.launch { telekomNotificationManager.clearNotifications(email) }
                    }
                }
            }
        }
        // Adding the observer can deliver the events the lifecycle has already passed through, so
        // the first resume report can come while this effect is still being set up.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops callbacks into a route that is no longer
        // composed.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Written on every composition: true while folders are being picked or edited, false
    // otherwise. Nothing is written when no holder is passed.
    isShowSearch?.value = folderState(viewState).isFolderSelectionMode || folderState(viewState).isEditMode

    // The ViewModel flag gates the snackbar and is reset right after. Later recompositions do not
    // launch it again until the flag is set anew. The message resource is filled with formatArgs
    // through String.format.
    if (folderListViewModel.shouldShowSnackbar()) {
        // Messages with isVisible false are skipped, but the flag below is still reset. Such a
        // message is therefore dropped, not kept for later.
        folderState(viewState).snackbarMessage?.takeIf { it.isVisible }?.let {
            // The resource text is formatted with the message's arguments before display. Example:
            // a pattern with one %s and formatArgs ["Work"] shows the text with "Work" in its
            // place. Dismissing the snackbar reports back through onSnackbarDismissed.
            showSnackbar(
                coroutineScope,
                String.format(
                    stringResource(id = it.messageResId),
                    *it.formatArgs
                ),
                snackBarHostState,
                onDismiss = { folderListViewModel.onSnackbarDismissed() }
            )
        }
        // Runs whether or not a message was shown, so one flag set leads to at most one
        // showSnackbar call here.
        folderListViewModel.setShouldShowSnackbar(false)
    }

    // Rebuilt on every composition. Exactly one "empty folder" action is added for "INBOX/SPAM" or
    // "INBOX/Trash"; these are exact, case-sensitive path matches.
    val folderActions = mutableListOf<AppBarAction>()
    // This label is looked up once and used for both title and description. Example: a path of
    // "INBOX/SPAM" adds one action; "INBOX/spam" adds none, because the match is case-sensitive.
    if (folderState(viewState).currentFolderPath == "INBOX/SPAM") {
        val emptySpamFolder = stringResource(id = R.string.empty_spam_folder)
        folderActions.add(
            AppBarAction(
                title = emptySpamFolder,
                contentDescription = emptySpamFolder,
                onClick = { folderListViewModel.showPermanentDeleteDialog() },
                isVisible = true,
                isEnabled = true,
                testTag = "app_top_bar_action_empty_spam_folder"
            )
        )
    }
    // Both spam and trash actions call showPermanentDeleteDialog with no arguments. The dialog
    // text further down then tells the two folders apart by the current path.
    if (folderState(viewState).currentFolderPath == "INBOX/Trash") {
        folderActions.add(
            AppBarAction(
                title = stringResource(id = R.string.empty_trash_folder),
                contentDescription = stringResource(id = R.string.empty_trash_folder),
                onClick = { folderListViewModel.showPermanentDeleteDialog() },
                isVisible = true,
                isEnabled = true,
                testTag = "app_top_bar_action_empty_trash_folder"
            )
        )
    }

    // Read again here, so this effect's key does not depend on the owner captured earlier.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Starts at ON_ANY, so nothing is marked seen before the observer reports a real event. A
    // lifecycle replays ON_CREATE, ON_START and ON_RESUME to a newly added observer, so an already
    // resumed screen still reaches ON_RESUME.
    val lifecycleEvent = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    DisposableEffect(lifecycle) {
        // Every event, not just resume, is written into the state, so the branch below reacts to
        // pause and stop as well.
        val observer = LifecycleEventObserver { _, event -> lifecycleEvent.value = event }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // LaunchedEffect is keyed on the MutableState object, which stays the same across
    // recompositions. The effect runs each time this branch enters composition: once per resume
    // while mails are listed, or when mails first appear after a resume. When the event leaves
    // ON_RESUME the branch drops out, so the next resume runs markMailsAsSeen again.
    if (lifecycleEvent.value == Lifecycle.Event.ON_RESUME && folderState(viewState).mailItems.isNotEmpty()) {
        // Keyed on the MutableState holder, not on its value, so recompositions inside one resume
        // do not restart it. Only a new entry into this branch starts it again.
        LaunchedEffect(lifecycleEvent) {
            // Runs in the effect's coroutine and is cancelled if the branch leaves composition
            // first, for example on pause.
            folderListViewModel.markMailsAsSeen()
        }
    }

    // The full-screen spinner shows only while loading with no Folder or CustomFolder entries.
    // Other item kinds alone still count as empty. A reload with folders already listed keeps the
    // list visible.
    if (folderState(viewState).isLoading &&
        folderState(viewState).folders.none { it is FolderListItem.Folder || it is FolderListItem.CustomFolder }
    ) {
        // The same predicate is passed to FolderListScreen as isLoading, so route and screen agree
        // on when the spinner shows.
        LoadingScreen()
    } else if (!folderState(viewState).isError) {
        // isError only matters once loading with no folders is over. Example: isLoading true with
        // no folders shows the spinner even if isError is also true.
        if (isTablet) {
            // The folder pane's bar and the mail pane's bar switch on the same modes: folder
            // selection and edit mode change both. The folder pane gets isTablet false, so it has
            // no side padding, and a folder tap calls selectFolder instead of navigating.
            TwoPaneLayout(
                folderListTopBar = {
                    if (folderState(viewState).isFolderSelectionMode) {
                        // Choosing a target folder only cancels through the navigation button. The
                        // title comes from state, and search is hidden.
                        AppTopBar(
                            title = folderState(viewState).topBarTitle,
                            onNavigationClick = { folderListViewModel.cancelFolderSelection() },
                            onTitleClick = {},
                            isSearchVisible = false
                        )
                    } else if (folderState(viewState).isEditMode) {
                        // Edit mode on a tablet puts the four folder actions in this bar. Each
                        // action only calls the ViewModel, and the dialogs it opens are composed
                        // further down.
                        AppTopBar(
                            title = folderState(viewState).topBarTitle,
                            onNavigationClick = { folderListViewModel.exitEditMode() },
                            onTitleClick = {},
                            isSearchVisible = false,
                            appBarActions = listOf(
                                AppBarAction(
                                    title = stringResource(id = R.string.new_folder),
                                    contentDescription = stringResource(id = R.string.new_folder),
                                    onClick = { folderListViewModel.showCreateFolderDialog() },
                                    isVisible = true,
                                    testTag = "app_top_bar_action_new_folder"
                                ),
                                AppBarAction(
                                    title = stringResource(id = R.string.new_subfolder),
                                    contentDescription = stringResource(id = R.string.new_subfolder),
                                    onClick = { folderListViewModel.showCreateSubfolderDialog() },
                                    isVisible = true,
                                    testTag = "app_top_bar_action_new_sub_folder"
                                ),
                                AppBarAction(
                                    title = stringResource(id = R.string.delete_folder),
                                    contentDescription = stringResource(id = R.string.delete_folder),
                                    onClick = { folderListViewModel.deleteSelectedFolder() },
                                    isVisible = true,
                                    testTag = "app_top_bar_action_delete_folder"
                                ),
                                AppBarAction(
                                    title = stringResource(id = R.string.rename_folder),
                                    contentDescription = stringResource(id = R.string.rename_folder),
                                    onClick = { folderListViewModel.showRenameFolderDialog() },
                                    isVisible = true,
                                    testTag = "app_top_bar_action_rename_folder"
                                )
                            ),
                            isEditMode = true
                        )
                    } else {
                        // The default bar has no actions of its own. Search is its only control,
                        // and opening it leaves this screen through navigateToMailListSearch.
                        AppTopBar(
                            title = stringResource(id = R.string.folders),
                            subtitle = folderState(viewState).accountName,
                            appBarActions = emptyList(),
                            searchActionData = SearchActionData(
                                searchStatusChanged = { searchStatus ->
                                    if (searchStatus == SearchStatus.Open) {
                                        // Search opens with an empty query. emptyEmail stands in
                                        // while no account email is known.
                                        navigateToMailListSearch(folderState(viewState).email ?: emptyEmail(), "")
                                    }
                                }
                            )
                        )
                    }
                },
                folderList = {
                    FolderListScreen(
                        isTablet = false,
                        isLoading = folderState(viewState).isLoading &&
                            folderState(viewState).folders.none {
                                // Only Folder and CustomFolder count as real entries, so other
                                // item kinds alone do not end the spinner.
                                it is FolderListItem.Folder || it is FolderListItem.CustomFolder
                            },
                        isRefreshing = folderState(viewState).isRefreshing,
                        email = folderState(viewState).email ?: emptyEmail(),
                        folderList = folderState(viewState).folders,
                        navigateToMailList = { email, folderPath ->
                            folderListViewModel.selectFolder(email, folderPath)
                            useContentPadding?.value = false
                            onShowFabButton(true)
                        },
                        pointerInputEnabled = true,
                        onRefresh = { folderListViewModel.refreshFolders() },
                        onSearchActiveStatusChanged = { folderPath -> folderListViewModel.onFolderSelected(folderPath) },
                        onSubfolderHierarchyExceeded = { folderListViewModel.showSubfolderHierarchyExceeded() },
                        isEditMode = folderState(viewState).isEditMode,
                        isFolderSelectionMode = folderState(viewState).isFolderSelectionMode,
                        isCreateSubfolder = folderState(viewState).folderNameDialogType == FolderNameDialogType.CREATE_SUBFOLDER,
                        subfolderDepthLimit = folderState(viewState).subfolderDepthLimit
                    )
                },
                mailListTopBar = {
                    if (folderState(viewState).isFolderSelectionMode || folderState(viewState).isEditMode) {
                        // While folders are picked or edited, the mail pane's bar is blank and has
                        // no search, matching the scrim laid over the mail list below.
                        AppTopBar(title = "", isSearchVisible = false)
                    } else if (folderState(viewState).isSelectionMode) {
                        // The outbox gets its own selection bar with resend and no read or flag
                        // actions.
                        if (folderState(viewState).currentFolderPath == "INBOX/OUTBOX") {
                            // The mark-read slot gets the whole selection state. Delete goes
                            // through deleteMails with no id, so the whole selection is deleted
                            // and then cleared.
                            OutboxSelectionTopBar(
                                recipientIconVisible = false,
                                markReadAction = folderState(viewState).mailSelectionState,
                                onClose = { folderListViewModel.clearSelection() },
                                onSelectAll = { folderListViewModel.selectAllMails() },
                                onDeleteAction = { deleteMails(folderListViewModel, viewState) },
                                onResendAction = { folderListViewModel.resendSelectedMails() }
                            )
                        } else {
                            // Only selected Mail items count. With none selected, or a mix of read
                            // and unread, both toolbar flags are false. Example: three selected,
                            // two read, gives false and false; three selected, all read, gives
                            // true for select-all.
                            val selectedMails = folderState(viewState).mailItems
                                .filterIsInstance<MailListItem.MailUiModel>()
                                .filter { item -> item.isSelected }
                            // Reply, reply all and forward all pass reloadFolderList as the
                            // completion lambda, so returning from compose clears the reloading
                            // flag and the selection. Move only opens the local move dialog, and
                            // spam only raises the ViewModel's spam dialog flag.
                            MailSelectionTopBar(
                                recipientIconVisible = true,
                                folderPath = folderState(viewState).currentFolderPath,
                                multiselectToolbarSelectAll = selectedMails.isNotEmpty() &&
                                    selectedMails.all { item -> item.isRead },
                                multiselectToolbarRemoveAll = selectedMails.isNotEmpty() &&
                                    selectedMails.all { item -> !item.isRead },
                                markAction = folderState(viewState).mailSelectionState,
                                onClose = { folderListViewModel.clearSelection() },
                                onSelectAll = { folderListViewModel.selectAllMails() },
                                onMarkRead = { folderListViewModel.markSelectedAsRead() },
                                onMarkUnread = { folderListViewModel.markSelectedAsUnread() },
                                onFlagAction = { folderListViewModel.toggleFlagOnSelected() },
                                onDeleteAction = { deleteMails(folderListViewModel, viewState) },
                                onMoveAction = { showMoveDialog = true },
                                onSpamAction = { folderListViewModel.setSpamDialogVisible(true) },
                                onReplyAction = {
                                    navigateToComposeMail(
                                        folderState(viewState).email ?: emptyEmail(),
                                        folderState(viewState).currentFolderPath,
                                        ComposeType.REPLY
                                    ) { reloadFolderList(folderListViewModel) }
                                },
                                onReplyAllAction = {
                                    navigateToComposeMail(
                                        folderState(viewState).email ?: emptyEmail(),
                                        folderState(viewState).currentFolderPath,
                                        ComposeType.REPLY_ALL
                                    ) { reloadFolderList(folderListViewModel) }
                                },
                                onForwardAction = {
                                    navigateToComposeMail(
                                        folderState(viewState).email ?: emptyEmail(),
                                        folderState(viewState).currentFolderPath,
                                        ComposeType.FORWARD
                                    ) { reloadFolderList(folderListViewModel) }
                                }
                            )
                        }
                    } else {
                        // Example: on "INBOX/Trash" flatten gives five actions, the empty-trash
                        // one followed by refresh, select all, select and edit folders. On "INBOX"
                        // it gives those four alone. Refresh here reloads mails, not folders.
                        // Search is turned off only for "INBOX/OUTBOX".
                        AppTopBar(
                            title = "",
                            isSearchVisible = false,
                            appBarActions = listOf(
                                folderActions,
                                listOf(
                                    AppBarAction(
                                        title = stringResource(id = R.string.refresh),
                                        contentDescription = stringResource(id = R.string.refresh),
                                        onClick = { folderListViewModel.refreshMails() },
                                        isVisible = true,
                                        isEnabled = true,
                                        testTag = "app_top_bar_action_refresh"
                                    ),
                                    AppBarAction(
                                        title = stringResource(id = R.string.select_all),
                                        contentDescription = stringResource(id = R.string.select_all),
                                        onClick = { folderListViewModel.selectAllMails() },
                                        isVisible = true,
                                        isEnabled = true,
                                        testTag = "app_top_bar_action_select_all"
                                    ),
                                    AppBarAction(
                                        title = stringResource(id = R.string.select),
                                        contentDescription = stringResource(id = R.string.select),
                                        onClick = { folderListViewModel.startSelectionMode() },
                                        isVisible = true,
                                        isEnabled = true,
                                        testTag = "app_top_bar_action_select"
                                    ),
                                    AppBarAction(
                                        title = stringResource(id = R.string.edit_folders),
                                        contentDescription = stringResource(id = R.string.edit_folders),
                                        onClick = { folderListViewModel.startEditMode() },
                                        isVisible = true,
                                        isEnabledEdit = true,
                                        testTag = "app_top_bar_action_edit_folder"
                                    )
                                )
                            ).flatten(),
                            searchActionData = SearchActionData(
                                initialStatus = SearchStatus.Closed,
                                searchStatusChanged = { searchStatus ->
                                    if (searchStatus == SearchStatus.Open) {
                                        // Unlike the folder-pane bar, this search starts from an
                                        // explicit Closed status. Opening it navigates away with
                                        // an empty query.
                                        navigateToMailListSearch(folderState(viewState).email ?: emptyEmail(), "")
                                    }
                                },
                                isSearchEnabled = folderState(viewState).currentFolderPath != "INBOX/OUTBOX"
                            )
                        )
                    }
                },
                mailList = {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // singleOrNull yields null when no folder or more than one folder has this
                        // path. mailCount then counts as 0 and every mail counts as loaded.
                        // Example: 20 items loaded of mailCount 50 gives false; 50 of 50 gives
                        // true.
                        val currentFolder = folderState(viewState).folders.singleOrNull {
                            // Compares the whole path with ==, so "INBOX" does not match
                            // "INBOX/Sent".
                            it.path == folderState(viewState).currentFolderPath
                        }
                        // The >= test means more items than mailCount, which can happen with a
                        // stale count, still counts as all loaded.
                        val isAllMailsLoaded =
                            folderState(viewState).mailItems.size >= (currentFolder?.mailCount ?: 0)
                        // Per-mail delete passes the mail's id into deleteMails, so in spam and
                        // trash even one mail goes through the permanent-delete dialog. Opening a
                        // mail passes its position and the number of mail items currently loaded.
                        // The hint callback only sets showHintDialog. Compose from here passes an
                        // empty completion, so neither the reloading flag nor the selection
                        // changes on return.
                        MailListContent(
                            isTablet,
                            false,
                            folderState(viewState).isMailListLoading,
                            false,
                            folderState(viewState).isMailListEmpty,
                            false,
                            folderState(viewState).isMailListError,
                            folderState(viewState).isMailListRefreshing,
                            folderState(viewState).mailItems,
                            null,
                            { folderListViewModel.refreshMails() },
                            { folderListViewModel.loadMoreMails() },
                            folderState(viewState).isLoadingMoreMails,
                            folderState(viewState).isSelectionMode,
                            folderState(viewState).showAvatars,
                            { mailId -> folderListViewModel.toggleMailSelection(mailId) },
                            { mailId -> folderListViewModel.toggleFlag(mailId) },
                            { mailId -> folderListViewModel.toggleRead(mailId) },
                            { mailId -> deleteMails(folderListViewModel, viewState, mailId) },
                            { mailId, position ->
                                navigateToMailList(
                                    folderState(viewState).email ?: emptyEmail(),
                                    folderState(viewState).currentFolderPath,
                                    position,
                                    folderState(viewState).mailItems.size,
                                    mailId
                                )
                            },
                            { showHintDialog = true },
                            snackBarHostState = snackBarHostState,
                            onComposeClick = {
                                navigateToComposeMail(
                                    folderState(viewState).email ?: emptyEmail(),
                                    folderState(viewState).currentFolderPath,
                                    ComposeType.NEW
                                ) {}
                            },
                            folderPath = folderState(viewState).currentFolderPath,
                            isOffline = folderState(viewState).isOffline,
                            onLoadMoreClick = { folderListViewModel.loadMoreMails() },
                            shouldLockScreenOrientation = shouldLockScreenOrientation,
                            isAllMailsLoaded = isAllMailsLoaded,
                            onRetryClick = { folderListViewModel.refreshMails() },
                            isSearchAvailable = folderState(viewState).isSearchAvailable,
                            onSwipeRefresh = { folderListViewModel.refreshMails() },
                            useContentPadding = useContentPadding,
                            onScrollToTop = { folderListViewModel.onScrolledToTop() },
                            onUndoDelete = { folderListViewModel.undoDelete() }
                        )
                        // The clickable has no indication and an empty handler. Its only job is to
                        // take taps so they do not reach the mail list under the half-transparent
                        // scrim.
                        if (folderState(viewState).isFolderSelectionMode || folderState(viewState).isEditMode) {
                            // Blocks touches on the mail list while folders are being edited
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(ScrimColor.copy(alpha = 0.5f))
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {}
                            )
                        }
                    }
                }
            )
        } else {
            // On a phone only folder picking replaces the bar. The folder edit actions are always
            // in the normal bar.
            ScreenLayout(
                topBar = {
                    if (folderState(viewState).isFolderSelectionMode) {
                        // The same folder-picking bar as on a tablet: navigation cancels the
                        // selection and search is hidden.
                        AppTopBar(
                            title = folderState(viewState).topBarTitle,
                            onNavigationClick = { folderListViewModel.cancelFolderSelection() },
                            onTitleClick = {},
                            isSearchVisible = false
                        )
                    } else {
                        // Example: on "INBOX/SPAM" flatten gives six actions, empty spam followed
                        // by refresh, new folder, new subfolder, delete folder and rename folder.
                        // On "INBOX" it gives those five. Refresh here reloads folders, not mails,
                        // and search is turned off only in the outbox.
                        AppTopBar(
                            title = stringResource(id = R.string.folders),
                            subtitle = folderState(viewState).accountName,
                            appBarActions = listOf(
                                folderActions,
                                listOf(
                                    AppBarAction(
                                        title = stringResource(id = R.string.refresh),
                                        contentDescription = stringResource(id = R.string.refresh),
                                        onClick = { folderListViewModel.refreshFolders() },
                                        isVisible = true,
                                        testTag = "app_top_bar_action_refresh"
                                    ),
                                    AppBarAction(
                                        title = stringResource(id = R.string.new_folder),
                                        contentDescription = stringResource(id = R.string.new_folder),
                                        onClick = { folderListViewModel.showCreateFolderDialog() },
                                        isVisible = true,
                                        testTag = "app_top_bar_action_new_folder"
                                    ),
                                    AppBarAction(
                                        title = stringResource(id = R.string.new_subfolder),
                                        contentDescription = stringResource(id = R.string.new_subfolder),
                                        onClick = { folderListViewModel.showCreateSubfolderDialog() },
                                        isVisible = true,
                                        testTag = "app_top_bar_action_new_sub_folder"
                                    ),
                                    AppBarAction(
                                        title = stringResource(id = R.string.delete_folder),
                                        contentDescription = stringResource(id = R.string.delete_folder),
                                        onClick = { folderListViewModel.deleteSelectedFolder() },
                                        isVisible = true,
                                        testTag = "app_top_bar_action_delete_folder"
                                    ),
                                    AppBarAction(
                                        title = stringResource(id = R.string.rename_folder),
                                        contentDescription = stringResource(id = R.string.rename_folder),
                                        onClick = { folderListViewModel.showRenameFolderDialog() },
                                        isVisible = true,
                                        testTag = "app_top_bar_action_rename_folder"
                                    )
                                )
                            ).flatten(),
                            searchActionData = SearchActionData(
                                searchStatusChanged = { searchStatus ->
                                    if (searchStatus == SearchStatus.Open) {
                                        // Opening search navigates with an empty query, for the
                                        // known account email or the empty one.
                                        navigateToMailListSearch(folderState(viewState).email ?: emptyEmail(), "")
                                    }
                                },
                                isSearchEnabled = folderState(viewState).currentFolderPath != "INBOX/OUTBOX"
                            )
                        )
                    }
                },
                content = {
                    FolderListScreen(
                        isTablet = isTablet,
                        isLoading = folderState(viewState).isLoading &&
                            folderState(viewState).folders.none {
                                // Same spinner predicate as the route's own check, so the phone
                                // list and the route switch together.
                                it is FolderListItem.Folder || it is FolderListItem.CustomFolder
                            },
                        isRefreshing = folderState(viewState).isRefreshing,
                        email = folderState(viewState).email ?: emptyEmail(),
                        folderList = folderState(viewState).folders,
                        navigateToMailList = { email, folderPath ->
                            navigateToMailList(email, folderPath, 0, 0, "")
                        },
                        pointerInputEnabled = false,
                        onRefresh = { folderListViewModel.refreshFolders() },
                        onSearchActiveStatusChanged = { folderPath -> folderListViewModel.onFolderSelected(folderPath) },
                        onSubfolderHierarchyExceeded = { folderListViewModel.showSubfolderHierarchyExceeded() },
                        isEditMode = folderState(viewState).isEditMode,
                        isFolderSelectionMode = folderState(viewState).isFolderSelectionMode,
                        isCreateSubfolder = folderState(viewState).folderNameDialogType == FolderNameDialogType.CREATE_SUBFOLDER,
                        subfolderDepthLimit = folderState(viewState).subfolderDepthLimit
                    )
                }
            )
        }
    } else {
        // The error bar keeps the folders title, the account subtitle and search, so the user can
        // still search while the folder list has failed to load.
        AppTopBar(
            title = stringResource(id = R.string.folders),
            subtitle = folderState(viewState).accountName,
            appBarActions = listOf(
                AppBarAction(
                    title = "",
                    contentDescription = "",
                    isVisible = true,
                    isEnabled = false,
                    testTag = ""
                )
            ),
            searchActionData = SearchActionData(
                searchStatusChanged = { searchStatus ->
                    if (searchStatus == SearchStatus.Open) {
                        // Search stays reachable in the error state and behaves as it does in the
                        // other bars.
                        navigateToMailListSearch(folderState(viewState).email ?: emptyEmail(), "")
                    }
                }
            )
        )
        // Reload goes straight to getFolders, the same call that loads the folder list.
        ErrorLoadingFolderListScreen(onReloadFolderList = folderListViewModel::getFolders)
    }

    // Confirmation for permanently deleting mails in spam or trash
    if (folderState(viewState).isPermanentDeleteDialogVisible) {
        // The question depends on the folder and on whether all mails or only some are selected,
        // using the selected count.
        AppDialog(
            title = stringResource(id = R.string.empty_folder_dialog_title),
            question = if (folderState(viewState).currentFolderPath == "INBOX/Trash") emptyTrashDialogText(
                folderListViewModel.isAllMailsSelected(),
                folderState(viewState).mailSelectionState.selectedCount
            )
            else if (folderState(viewState).currentFolderPath == "INBOX/SPAM") emptySpamDialogText(
                folderListViewModel.isAllMailsSelected(),
                folderState(viewState).mailSelectionState.selectedCount
            )
            else stringResource(
                id = -1
            ),
            positiveButtonTitle = stringResource(id = R.string.delete),
            negativeButtonTitle = stringResource(id = R.string.cancel),
            onNegativeDismiss = {
                folderListViewModel.deletePermanently { folderListViewModel.clearSelection() }
            },
            onPositiveDismiss = {
                folderListViewModel.showPermanentDeleteDialog(false)
            })
    }
    // Either button only closes the hint.
    if (showHintDialog) {
        // Only local state is involved, so nothing in the ViewModel changes when the hint closes.
        AppDialog(
            title = stringResource(id = R.string.hint_dialog_title),
            question = stringResource(id = R.string.hint_dialog_text),
            positiveButtonTitle = stringResource(id = R.string.ok),
            onNegativeDismiss = { showHintDialog = false },
            onPositiveDismiss = { showHintDialog = false }
        )
    }
    // A move to "INBOX/SPAM" goes through moveSelectedToSpam and closes the dialog at once. Any
    // other target closes it only in the move's completion callback, together with clearing the
    // selection.
    if (showMoveDialog) {
        // The dialog gets the source path, the selected count and canMoveToSpam. The target path
        // it returns decides which of the two move paths below runs.
        MoveToFolderDialog(
            title = stringResource(id = R.string.move_to),
            cancelText = stringResource(id = R.string.cancel),
            currentFolderPath = folderState(viewState).currentFolderPath,
            email = folderState(viewState).email ?: emptyEmail(),
            selectedMailCount = folderState(viewState).mailSelectionState.selectedCount,
            isTablet = isTablet,
            canMoveToSpam = folderState(viewState).canMoveToSpam,
            onDismiss = { showMoveDialog = false },
            onFolderSelected = { targetFolderPath ->
                if (targetFolderPath == "INBOX/SPAM") {
                    // The selection is cleared in moveSelectedToSpam's completion, while the
                    // dialog closes right away on the next line without waiting for it.
                    folderListViewModel.moveSelectedToSpam { folderListViewModel.clearSelection() }
                    showMoveDialog = false
                } else {
                    // The account email, source path and target path are read when the folder is
                    // chosen, so they match the state at that moment.
                    folderListViewModel.moveSelectedMails(
                        folderState(viewState).email ?: emptyEmail(),
                        folderState(viewState).currentFolderPath,
                        targetFolderPath
                    ) {
                        // Closing the dialog waits for the completion, so it stays on screen for
                        // as long as the move is still running.
                        showMoveDialog = false
                        // Clearing after the move means the selection still names the moved mails
                        // while the move runs.
                        folderListViewModel.clearSelection()
                    }
                }
            }
        )
        // Added only while the move dialog is shown. It is composed after the selection
        // BackHandler, so back closes the dialog first and leaves the selection intact.
        BackHandler {
            // Guards against a press that arrives after the flag was already cleared but before
            // this handler leaves composition.
            if (showMoveDialog) {
                showMoveDialog = false
            }
        }
    }
    // The "do not ask again" box starts ticked. If it is still ticked, the spam dialog is disabled
    // before the report is sent.
    if (folderState(viewState).isSpamDialogVisible) {
        // onNegativeDismiss receives the checkbox value. It disables the dialog first when the box
        // is ticked, then reports spam and clears the selection when the report completes.
        // onPositiveDismiss only hides the dialog.
        AppDialog(
            title = stringResource(id = R.string.report_spam_title),
            question = stringResource(id = R.string.report_spam_text),
            positiveButtonTitle = stringResource(id = R.string.ok),
            negativeButtonTitle = stringResource(id = R.string.cancel),
            isCheckboxChecked = true,
            checkboxText = stringResource(id = R.string.do_not_ask_again),
            onNegativeDismiss = { isChecked ->
                if (isChecked) folderListViewModel.disableSpamDialog()
                folderListViewModel.reportSpam { folderListViewModel.clearSelection() }
            },
            onPositiveDismiss = {
                folderListViewModel.setSpamDialogVisible(false)
            }
        )
    }

    if (folderState(viewState).isHintConfirmed != null) {
        // isHintConfirmed has three states. Null shows nothing, true shows nothing, and false
        // shows the hint while a mail selection is active. The null check above makes the !! hold.
        if (!folderState(viewState).isHintConfirmed!! && folderState(viewState).mailSelectionState.isActive) {
            // The checkbox starts unticked. onNegativeDismiss passes its value to confirmMoveHint,
            // and the ViewModel decides from that value what isHintConfirmed becomes.
            AppDialog(
                title = stringResource(id = R.string.move_hint_title),
                question = stringResource(id = R.string.move_hint_text),
                positiveButtonTitle = stringResource(id = R.string.ok),
                isCheckboxChecked = false,
                checkboxText = stringResource(id = R.string.do_not_show_again),
                onNegativeDismiss = { folderListViewModel.confirmMoveHint(it) }
            )
        }
    }

    // The name field, title and OK state below are computed only while the dialog is visible, so a
    // create and a rename each start fresh.
    if (folderState(viewState).isFolderNameDialogVisible) {
        // The initial value is computed once when the dialog enters composition and survives
        // configuration changes. A rename starts from the selected folder's name; a create starts
        // empty.
        val folderName = rememberSaveable {
            // The saved initial value is not recomputed if the dialog type changes while the
            // dialog stays visible. Both dismiss callbacks reset it to empty.
            mutableStateOf(
                if (folderState(viewState).folderNameDialogType == FolderNameDialogType.RENAME)
                    folderState(viewState).selectedFolderName
                else ""
            )
        }
        // The title is read through Resources instead of stringResource. It is still read on every
        // recomposition of this block.
        val resources = LocalContext.current.resources
        // The title falls back to "new folder" for any type other than rename or create-subfolder,
        // including null.
        val dialogTitle = resources.getString(
            when (folderState(viewState).folderNameDialogType) {
                // Rename shows the same label as the rename action in the bars.
                FolderNameDialogType.RENAME -> R.string.rename_folder
                // Create-subfolder shows the same label as the new-subfolder action in the bars.
                FolderNameDialogType.CREATE_SUBFOLDER -> R.string.new_subfolder
                else -> R.string.new_folder
            }
        )
        // A rename needs a new, non-empty name, so "Work" left as "Work" keeps OK disabled. Create
        // only needs a non-empty name. Whitespace-only text counts as non-empty here.
        val isPositiveButtonEnabled =
            if (folderState(viewState).folderNameDialogType == FolderNameDialogType.RENAME)
                // Example: selected name "Work", typed "Home" enables OK; typed "" keeps it
                // disabled. For a create, typing one space enables OK, because a space counts as
                // non-empty.
                folderName.value != folderState(viewState).selectedFolderName && folderName.value.isNotEmpty()
            else folderName.value.isNotEmpty()
        // On a tablet the dialog is fixed at 340dp wide; on a phone it keeps its own width.
        AppInputDialog(
            modifier = if (isTablet) Modifier.width(340.dp) else Modifier,
            title = dialogTitle,
            positiveButtonTitle = stringResource(id = R.string.ok),
            onPositiveDismiss = {
                folderListViewModel.onFolderNameConfirmed(folderName.value)
                folderName.value = ""
            },
            negativeButtonTitle = stringResource(id = R.string.cancel),
            onNegativeDismiss = {
                folderListViewModel.showFolderNameDialog(visible = false)
                folderName.value = ""
            },
            isPositiveButtonEnabled = isPositiveButtonEnabled,
            iconComposable = {
                FolderNameInput(
                    value = { folderName.value },
                    onValueChange = { newValue -> folderName.value = newValue }
                )
            }
        )
    }

    // The folder's name is formatted into the question text.
    if (folderState(viewState).isDeleteFolderDialogVisible) {
        // The folder name is passed as a format argument to the question string. onNegativeDismiss
        // calls deleteFolder, and onPositiveDismiss hides the dialog without deleting.
        AppDialog(
            title = stringResource(id = R.string.delete_folder_dialog_title),
            question = stringResource(id = R.string.delete_folder_dialog_text, folderState(viewState).folderToDeleteName),
            positiveButtonTitle = stringResource(id = R.string.ok),
            negativeButtonTitle = stringResource(id = R.string.cancel),
            onNegativeDismiss = { folderListViewModel.deleteFolder() },
            onPositiveDismiss = { folderListViewModel.showDeleteFolderDialog(visible = false) }
        )
    }
    // The error is read into a local once so the when branches see one value. Null and any
    // unlisted error render nothing. Each dialog closes by clearing the error.
    if (folderState(viewState).validationError != null) {
        // Reading it into one local keeps the when from calling folderState again for each branch.
        val validationError = folderState(viewState).validationError
        // All four error dialogs share this width rule: 450dp on a tablet and the dialog's own
        // width on a phone.
        val dialogModifier = if (isTablet) Modifier.width(450.dp) else Modifier
        // The depth, too-many-folders and not-permitted-name errors share the general folder error
        // title and differ only in the question text.
        when (validationError) {
            FolderValidationError.DEPTH_HIERARCHY_EXCEEDED ->
                AppDialog(
                    modifier = dialogModifier,
                    title = stringResource(id = R.string.folder_error_title),
                    question = stringResource(id = R.string.folder_depth_exceeded),
                    positiveButtonTitle = stringResource(id = R.string.got_it),
                    onNegativeDismiss = { folderListViewModel.setValidationError(null) },
                    onPositiveDismiss = { folderListViewModel.setValidationError(null) }
                )
            FolderValidationError.TOO_MANY_FOLDERS ->
                AppDialog(
                    modifier = dialogModifier,
                    title = stringResource(id = R.string.folder_error_title),
                    question = stringResource(id = R.string.too_many_folders),
                    positiveButtonTitle = stringResource(id = R.string.got_it),
                    onNegativeDismiss = { folderListViewModel.setValidationError(null) },
                    onPositiveDismiss = { folderListViewModel.setValidationError(null) }
                )
            FolderValidationError.NOT_PERMITTED_FOLDER_NAME ->
                AppDialog(
                    modifier = dialogModifier,
                    title = stringResource(id = R.string.folder_error_title),
                    question = stringResource(id = R.string.folder_name_not_permitted),
                    positiveButtonTitle = stringResource(id = R.string.got_it),
                    onNegativeDismiss = { folderListViewModel.setValidationError(null) },
                    onPositiveDismiss = { folderListViewModel.setValidationError(null) }
                )
            // Only the invalid-name error uses its own title as well as its own text.
            FolderValidationError.INVALID_FOLDER_NAME ->
                AppDialog(
                    modifier = dialogModifier,
                    title = stringResource(id = R.string.invalid_folder_name_title),
                    question = stringResource(id = R.string.invalid_folder_name_text),
                    positiveButtonTitle = stringResource(id = R.string.got_it),
                    onNegativeDismiss = { folderListViewModel.setValidationError(null) },
                    onPositiveDismiss = { folderListViewModel.setValidationError(null) }
                )
            else -> {
            }
        }
    }

    // The same flag gate as the earlier block, reached only if the flag is still set at this point
    // in the composition. This call passes no onDismiss, so dismissing it does not reach
    // onSnackbarDismissed.
    if (folderListViewModel.shouldShowSnackbar()) {
        folderState(viewState).snackbarMessage?.takeIf { it.isVisible }?.let {
            showSnackbar(
                coroutineScope,
                String.format(
                    stringResource(id = it.messageResId),
                    *it.formatArgs
                ),
                snackBarHostState
            )
        }
        // Reset again so the gate stays one-shot for this block as well.
        folderListViewModel.setShouldShowSnackbar(false)
    }

    // Results handed back by other screens through the saved state handle
    val savedStateHandle = navBackStackEntry?.currentBackStackEntry?.savedStateHandle
    // Null when no controller is passed or the controller has no current entry. Results from other
    // screens are then ignored.
    if (savedStateHandle != null) {
        // observeAsState recomposes when the entry's live data changes. Only true triggers the
        // snackbar; false and null do nothing.
        if (savedStateHandle.getLiveData<Boolean>("read_mail_move").observeAsState().value == true) {
            // Setting the key to null right away makes the result one-shot: the recomposition it
            // causes sees null and does not show the snackbar again.
            savedStateHandle.set<Boolean>("read_mail_move", null)
            // The plain "mail moved" message has no format arguments and no dismiss callback.
            showSnackbar(
                coroutineScope,
                stringResource(id = R.string.mail_moved),
                snackBarHostState
            )
        }
        if (savedStateHandle.getLiveData<Boolean>("refresh_folder_email").observeAsState().value == true) {
            // Cleared before acting, like "read_mail_move", so the reload below runs once per
            // result.
            savedStateHandle.set<Boolean>("refresh_folder_email", null)
            // Selection is cleared before the reload so no selection stays pointing at the mails
            // being replaced.
            if (folderState(viewState).isSelectionMode) folderListViewModel.clearSelection()
            // Runs whether or not a selection existed, after any clearing above.
            folderListViewModel.reloadMails(false)
        }
    }
}

/**
 * Reads the state's current value at the moment of the call. Lambdas and lifecycle observers that
 * call this later therefore see the latest FolderListState, not the one from the composition that
 * created them.
 */
private fun folderState(state: State<FolderListState>): FolderListState {
    return state.value
}

/**
 * Spam and Trash never delete directly; they always open the permanent-delete dialog, passing
 * mailId along. Elsewhere an empty mailId deletes the whole selection and then clears it. A
 * non-empty id deletes only that one mail.
 */
private fun deleteMails(
    folderListViewModel: FolderListViewModel,
    viewState: State<FolderListState>,
    mailId: String = ""
) {
    // Matching is exact and case-sensitive. Example: "INBOX/Trash" opens the dialog, while
    // "INBOX/TRASH" or "INBOX/Spam" fall through to a direct delete.
    if (listOf("INBOX/SPAM", "INBOX/Trash").contains(folderState(viewState).currentFolderPath)) {
        // An empty mailId reaches the dialog as well, which then stands for the whole selection,
        // not one mail.
        folderListViewModel.showPermanentDeleteDialog(mailId = mailId)
    } else if (mailId.isEmpty()) {
        // The selection is cleared only when the ViewModel calls the completion, so it stays in
        // place while the delete runs.
        folderListViewModel.deleteSelectedMails { folderListViewModel.clearSelection() }
    } else {
        // A single mail is deleted without touching the selection, so any other selected mails
        // stay selected.
        folderListViewModel.deleteMail(mailId)
    }
}

/**
 * Runs after returning from compose: clears the reloading flag and the mail selection.
 */
private fun reloadFolderList(folderListViewModel: FolderListViewModel) {
    // Both steps run in this order every time a reply, reply-all or forward from the selection bar
    // calls back.
    folderListViewModel.setReloading(false)
    folderListViewModel.clearSelection()
}
