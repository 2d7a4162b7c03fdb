/*
 * Shows one mail folder as a list, either alone or next to a detail pane, and turns user actions
 * into view-model calls or navigation callbacks. MailListRoute collects the view model's UI state
 * and keeps its own UI flags: selection mode, the move dialog, the outbox-offline dialog and the
 * storage-permission dialog. It renders a normal, outbox-selection or mail-selection top bar, then
 * the dialogs. It then consumes one-shot state (snackbar text, move result, a refresh flag in the
 * saved state handle) and resets each one through the view model or the handle. MailListScreen
 * draws the list body, banner and compose button from parameters alone, and the remaining
 * functions build top-bar actions and delete-dialog texts.
 */
package de.meldalio.mail.ui.mail.maillist

import android.os.Build

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

import ads.LocalAdServiceProvider
import components.AppAlertDialog
import components.AppScaffold
import components.AppTopBar
import components.ComposeFab
import components.ListDetailScaffold
import components.LoadingScreen
import components.SnackbarActionType
import components.TopBarAction
import detail.MailDetailPager
import detail.mailDetailTopBarActions
import app.loadstate.MailAction as ComposeAction
import de.meldalio.mail.common.AccountId as MailAccount
import move.MoveToFolderDialog
import notification.TelekomNotificationManager
import resources.R
import search.SearchBarState
import search.SearchConfig
import theme.Scrim
import util.StorageLocationOpener
import util.showSnackbar

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Hoists all screen state for one folder. isReadMail picks the two-pane list/detail layout over
 * the single list layout. navController and checkForMailsWorker may be null; every use of
 * navController goes through safe calls.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MailListRoute(
    mailListViewModel: MailListViewModel,
    isReadMail: Boolean,
    isSentMail: Boolean,
    onBackClick: () -> Unit,
    navigateToMailDetail: (MailAccount, String, String, Int, Int, Boolean) -> Unit,
    navigateToMailListSearch: (MailAccount, String) -> Unit,
    navigateToComposeMailWithAction: (MailAccount, String, ComposeAction, () -> Unit) -> Unit,
    navigateToComposeMailOnToRecipientClick: (MailAccount, String) -> Unit,
    snackbarHostState: SnackbarHostState,
    navController: NavHostController? = null,
    onShowFabButton: (Boolean) -> Unit,
    networkSpeed: Boolean,
    checkForMailsWorker: MutableState<Boolean>? = null,
    onViewAppearedEvent: (String) -> Unit,
    onPrintMail: (MailAccount, String) -> Unit,
    telekomNotificationManager: TelekomNotificationManager,
) {
    // The Android context is read once per composition; the snackbar code further down uses it to
    // resolve strings and to open the storage location.
    val context = LocalContext.current
    // The ad service provider is taken from a composition local; the ad dialog's confirm callback
    // uses it to show the consent form.
    val adServiceProvider = LocalAdServiceProvider.current
    // uiState is a delegated property, so every read, including reads inside lambdas that run
    // later, returns the latest value collected from the view model's flow.
    val uiState by mailListViewModel.uiState.collectAsState()
    // This scope is cancelled when the route leaves composition. The detail pager's onMailOpened
    // work runs in it.
    val coroutineScope = rememberCoroutineScope()
    // rememberSaveable keeps selection mode and the move dialog across configuration changes. The
    // outbox-offline dialog uses plain remember, so it closes on such a change.
    var isSelectionMode by rememberSaveable { mutableStateOf(false) }
    var showMoveToFolderDialog by rememberSaveable { mutableStateOf(false) }
    var showOutboxOfflineDialog by remember { mutableStateOf(false) }
    // This is a read-only delegate that is never assigned, so the search config always receives
    // SearchBarState.Closed as its state.
    val searchBarState by remember { mutableStateOf(SearchBarState.Closed) }

    // Clears the local flag and the view model's selection together. Every close, check, back and
    // compose-completion path goes through here, so the two never disagree.
    fun exitSelectionMode() {
        isSelectionMode = false
        mailListViewModel.clearSelection()
    }

    // Mails in Spam and Trash need a confirmation, mails elsewhere are moved to Trash right away
    fun deleteMails(messageId: String = "") {
        // Only an exact folder-path match counts. An empty messageId means the current selection;
        // a non-empty one is a single swiped or opened mail. Example: folder "INBOX/Trash" and
        // messageId "" store "" as the dialog id, and the dialog text is then based on the
        // selected count.
        if (listOf("INBOX/SPAM", "INBOX/Trash").contains(uiState.folderPath)) {
            mailListViewModel.showDeleteDialog(messageId = messageId)
        } else if (messageId.isEmpty()) {
            mailListViewModel.moveSelectedMailsToTrash { exitSelectionMode() }
        } else {
            // A single mail outside Spam and Trash goes to Trash without a dialog and without
            // leaving selection mode.
            mailListViewModel.moveMailToTrash(messageId)
        }
    }

    // The BackHandler exists only while selecting, so back first ends selection mode and only a
    // second press reaches the normal back handling.
    if (isSelectionMode) {
        BackHandler { exitSelectionMode() }
    }

    // The lifecycle of the current owner is the DisposableEffect key, so the observer is replaced
    // if the owner changes.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Starts at ON_ANY so the resume check below is false until a real lifecycle event arrives.
    val lifecycleEvent = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    DisposableEffect(lifecycle) {
        // Each event is copied into composable state. On ON_RESUME the current folder path is
        // reported, read through the delegate at that moment, so a folder change after
        // registration is still reported correctly.
        val observer = LifecycleEventObserver { _, event ->
            lifecycleEvent.value = event
            if (event == Lifecycle.Event.ON_RESUME) {
                // Called from the lifecycle callback rather than from composition, so it fires
                // once per resume and not on every recomposition.
                onViewAppearedEvent(uiState.folderPath)
            }
        }
        // Adding an observer delivers the current state's catch-up events, so a screen composed
        // while already resumed also gets ON_RESUME.
        lifecycle.addObserver(observer)
        // Removing the observer on dispose stops it writing into state that has left composition.
        onDispose { lifecycle.removeObserver(observer) }
    }

    // The effect is keyed on the MutableState object, whose identity never changes, so it runs
    // once each time this block enters composition. Example: pause makes the condition false and
    // disposes the effect; the next resume with a non-empty list re-enters the block and checks
    // for new mails again. An empty list never triggers the check.
    if (lifecycleEvent.value == Lifecycle.Event.ON_RESUME && uiState.mails.isNotEmpty()) {
        // Keyed on the MutableState object itself and not its value, so a recomposition inside the
        // block does not restart the check.
        LaunchedEffect(lifecycleEvent) {
            // Runs in the effect's coroutine, which is cancelled when the condition turns false.
            mailListViewModel.checkForNewMails()
        }
    }

    // The requested permission set depends on the platform API level, because the storage
    // permission model changed across releases.
    val storagePermissionState = rememberMultiplePermissionsState(
        if (Build.VERSION.SDK_INT >= 33) {
            // API 33 and up use the separate media-type read permissions.
            listOf(
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO"
            )
        } else if (Build.VERSION.SDK_INT >= 30) {
            // API 30 to 32 request only read access to external storage.
            listOf("android.permission.READ_EXTERNAL_STORAGE")
        } else {
            // Below API 30, both read and write access to external storage are requested.
            listOf(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        }
    )
    // Set when the platform wants a rationale. MailDetailPager receives it and can reset it
    // through its change callback.
    var showStoragePermissionDialog by remember { mutableStateOf(false) }

    // Called when saving an attachment or from the detail bar. It either proceeds, shows a
    // rationale or asks the system, in that order of preference.
    fun requestStoragePermission() {
        // Only when every permission in the set is granted does the view model continue directly.
        if (storagePermissionState.allPermissionsGranted) {
            mailListViewModel.onStoragePermissionGranted()
        } else if (storagePermissionState.shouldShowRationale) {
            // The in-app rationale dialog is shown instead of the system prompt.
            showStoragePermissionDialog = true
        } else {
            // The system prompt is launched. Its outcome updates storagePermissionState, and the
            // next call to requestStoragePermission sees the new result.
            storagePermissionState.launchMultiplePermissionRequest()
        }
    }

    // Keyed on folderPath, so the callback runs on first composition and again only when the
    // folder changes. Example: "INBOX/Trash" passes false and hides the FAB; any other path passes
    // true.
    LaunchedEffect(uiState.folderPath) {
        onShowFabButton(uiState.folderPath != "INBOX/Trash")
    }

    // The two-pane layout takes the list and detail slots separately; the else branch uses a
    // single scaffold and navigates to a separate detail screen.
    if (isReadMail) {
        // Each slot is a composable lambda that reads uiState and the local flags, so changes to
        // either recompose only the affected slot.
        ListDetailScaffold(
            listTopBar = {
                if (!isSelectionMode) {
                    // Outside selection mode, the list pane shows the folder title and subtitle
                    // with a back arrow and no overflow actions.
                    AppTopBar(
                        title = uiState.title,
                        subtitle = uiState.subtitle,
                        showNavigationIcon = true,
                        onBackClick = onBackClick,
                    )
                } else if (uiState.isOutboxFolder) {
                    // Outbox selection offers only delete and select/unselect. isOutBoxMails is
                    // passed as false, so the title carries no "selected" prefix.
                    OutboxSelectionTopBar(
                        isOutBoxMails = false,
                        isInInboxOrSent = true,
                        selectionToolbarState = uiState.selectionToolbarState,
                        selectDeselectMail = { mailListViewModel.selectAllMails(it) },
                        onCloseSelectionMode = { exitSelectionMode() },
                        onDeleteMails = { deleteMails() },
                        onCheckClick = { exitSelectionMode() },
                    )
                } else {
                    // The folder path lets MailSelectionTopBar decide whether mark-as-spam is
                    // offered.
                    val selectedFolderPath = uiState.folderPath
                    // all on an empty list returns true, so with nothing selected both flags are
                    // true. MailSelectionTopBar only reads them when selectedCount is non-zero.
                    val isAllSelectedReadMail = mailItems(uiState.mails)
                        .filter { it.isSelected }
                        .all { it.isRead }
                    // This repeats the filter on the same item list with the opposite test; mixed
                    // read states make both flags false.
                    val isAllSelectedUnreadMail = mailItems(uiState.mails)
                        .filter { it.isSelected }
                        .all { !it.isRead }
                    // Reply, forward and reply-all act on the first selected mail uid.
                    // exitSelectionMode is passed as the compose navigation's completion callback,
                    // so selection ends when that callback runs. Mark read and mark unread end
                    // selection right after the view-model call.
                    MailSelectionTopBar(
                        isOutBoxMails = false,
                        isInInboxOrSent = true,
                        selectedFolderPath = selectedFolderPath,
                        isAllSelectedReadMail = isAllSelectedReadMail,
                        isAllSelectedUnreadMail = isAllSelectedUnreadMail,
                        selectionToolbarState = uiState.selectionToolbarState,
                        onCheckClick = { exitSelectionMode() },
                        selectDeselectMail = { mailListViewModel.selectAllMails(it) },
                        onCloseSelectionMode = { exitSelectionMode() },
                        onMarkAllMailsAsReadAction = {
                            mailListViewModel.markSelectedMailsAsRead()
                            exitSelectionMode()
                        },
                        onMarkAllMailsAsUnreadAction = {
                            mailListViewModel.markSelectedMailsAsUnread()
                            exitSelectionMode()
                        },
                        onDeleteMails = { deleteMails() },
                        onMoveMails = { showMoveToFolderDialog = true },
                        onMarkAsSpam = { mailListViewModel.onMoveToSpamSelected() },
                        onReplyTo = {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                mailListViewModel.firstSelectedMailUid(),
                                ComposeAction.Reply
                            ) { exitSelectionMode() }
                        },
                        onForwardTo = {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                mailListViewModel.firstSelectedMailUid(),
                                ComposeAction.Forward
                            ) { exitSelectionMode() }
                        },
                        onReplyToAll = {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                mailListViewModel.firstSelectedMailUid(),
                                ComposeAction.ReplyAll
                            ) { exitSelectionMode() }
                        },
                    )
                }
            },
            listContent = {
                MailListScreen(
                    isReadMail = isReadMail,
                    isSentMail = isSentMail,
                    isFirstTimeAdLoad = uiState.isFirstTimeAdLoad,
                    isAdSupportedFolder = uiState.folderPath != "INBOX/Trash",
                    isInitialLoadInProgress = uiState.isInitialLoadInProgress,
                    isSwipedToDelete = true,
                    isSuccessResult = uiState.isSuccessResult,
                    isEmptyResult = uiState.isEmptyResult,
                    mails = uiState.mails,
                    selectedMailUid = uiState.openedMailUid,
                    onRefresh = { mailListViewModel.refreshMails(true) },
                    nextPage = { mailListViewModel.loadNextPage(it) },
                    isLoading = uiState.isLoading,
                    isSelectMode = isSelectionMode,
                    spinnerVisible = uiState.spinnerVisible,
                    onLongPress = { isSelectionMode = it },
                    onSelectionEnableChange = { mailListViewModel.setSelectionEnabled(it) },
                    onSwipeReadUnread = { mailListViewModel.toggleReadState(it) },
                    onSwipeDelete = { deleteMails(it) },
                    onMailClick = { mail, isDraft ->
                        if (isDraft) {
                            // Drafts open in the composer with EditDraft and an empty completion
                            // callback, so selection state is left as it was.
                            navigateToComposeMailWithAction(uiState.account, mail.uid, ComposeAction.EditDraft) {}
                        } else {
                            // In two-pane mode no navigation callback is passed. The opened mail
                            // reaches the detail pane through uiState.openedMailUid and the detail
                            // fields.
                            mailListViewModel.openMail(mail)
                        }
                    },
                    onOutboxMessageOffline = { showOutboxOfflineDialog = true },
                    userNetworkSpeed = uiState.userNetworkSpeed,
                    snackBarHostState = snackbarHostState,
                    navigateToComposeMail = {
                        navigateToComposeMailWithAction(uiState.account, "", ComposeAction.New) {}
                    },
                    folderPath = uiState.folderPath,
                    isRefreshing = uiState.isRefreshing,
                    onScrollToTop = { mailListViewModel.onScrolledToTop() },
                    networkSpeed = networkSpeed,
                    isErrorToastDisplayed = uiState.isErrorToastDisplayed,
                    onAdRemove = { mailListViewModel.removeAd(it) },
                    isBannerVisible = uiState.isBannerVisible,
                    reloadBannerAd = { mailListViewModel.reloadBannerAd() },
                    checkForMailsWorker = checkForMailsWorker,
                    onBannerRefreshed = { mailListViewModel.onBannerRefreshed() },
                    onMailSelectionChanged = { uid, isSelected ->
                        mailListViewModel.onMailSelectionChanged(uid, isSelected)
                    },
                )
            },
            detailTopBar = {
                val actions = if (!isSelectionMode) {
                    // Outbox mails get only select and select-all entries, both disabled on an
                    // empty list. Select-all first selects everything in the view model, then
                    // turns on selection mode.
                    if (uiState.isOutboxFolder) {
                        listOf(
                            TopBarAction(
                                title = stringResource(R.string.select),
                                contentDescription = stringResource(R.string.select),
                                onClick = { isSelectionMode = true },
                                isOverflowAction = true,
                                enabled = uiState.mails.isNotEmpty(),
                                actionId = "app_top_bar_action_select",
                            ),
                            TopBarAction(
                                title = stringResource(R.string.select_all),
                                contentDescription = stringResource(R.string.select_all),
                                onClick = {
                                    mailListViewModel.selectAllMails(true)
                                    isSelectionMode = true
                                },
                                isOverflowAction = true,
                                enabled = uiState.mails.isNotEmpty(),
                                actionId = "app_top_bar_action_select_all",
                            ),
                        )
                    } else {
                        // An absent uid becomes an empty string for the actions builder.
                        val openedMailUid = uiState.openedMailUid ?: ""
                        // Expand and collapse only make sense for a mail with more than one
                        // message. Example: messageCount 3 gives true; a null mail gives 0 and
                        // false.
                        val hasMultipleMessages = (uiState.openedMail?.messageCount ?: 0) > 1
                        // The detail actions depend on whether a mail is currently opened in the
                        // detail pane.
                        val isMailOpened = uiState.openedMail != null
                        // A null opened mail counts as not flagged.
                        val isFlagged = uiState.openedMail?.isFlagged == true
                        // The arguments are positional, so their order must match the
                        // mailDetailTopBarActions signature exactly. The lone true literal is one
                        // of its flags.
                        mailDetailTopBarActions(
                            openedMailUid,
                            hasMultipleMessages,
                            { uiState.openedMail?.expandAll() },
                            { uiState.openedMail?.collapseAll() },
                            isMailOpened,
                            true,
                            isFlagged,
                            uiState.folderPath,
                            { isSelectionMode = true },
                            { deleteMails(uiState.openedMailUid.orEmpty()) },
                            { showMoveToFolderDialog = true },
                            { mailListViewModel.markOpenedMailAsUnread() },
                            { mailListViewModel.toggleOpenedMailFlag() },
                            { requestStoragePermission() },
                            {
                                // Replies to the mail shown in the detail pane, not to a
                                // selection. An absent uid becomes an empty string.
                                navigateToComposeMailWithAction(
                                    uiState.account,
                                    uiState.openedMailUid.orEmpty(),
                                    ComposeAction.Reply
                                ) { exitSelectionMode() }
                            },
                            {
                                // Forwards the opened mail the same way; the completion callback
                                // also ends selection mode.
                                navigateToComposeMailWithAction(
                                    uiState.account,
                                    uiState.openedMailUid.orEmpty(),
                                    ComposeAction.Forward
                                ) { exitSelectionMode() }
                            },
                            { uid -> onPrintMail(uiState.account, uid) },
                            { mailListViewModel.moveOpenedMailToSpam(uiState.openedMailUid) },
                            SearchConfig(
                                onSearchClick = { navigateToMailListSearch(uiState.account, it) },
                                isEnabled = true,
                            ),
                        )
                    }
                } else {
                    // In selection mode the detail bar has no actions, to match the scrim drawn
                    // over the detail pane.
                    null
                }
                AppTopBar(
                    title = null,
                    elevated = false,
                    actions = actions,
                )
            },
            detailContent = {
                Box(Modifier.fillMaxSize()) {
                    // While the detail is loading, a loading screen replaces the pager entirely.
                    if (uiState.isDetailLoading) {
                        LoadingScreen()
                    } else {
                        // The first argument is the on-opened callback. It launches onMailOpened
                        // in the route's scope with the account and the notification manager, so
                        // that work is cancelled when the route leaves composition.
                        MailDetailPager(
                            { mail ->
                                coroutineScope.launch {
                                    mailListViewModel.onMailOpened(mail, uiState.account, telekomNotificationManager)
                                }
                            },
                            uiState.openedMails,
                            uiState.detailMailItems,
                            null,
                            uiState.currentDetailIndex,
                            isTwoPane = true,
                            showActions = true,
                            onComposeAction = { uid, action, onDone ->
                                navigateToComposeMailWithAction(uiState.account, uid, action, onDone)
                            },
                            onRecipientClick = { recipient ->
                                navigateToComposeMailOnToRecipientClick(uiState.account, recipient)
                            },
                            snackbarHostState = snackbarHostState,
                            onPageChanged = { mailListViewModel.onDetailPageChanged(it) },
                            onMailLoaded = { mailListViewModel.onDetailMailLoaded(it) },
                            onSaveAttachment = { requestStoragePermission() },
                            showStoragePermissionDialog = showStoragePermissionDialog,
                            onStoragePermissionDialogChange = { showStoragePermissionDialog = it },
                        )
                    }
                    // Blocks the detail pane while mails are being selected in the list
                    if (isSelectionMode) {
                        // The clickable with an empty handler consumes taps on the detail pane.
                        // indication set to null suppresses the ripple, and the scrim is drawn at
                        // half opacity.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = {}
                                )
                                .background(Scrim.copy(alpha = 0.5f))
                        )
                    }
                }
            },
        )
    } else {
        // The single-pane layout opens mails through navigateToMailDetail instead of a detail
        // pane.
        AppScaffold(
            topBar = {
                if (!isSelectionMode) {
                    // The action list is rebuilt on every recomposition, so folder checks and
                    // enabled states always reflect the current uiState.
                    val actions = ArrayList<TopBarAction>()
                    // Selecting is disabled while the folder has no mails.
                    actions.add(
                        TopBarAction(
                            title = stringResource(R.string.select),
                            contentDescription = stringResource(R.string.select),
                            onClick = { isSelectionMode = true },
                            isOverflowAction = true,
                            enabled = uiState.mails.isNotEmpty(),
                            actionId = "app_top_bar_action_select",
                        )
                    )
                    // Select-all updates the view model's selection before turning on selection
                    // mode, so the selection bar starts with everything selected.
                    actions.add(
                        TopBarAction(
                            title = stringResource(R.string.select_all),
                            contentDescription = stringResource(R.string.select_all),
                            onClick = {
                                mailListViewModel.selectAllMails(true)
                                isSelectionMode = true
                            },
                            isOverflowAction = true,
                            enabled = uiState.mails.isNotEmpty(),
                            actionId = "app_top_bar_action_select_all",
                        )
                    )
                    // Only the exact path "INBOX/SPAM" adds an empty-spam entry, and only while
                    // mails exist.
                    if (uiState.folderPath == "INBOX/SPAM") {
                        // The string is resolved once and used for both the title and the content
                        // description.
                        val emptySpamText = stringResource(R.string.empty_spam_folder)
                        actions.add(
                            TopBarAction(
                                title = emptySpamText,
                                contentDescription = emptySpamText,
                                onClick = { mailListViewModel.emptySpamFolder() },
                                isOverflowAction = true,
                                enabled = uiState.mails.isNotEmpty(),
                                actionId = "app_top_bar_action_empty_spam_folder",
                            )
                        )
                    }
                    // Only the exact path "INBOX/Trash" adds an empty-trash entry, and only while
                    // mails exist.
                    if (uiState.folderPath == "INBOX/Trash") {
                        actions.add(
                            TopBarAction(
                                title = stringResource(R.string.empty_trash_folder),
                                contentDescription = stringResource(R.string.empty_trash_folder),
                                onClick = { mailListViewModel.emptyTrashFolder() },
                                isOverflowAction = true,
                                enabled = uiState.mails.isNotEmpty(),
                                actionId = "app_top_bar_action_empty_trash_folder",
                            )
                        )
                    }
                    // Search opens the folder search with the account and query. It is disabled
                    // only for the exact path "INBOX/OUTBOX".
                    AppTopBar(
                        title = uiState.title,
                        subtitle = uiState.subtitle,
                        showNavigationIcon = true,
                        onBackClick = onBackClick,
                        actions = actions,
                        search = SearchConfig(
                            state = searchBarState,
                            onSearchClick = { navigateToMailListSearch(uiState.account, it) },
                            isEnabled = uiState.folderPath != "INBOX/OUTBOX",
                        ),
                    )
                } else if (uiState.isOutboxFolder) {
                    // The outbox selection bar is the same as in the two-pane layout.
                    OutboxSelectionTopBar(
                        isOutBoxMails = false,
                        isInInboxOrSent = true,
                        selectionToolbarState = uiState.selectionToolbarState,
                        selectDeselectMail = { mailListViewModel.selectAllMails(it) },
                        onCloseSelectionMode = { exitSelectionMode() },
                        onDeleteMails = { deleteMails() },
                        onCheckClick = { exitSelectionMode() },
                    )
                } else {
                    // The folder path lets MailSelectionTopBar hide mark-as-spam in system
                    // folders.
                    val selectedFolderPath = uiState.folderPath
                    // An explicit check follows, so an empty selection gives false instead of the
                    // vacuous true of all.
                    val selectedMails = mailItems(uiState.mails).filter { it.isSelected }
                    // Example: two selected mails, both read, give true; no selection gives false.
                    val isAllSelectedReadMail = if (selectedMails.isNotEmpty()) {
                        selectedMails.all { it.isRead }
                    } else {
                        false
                    }
                    // The list is filtered again for the unread check and follows the same
                    // empty-selection rule.
                    val selectedMailsForUnread = mailItems(uiState.mails).filter { it.isSelected }
                    // Example: one read and one unread selected mail give false for both flags, so
                    // both mark actions are offered.
                    val isAllSelectedUnreadMail = if (selectedMailsForUnread.isNotEmpty()) {
                        selectedMailsForUnread.all { !it.isRead }
                    } else {
                        false
                    }
                    // The callbacks are the same as in the two-pane selection bar. Reply, forward
                    // and reply-all end selection through the compose completion callback.
                    MailSelectionTopBar(
                        isOutBoxMails = false,
                        isInInboxOrSent = true,
                        selectedFolderPath = selectedFolderPath,
                        isAllSelectedReadMail = isAllSelectedReadMail,
                        isAllSelectedUnreadMail = isAllSelectedUnreadMail,
                        selectionToolbarState = uiState.selectionToolbarState,
                        onCheckClick = { exitSelectionMode() },
                        selectDeselectMail = { mailListViewModel.selectAllMails(it) },
                        onCloseSelectionMode = { exitSelectionMode() },
                        onMarkAllMailsAsReadAction = {
                            mailListViewModel.markSelectedMailsAsRead()
                            exitSelectionMode()
                        },
                        onMarkAllMailsAsUnreadAction = {
                            mailListViewModel.markSelectedMailsAsUnread()
                            exitSelectionMode()
                        },
                        onDeleteMails = { deleteMails() },
                        onMoveMails = { showMoveToFolderDialog = true },
                        onMarkAsSpam = { mailListViewModel.onMoveToSpamSelected() },
                        onReplyTo = {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                mailListViewModel.firstSelectedMailUid(),
                                ComposeAction.Reply
                            ) { exitSelectionMode() }
                        },
                        onForwardTo = {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                mailListViewModel.firstSelectedMailUid(),
                                ComposeAction.Forward
                            ) { exitSelectionMode() }
                        },
                        onReplyToAll = {
                            navigateToComposeMailWithAction(
                                uiState.account,
                                mailListViewModel.firstSelectedMailUid(),
                                ComposeAction.ReplyAll
                            ) { exitSelectionMode() }
                        },
                    )
                }
            },
            content = {
                MailListScreen(
                    isReadMail = isReadMail,
                    isSentMail = isSentMail,
                    isFirstTimeAdLoad = uiState.isFirstTimeAdLoad,
                    isAdSupportedFolder = uiState.folderPath != "INBOX/Trash",
                    isInitialLoadInProgress = uiState.isInitialLoadInProgress,
                    isSwipedToDelete = false,
                    isSuccessResult = uiState.isSuccessResult,
                    isEmptyResult = uiState.isEmptyResult,
                    mails = uiState.mails,
                    selectedMailUid = uiState.openedMailUid,
                    onRefresh = { mailListViewModel.refreshMails(true) },
                    nextPage = { mailListViewModel.loadNextPage(it) },
                    isLoading = uiState.isLoading,
                    isSelectMode = isSelectionMode,
                    spinnerVisible = uiState.spinnerVisible,
                    onLongPress = { isSelectionMode = it },
                    onSelectionEnableChange = { mailListViewModel.setSelectionEnabled(it) },
                    onSwipeReadUnread = { mailListViewModel.toggleReadState(it) },
                    onSwipeDelete = { deleteMails(it) },
                    onMailClick = { mail, isDraft ->
                        if (isDraft) {
                            // Drafts go straight to the composer for editing instead of the detail
                            // screen.
                            navigateToComposeMailWithAction(uiState.account, mail.uid, ComposeAction.EditDraft) {}
                        } else {
                            // The view model computes the mail's index and the total count and
                            // passes them to the callback. These, with the folder and the sent
                            // flag, are used to navigate to the detail screen.
                            mailListViewModel.openMail(mail) { index, count ->
                                navigateToMailDetail(uiState.account, uiState.folderPath, mail.uid, index, count, isSentMail)
                            }
                        }
                    },
                    onOutboxMessageOffline = { showOutboxOfflineDialog = true },
                    snackBarHostState = snackbarHostState,
                    navigateToComposeMail = {
                        navigateToComposeMailWithAction(uiState.account, "", ComposeAction.New) {}
                    },
                    folderPath = uiState.folderPath,
                    isRefreshing = uiState.isRefreshing,
                    onScrollToTop = { mailListViewModel.onScrolledToTop() },
                    networkSpeed = networkSpeed,
                    isErrorToastDisplayed = uiState.isErrorToastDisplayed,
                    onAdRemove = { mailListViewModel.removeAd(it) },
                    isBannerVisible = uiState.isBannerVisible,
                    reloadBannerAd = { mailListViewModel.reloadBannerAd() },
                    checkForMailsWorker = checkForMailsWorker,
                    onBannerRefreshed = { mailListViewModel.onBannerRefreshed() },
                    onMailSelectionChanged = { uid, isSelected ->
                        mailListViewModel.onMailSelectionChanged(uid, isSelected)
                    },
                )
            },
        )
    }

    // The flag is local and set by MailListScreen when an outbox message is opened offline. Both
    // confirm and dismiss only clear it.
    if (showOutboxOfflineDialog) {
        AppAlertDialog(
            title = stringResource(R.string.outbox_offline_dialog_title),
            message = stringResource(R.string.outbox_offline_dialog_message),
            confirmButtonText = stringResource(R.string.ok),
            onConfirm = { showOutboxOfflineDialog = false },
            onDismiss = { showOutboxOfflineDialog = false },
        )
    }

    // The dialog's count and mode are computed fresh on every recomposition while it is open.
    if (showMoveToFolderDialog) {
        // The selected count comes from the view model's toolbar state, not from the list items.
        val selectedCount = uiState.selectionToolbarState.selectedCount
        // Without a selection the opened mail is moved
        val isOpenedMail = selectedCount == 0 && uiState.openedMailUid != null
        // The count shown is 1 when the opened mail is moved, otherwise the number of selected
        // mails. Example: no selection with opened uid "42" shows 1 and moves that uid; a
        // selection of 3 shows 3 and passes no uid.
        MoveToFolderDialog(
            stringResource(R.string.move_to_folder),
            stringResource(R.string.cancel),
            uiState.folderPath,
            uiState.account,
            if (isOpenedMail) 1 else selectedCount,
            isReadMail,
            uiState.isFolderVisible,
            snackbarMessage = uiState.snackbarMessage,
            onDismiss = { showMoveToFolderDialog = false },
            onFolderSelected = { targetFolderPath ->
                if (targetFolderPath == "INBOX/SPAM") {
                    // Spam as a target goes through the view model's spam flow instead of
                    // moveMails, and the dialog closes at once. For other targets the dialog stays
                    // open until a move result arrives.
                    mailListViewModel.onMoveToSpamSelected()
                    showMoveToFolderDialog = false
                } else {
                    // Arguments: account, source folder, the single uid (only when moving the
                    // opened mail, so toString never sees null there), target folder, and a flag
                    // that is always false in the sent view.
                    mailListViewModel.moveMails(
                        uiState.account,
                        uiState.folderPath,
                        if (isOpenedMail) uiState.openedMailUid.toString() else null,
                        targetFolderPath,
                        if (!isSentMail) isOpenedMail else false
                    )
                }
            },
        )
        // The BackHandler is composed only while the dialog is shown, so back closes the dialog
        // instead of leaving the screen.
        BackHandler {
            if (showMoveToFolderDialog) {
                showMoveToFolderDialog = false
            }
        }
    }

    // A null value skips the info entirely. The dialog appears only when the value is false and
    // every mail is selected.
    if (uiState.isSelectAllInfoDismissed != null) {
        if (!uiState.isSelectAllInfoDismissed!! && uiState.selectionToolbarState.areAllMailsSelected) {
            // The checkbox starts unchecked. Confirm passes its state to dismissSelectAllInfo; no
            // dismiss callback is given.
            AppAlertDialog(
                title = stringResource(R.string.select_all_info_title),
                message = stringResource(R.string.select_all_info_message),
                confirmButtonText = stringResource(R.string.ok),
                isCheckboxChecked = false,
                checkboxText = stringResource(R.string.dont_show_again),
                onConfirm = { mailListViewModel.dismissSelectAllInfo(it) },
            )
        }
    }

    // Confirm and dismiss are reported separately, and the view model decides when showInfoDialog
    // turns false.
    if (uiState.showInfoDialog) {
        AppAlertDialog(
            title = stringResource(R.string.info_dialog_title),
            message = stringResource(R.string.info_dialog_message),
            confirmButtonText = stringResource(R.string.info_dialog_confirm),
            dismissButtonText = stringResource(R.string.info_dialog_dismiss),
            onConfirm = { mailListViewModel.onInfoDialogConfirmed() },
            onDismiss = { mailListViewModel.onInfoDialogDismissed() },
        )
    }

    // snackbarText is shown only while the view model's flag allows it. The flag is then set to
    // false, so later recompositions with the same text don't show it again. Selection mode ends
    // first.
    uiState.snackbarText?.let { snackbarText ->
        if (mailListViewModel.shouldShowSnackbar()) {
            exitSelectionMode()
            showSnackbar(coroutineScope, snackbarText, snackbarHostState)
            mailListViewModel.setShouldShowSnackbar(false)
        }
    }

    // clearMoveResult runs first, so this block handles each result once. The spam and move
    // dialogs close whether the move worked or not.
    uiState.moveResult?.let { isMoved ->
        mailListViewModel.clearMoveResult()
        mailListViewModel.showSpamDialog(false)
        showMoveToFolderDialog = false
        if (isMoved) {
            // On success the previous back-stack entry gets a refresh flag, for the screen
            // underneath to read.
            navController?.previousBackStackEntry?.savedStateHandle?.set("refresh_folder_email", true)
            // In the read-mail, non-sent case the previous entry is also told a move happened, and
            // this screen is popped.
            if (isReadMail && !isSentMail) {
                navController?.previousBackStackEntry?.savedStateHandle?.set("read_mail_move", true)
                navController?.popBackStack()
            }
        }
    }

    // This block also depends on the snackbar flag and runs after the text snackbar above, which
    // resets that flag when it shows something.
    if (mailListViewModel.shouldShowSnackbar()) {
        // Only a message marked to show is displayed. Its string resource is formatted with the
        // spread formatArgs.
        uiState.snackbarMessage?.takeIf { it.show }?.let { snackbarMessage ->
            if (snackbarMessage.action != null &&
                snackbarMessage.action?.type == SnackbarActionType.NavigateToAttachmentStorageLocation
            ) {
                // Example: a resource with one placeholder and formatArgs holding one value give
                // the filled sentence.
                val text = String.format(
                    context.getString(snackbarMessage.textRes),
                    *snackbarMessage.formatArgs
                )
                // The snackbar is launched in GlobalScope, so it is not cancelled when this
                // composable leaves composition. Its action opens the attachment storage location.
                showSnackbar(
                    GlobalScope,
                    text,
                    snackbarHostState,
                    onActionPerformed = {
                        if (!StorageLocationOpener(context).open()) {
                            // If the storage location can't be opened, a second snackbar reports
                            // it and also clears the stored message when dismissed.
                            showSnackbar(
                                GlobalScope,
                                context.getString(R.string.storage_location_error),
                                snackbarHostState,
                                onDismissed = { mailListViewModel.clearSnackbarMessage() },
                            )
                        }
                    },
                    actionLabel = context.getString(R.string.show_storage_location),
                    onDismissed = { mailListViewModel.clearSnackbarMessage() },
                )
            } else {
                // Messages without the storage-location action are formatted the same way and
                // shown without an action.
                val text = String.format(
                    context.getString(snackbarMessage.textRes),
                    *snackbarMessage.formatArgs
                )
                // Dismissing it clears the stored message in the view model.
                showSnackbar(
                    GlobalScope,
                    text,
                    snackbarHostState,
                    onDismissed = { mailListViewModel.clearSnackbarMessage() },
                )
            }
        }
        // The flag is reset even when no message was shown, which keeps this block from repeating
        // on later recompositions.
        mailListViewModel.setShouldShowSnackbar(false)
    }

    // Other screens can ask for a refresh by setting a boolean on this entry's saved state handle.
    val savedStateHandle = navController?.currentBackStackEntry?.savedStateHandle
    if (savedStateHandle != null) {
        // The handle's LiveData is observed as state, so setting the key from elsewhere recomposes
        // this screen.
        val refreshMailsList = savedStateHandle.getLiveData<Boolean>("refresh_mails_list").observeAsState().value
        refreshMailsList?.let {
            // The key is reset to null before refreshing, so a single request leads to a single
            // refresh.
            savedStateHandle.set<Boolean>("refresh_mails_list", null)
            // Calls refreshMails with false, whereas pull-to-refresh calls it with true.
            mailListViewModel.refreshMails(false)
        }
    }

    // A non-null id opens the permanent-delete dialog. Empty means the current selection;
    // otherwise it is one mail's uid.
    if (uiState.deleteDialogMessageId != null) {
        // The id is captured here, so the confirm lambda deletes exactly what the dialog
        // describes.
        val messageId = uiState.deleteDialogMessageId
        val title = stringResource(R.string.delete_dialog_title)
        // deleteMails opens this dialog only from Trash or Spam, and the matching helper picks the
        // wording from the id and the selected count.
        val message = when (uiState.folderPath) {
            "INBOX/Trash" -> getTrashDialogMessage(messageId ?: "", uiState.selectionToolbarState.selectedCount)
            "INBOX/SPAM" -> getSpamDialogMessage(messageId ?: "", uiState.selectionToolbarState.selectedCount)
            else -> stringResource(-1)
        }
        // Confirm deletes permanently, with isReadMail and the captured id, and ends selection
        // through the callback. Dismiss reports false to the view model.
        AppAlertDialog(
            title = title,
            message = message,
            confirmButtonText = stringResource(R.string.delete),
            dismissButtonText = stringResource(R.string.cancel),
            onConfirm = {
                mailListViewModel.deleteMailsPermanently(isReadMail, messageId) { exitSelectionMode() }
            },
            onDismiss = { mailListViewModel.showDeleteDialog(false) },
        )
    }

    // The block-sender checkbox starts checked.
    if (uiState.showSpamDialog) {
        AppAlertDialog(
            title = stringResource(R.string.mark_as_spam),
            message = stringResource(R.string.mark_as_spam_dialog_message),
            confirmButtonText = stringResource(R.string.ok),
            dismissButtonText = stringResource(R.string.cancel),
            isCheckboxChecked = true,
            checkboxText = stringResource(R.string.block_sender),
            onConfirm = {
                if (it) {
                    // When the box is checked, senders are blocked before the mails are marked as
                    // spam.
                    mailListViewModel.blockSenders()
                }
                mailListViewModel.markAsSpam()
            },
            onDismiss = { mailListViewModel.showSpamDialog(false) },
        )
    }

    // Confirming hands the view model a callback that shows the ad consent form; dismiss is
    // reported separately.
    if (uiState.showAdDialog) {
        AppAlertDialog(
            title = stringResource(R.string.ad_dialog_title),
            message = stringResource(R.string.ad_dialog_message),
            confirmButtonText = stringResource(R.string.ad_dialog_confirm),
            dismissButtonText = stringResource(R.string.ad_dialog_dismiss),
            onConfirm = {
                mailListViewModel.onAdDialogConfirmed { adServiceProvider.showConsentForm() }
            },
            onDismiss = { mailListViewModel.onAdDialogDismissed() },
        )
    }
}

/**
 * Draws the list body from parameters only. It holds no state besides the lifecycle event it
 * observes, so the route decides every value and receives every action.
 */
@Composable
fun MailListScreen(
    isReadMail: Boolean,
    isSentMail: Boolean,
    isFirstTimeAdLoad: Boolean,
    isAdSupportedFolder: Boolean,
    isInitialLoadInProgress: Boolean,
    isSwipedToDelete: Boolean,
    isSuccessResult: Boolean,
    isEmptyResult: Boolean,
    mails: List<MailListItem>,
    selectedMailUid: String?,
    onRefresh: () -> Unit = {},
    nextPage: (Int) -> Unit,
    isLoading: Boolean,
    isSelectMode: Boolean,
    spinnerVisible: Boolean,
    onLongPress: (Boolean) -> Unit,
    onSelectionEnableChange: (Boolean) -> Unit,
    onSwipeReadUnread: (String) -> Unit,
    onSwipeDelete: (String) -> Unit,
    onMailClick: (MailListItem.Item, Boolean) -> Unit,
    onOutboxMessageOffline: () -> Unit,
    userNetworkSpeed: Int = -1,
    snackBarHostState: SnackbarHostState,
    navigateToComposeMail: () -> Unit,
    folderPath: String,
    isRefreshing: Boolean,
    onScrollToTop: () -> Unit,
    networkSpeed: Boolean,
    isErrorToastDisplayed: Boolean = false,
    onAdRemove: (String) -> Unit,
    isBannerVisible: Boolean,
    reloadBannerAd: () -> Unit,
    checkForMailsWorker: MutableState<Boolean>? = null,
    onBannerRefreshed: () -> Unit,
    onMailSelectionChanged: (String, Boolean) -> Unit,
) {
    // Same lifecycle observation as the route, but here the event only drives the banner reload.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Starts at ON_ANY, so the banner isn't reloaded before a real event arrives.
    val lifecycleEvent = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // The owner's lifecycle is the key, and the observer is removed when this composable is
    // disposed.
    DisposableEffect(lifecycle) {
        // Copies each event into state, so the check below is reevaluated on every event.
        val observer = LifecycleEventObserver { _, event ->
            lifecycleEvent.value = event
        }
        // Adding the observer delivers catch-up events, including ON_RESUME if the owner is
        // already resumed.
        lifecycle.addObserver(observer)
        // On dispose the observer is removed and stops writing into this composable's state.
        onDispose { lifecycle.removeObserver(observer) }
    }
    // This call runs during composition, so it repeats on every recomposition while the last event
    // is still ON_RESUME.
    if (lifecycleEvent.value == Lifecycle.Event.ON_RESUME) {
        reloadBannerAd()
    }

    // The Box stacks the list, the bottom banner and the FAB on top of each other.
    Box(Modifier.fillMaxSize()) {
        // The column fills the box and shows exactly one of three bodies.
        Column(Modifier.fillMaxSize()) {
            // Order of precedence: the first-ad loading screen first, then the empty state, then
            // the list.
            if (isFirstTimeAdLoad) {
                LoadingScreen()
            } else if (mails.isEmpty()) {
                // The empty state gets the success flag, the refresh callback and whether this is
                // exactly "INBOX/OUTBOX".
                EmptyMailList(isSuccessResult, onRefresh, folderPath == "INBOX/OUTBOX")
            } else {
                // Positional arguments must match MailList's parameter order. The false literal is
                // passed before the named ones, and isLoadingMore gets the initial-load flag.
                MailList(
                    isReadMail,
                    mails,
                    selectedMailUid,
                    isSwipedToDelete,
                    isSentMail,
                    isSuccessResult,
                    isErrorToastDisplayed,
                    onRefresh,
                    nextPage,
                    isLoading,
                    isSelectMode,
                    spinnerVisible,
                    onLongPress,
                    onSelectionEnableChange,
                    onMailClick,
                    onOutboxMessageOffline,
                    userNetworkSpeed,
                    onSwipeReadUnread,
                    onSwipeDelete,
                    onAdRemove,
                    folderPath,
                    isRefreshing,
                    onScrollToTop,
                    false,
                    onMailSelectionChanged = onMailSelectionChanged,
                    isLoadingMore = isInitialLoadInProgress,
                )
            }
        }
        // The banner is aligned to the bottom over the list and animates its height in and out.
        AnimatedVisibility(
            visible = isBannerVisible,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            // The wrapper takes the full width but only the banner's own height.
            Box(
                Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
            ) {
                // The banner receives the empty-result flag, the worker flag, the read-mail mode
                // and the refresh callback.
                BannerAd(isEmptyResult, checkForMailsWorker, isReadMail, onBannerRefreshed)
            }
        }
        // The route sets isAdSupportedFolder to false only for "INBOX/Trash", so the compose
        // button is missing there.
        if (isAdSupportedFolder) {
            // The banner counts as shown only when it is visible and the worker flag is true; a
            // null worker gives false.
            ComposeFab(
                contentPadding = PaddingValues(start = 5.dp, top = 2.dp),
                icon = R.drawable.ic_compose,
                onClick = navigateToComposeMail,
                isBannerShown = isBannerVisible && checkForMailsWorker?.value == true,
            )
        }
    }
}

/**
 * Builds the selection bar's actions in a fixed order, which is the order they appear in: reply
 * and forward for a single mail, move, delete, reply-all, spam, read/unread, select all, unselect
 * all.
 */
@Composable
fun MailSelectionTopBar(
    isOutBoxMails: Boolean = false,
    isInInboxOrSent: Boolean = false,
    selectedFolderPath: String,
    isAllSelectedReadMail: Boolean,
    isAllSelectedUnreadMail: Boolean,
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
    // A fresh list on each composition, so conditional entries follow the current toolbar state.
    val actions = ArrayList<TopBarAction>()

    // Reply and forward are offered only while exactly one mail is selected.
    if (selectionToolbarState.isSingleMailSelected) {
        // Reply
        actions.add(
            TopBarAction(
                title = stringResource(R.string.reply),
                contentDescription = stringResource(R.string.reply),
                icon = R.drawable.ic_reply,
                onClick = onReplyTo,
                isOverflowAction = false,
                enabled = selectionToolbarState.hasSelectedMails,
                actionId = "app_top_bar_action_reply",
            )
        )

        // Forward
        actions.add(
            TopBarAction(
                title = stringResource(R.string.forward),
                contentDescription = stringResource(R.string.forward),
                icon = R.drawable.ic_forward,
                onClick = onForwardTo,
                isOverflowAction = false,
                enabled = selectionToolbarState.hasSelectedMails,
                actionId = "app_top_bar_action_forward",
            )
        )
    }

    // Move
    actions.add(
        TopBarAction(
            title = stringResource(R.string.move),
            contentDescription = stringResource(R.string.move),
            icon = R.drawable.ic_move,
            onClick = { onMoveMails() },
            isOverflowAction = false,
            enabled = selectionToolbarState.hasSelectedMails,
            actionId = "app_top_bar_action_move",
        )
    )

    // Delete
    actions.add(
        TopBarAction(
            title = stringResource(R.string.delete),
            contentDescription = stringResource(R.string.delete),
            icon = R.drawable.ic_delete,
            onClick = { onDeleteMails() },
            isOverflowAction = false,
            enabled = selectionToolbarState.hasSelectedMails,
            actionId = "app_top_bar_action_delete",
        )
    )

    // Reply all
    if (selectionToolbarState.hasMultipleRecipients) {
        // Reply-all is added without an enabled argument, so it uses TopBarAction's default.
        actions.add(
            TopBarAction(
                title = stringResource(R.string.reply_all),
                contentDescription = stringResource(R.string.reply_all),
                onClick = onReplyToAll,
                isOverflowAction = true,
                actionId = "app_top_bar_action_reply_all",
            )
        )
    }

    // Mark as spam is not shown in Drafts, Sent, Spam and Outbox
    if (selectionToolbarState.hasSelectedMails &&
        !listOf("INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM", "INBOX/OUTBOX").contains(selectedFolderPath)
    ) {
        // The string is resolved once and used for both title and description.
        val markAsSpamText = stringResource(R.string.mark_as_spam)
        // The spam entry goes into the overflow menu and calls the route's spam handler.
        actions.add(
            TopBarAction(
                title = markAsSpamText,
                contentDescription = markAsSpamText,
                onClick = onMarkAsSpam,
                isOverflowAction = true,
                actionId = "app_top_bar_action_mark_as_spam",
            )
        )
    }

    // With nothing selected no read/unread entry is added, so the flags' values in that case never
    // matter.
    if (selectionToolbarState.selectedCount != 0) {
        if (isAllSelectedReadMail) {
            // All selected mails are read, so they can only be marked as unread
            actions.add(getMarkAllSelectedMailsAsUnreadAction(onMarkAllMailsAsUnreadAction))
        } else if (isAllSelectedUnreadMail) {
            // All selected mails are unread, so they can only be marked as read
            actions.add(getMarkAllSelectedMailsAsReadAction(onMarkAllMailsAsReadAction))
        } else {
            // Mixed selection offers both
            actions.add(getMarkAllSelectedMailsAsUnreadAction(onMarkAllMailsAsUnreadAction))
            // A mixed selection lists unread first, then read.
            actions.add(getMarkAllSelectedMailsAsReadAction(onMarkAllMailsAsReadAction))
        }
    }

    // Select-all is hidden once every mail is selected.
    if (!selectionToolbarState.areAllMailsSelected) {
        // Select all
        actions.add(
            TopBarAction(
                title = stringResource(R.string.select_all),
                contentDescription = stringResource(R.string.select_all),
                onClick = { selectDeselectMail(true) },
                isOverflowAction = true,
                actionId = "app_top_bar_action_select_all",
            )
        )
    }

    // Unselect all
    actions.add(
        TopBarAction(
            title = stringResource(R.string.unselect_all),
            contentDescription = stringResource(R.string.unselect_all),
            onClick = {
                if (selectionToolbarState.hasSelectedMails) {
                    // With some mails selected, this only clears the selection and stays in
                    // selection mode.
                    selectDeselectMail(false)
                } else {
                    // With nothing selected, the same entry leaves selection mode.
                    onCloseSelectionMode()
                }
            },
            isOverflowAction = true,
            actionId = "app_top_bar_action_unselect_all",
        )
    )

    // The prefix is used only for outbox mails. Example: count 3 gives "(3)", or the resource text
    // plus " (3)".
    val selectedText = if (isOutBoxMails) {
        stringResource(R.string.selected) + " "
    } else {
        ""
    }
    // The check button in the top bar runs onCheckClick; the back arrow shows only when
    // isInInboxOrSent is true.
    AppTopBar(
        title = selectedText + "(" + selectionToolbarState.selectedCount + ")",
        showNavigationIcon = isInInboxOrSent,
        onCheckClick = onCheckClick,
        actions = actions,
    )
}

/**
 * A reduced selection bar with delete, select all and unselect all, for folders where the other
 * actions don't apply.
 */
@Composable
fun OutboxSelectionTopBar(
    isOutBoxMails: Boolean = false,
    isInInboxOrSent: Boolean = false,
    selectionToolbarState: SelectionToolbarState,
    selectDeselectMail: (Boolean) -> Unit,
    onCloseSelectionMode: () -> Unit,
    onDeleteMails: () -> Unit,
    onCheckClick: () -> Unit,
) {
    // The order of the list is the order shown: delete, then the overflow entries.
    val actions = ArrayList<TopBarAction>()

    actions.add(
        TopBarAction(
            title = stringResource(R.string.delete),
            contentDescription = stringResource(R.string.delete),
            icon = R.drawable.ic_delete,
            onClick = { onDeleteMails() },
            isOverflowAction = false,
            enabled = selectionToolbarState.hasSelectedMails,
            actionId = "app_top_bar_action_delete",
        )
    )
    // Select-all is hidden once every mail is selected.
    if (!selectionToolbarState.areAllMailsSelected) {
        actions.add(
            TopBarAction(
                title = stringResource(R.string.select_all),
                contentDescription = stringResource(R.string.select_all),
                onClick = { selectDeselectMail(true) },
                isOverflowAction = true,
                actionId = "app_top_bar_action_select_all",
            )
        )
    }
    // Unselect-all leaves selection mode when nothing is selected.
    actions.add(
        TopBarAction(
            title = stringResource(R.string.unselect_all),
            contentDescription = stringResource(R.string.unselect_all),
            onClick = {
                if (selectionToolbarState.hasSelectedMails) {
                    selectDeselectMail(false)
                } else {
                    onCloseSelectionMode()
                }
            },
            isOverflowAction = true,
            actionId = "app_top_bar_action_unselect_all",
        )
    )

    // Same title rule as the mail selection bar: an optional prefix and the count in parentheses.
    val selectedText = if (isOutBoxMails) stringResource(R.string.selected) + " " else ""
    // The back arrow and check click behave the same as in the mail selection bar.
    AppTopBar(
        title = selectedText + "(" + selectionToolbarState.selectedCount + ")",
        showNavigationIcon = isInInboxOrSent,
        onCheckClick = onCheckClick,
        actions = actions,
    )
}

/**
 * Composable only because stringResource must be read during composition.
 */
@Composable
fun getMarkAllSelectedMailsAsReadAction(onMarkAllMailsAsReadAction: () -> Unit): TopBarAction {
    // Always an overflow entry, with no icon.
    return TopBarAction(
        title = stringResource(R.string.mark_all_as_read),
        contentDescription = stringResource(R.string.mark_all_as_read),
        onClick = { onMarkAllMailsAsReadAction() },
        isOverflowAction = true,
        actionId = "app_top_bar_action_mark_as_read",
    )
}

/**
 * Same as the mark-as-read helper, with the unread text, action id and callback.
 */
@Composable
fun getMarkAllSelectedMailsAsUnreadAction(onMarkAllMailsAsUnreadAction: () -> Unit): TopBarAction {
    // Always an overflow entry, with no icon.
    return TopBarAction(
        title = stringResource(R.string.mark_all_as_unread),
        contentDescription = stringResource(R.string.mark_all_as_unread),
        onClick = { onMarkAllMailsAsUnreadAction() },
        isOverflowAction = true,
        actionId = "app_top_bar_action_mark_as_unread",
    )
}

/**
 * Examples: id "" with size 0 gives the folder-wide message; id "" with size 3 gives the plural
 * for 3; any non-empty id gives the plural for 1, whatever the size.
 */
@Composable
fun getSpamDialogMessage(swipeDeleteMessageId: String, size: Int): String {
    // Only when both the swipe id and the size are empty does the generic message apply.
    return if (size == 0 && swipeDeleteMessageId == "") {
        stringResource(R.string.delete_spam_dialog_message)
    } else {
        // A swiped mail is always deleted on its own
        val count = if (swipeDeleteMessageId.isNotEmpty()) 1 else size
        // The count is used both to pick the plural form and as its format argument.
        pluralStringResource(R.plurals.delete_spam_mails_message, count, count)
    }
}

/**
 * The size is checked before the id, so a swiped id only changes the text when the selection size
 * is 0.
 */
@Composable
fun getTrashDialogMessage(swipeDeleteMessageId: String, listSize: Int): String {
    // Example: size 0 with no id gives the folder message, size 0 with an id or size 1 gives the
    // single-mail text, and size 4 gives the multi-mail text formatted with 4.
    val text = when (listSize) {
        // No selection and no swiped mail means the folder-wide trash message.
        0 -> if (swipeDeleteMessageId == "") {
            stringResource(R.string.delete_trash_dialog_message)
        } else {
            stringResource(R.string.delete_trash_mail_message)
        }

        // Exactly one selected mail uses the same text as a single swiped mail.
        1 -> stringResource(R.string.delete_trash_mail_message)
        else -> stringResource(R.string.delete_trash_mails_message, listSize)
    }
    // The text is resolved within this composition and returned to the caller.
    return text
}
