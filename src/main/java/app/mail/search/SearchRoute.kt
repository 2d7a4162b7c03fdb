/*
 * Builds the search screen from the SearchViewModel state collected from uiStateFlow. Above the
 * content sits the selection top bar while selectionMode reads true, otherwise the search field.
 * Below it comes either the opened mail or the results under the folder tabs, followed by
 * whichever confirmation dialogs the uiState flags turn on. Two remembered holders are shared with
 * the helper calls: selectionMode drives the bar, the back handling and the compose actions, and
 * draftWaitingDialog drives the drafts dialog. View-model messages go through one LaunchedEffect
 * that shows a snackbar and then clears the message.
 */
package app.mail.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.loadstate.MailAction
import app.mail.model.UiModel.MailUiModel
import app.resources.StringIds
import app.uicommon.composable.FolderSelection
import app.uicommon.composable.FolderSelectionTabControlKt
import app.search.MailListSearchUIState
import app.search.SearchViewModel
import de.meldalio.mail.common.AccountId
import kotlin.jvm.internal.Ref.ObjectRef
import pager.MailPagerState

/**
 * The search route's content (MailListSearchScreenKt.MailListSearchScreen with the view model):
 * the search field, or the selection top bar while mails are checked, the results through
 * SearchListContent under the searched folder and all folders tabs, the opened mail, the delete,
 * spam, read receipt and unsubscribe dialogs, and the view model's messages as snackbars.
 */
@Composable
@Suppress("LongParameterList")
internal fun SearchRoute(
    viewModel: SearchViewModel,
    isTablet: Boolean,
    isLandscape: Boolean,
    onBackClick: () -> Unit,
    navigateToComposeMailWithAction: (AccountId, String, MailAction, () -> Unit) -> Unit,
    snackbarHostState: SnackbarHostState,
    onPrintMail: (AccountId, String) -> Unit,
    focusRequester: FocusRequester,
) {
    // The context resolves snackbar texts inside the effect below and is passed on to
    // handleErrorAction and bindErrorSnackbar.
    val context = LocalContext.current
    // The scope stays the same across recompositions and is cancelled when SearchRoute leaves
    // composition, so work launched by the error helpers ends with the screen.
    val coroutineScope = rememberCoroutineScope()
    // Each new value of uiStateFlow recomposes this function. The holder itself, not just its
    // value, is handed to SearchListContent so it can read later values.
    val uiStateHolder = viewModel.uiStateFlow.collectAsState()
    // A snapshot for this composition only; the lambdas below, including BackHandler, see the
    // flags as of the latest recomposition.
    val uiState = uiStateHolder.value
    // Kept across recompositions; it is the same MutableState<Boolean> handed to OpenedMail and
    // composeWithSelected.
    val selectionMode = remember { MailListSearchScreenKt.createSelectState() }
    val draftWaitingDialog = remember { MailListSearchScreenKt.createFlagState() }
    // One MailPagerState is created on first composition, and the same wrapped instance reaches
    // SearchListContent on every recomposition.
    val pagerState = remember { ObjectRef<MailPagerState>().apply { element = MailPagerState() } }
    // Read once per composition; it picks both the top bar and the first branch of the back
    // handling.
    val isSelecting = MailListSearchScreenKt.readFlag(selectionMode)

    // Back is consumed in order: checked mails first, then the opened mail, and only then the
    // screen is left. For example, with mails checked and a mail open, the first back only calls
    // resetSearchState.
    BackHandler {
        when {
            isSelecting -> MailListSearchScreenKt.resetSearchState(viewModel, selectionMode)
            uiState.showMailDetailScreen -> viewModel.resetMailDetail()
            else -> onBackClick()
        }
    }

    val uiMessage = uiState.uiMessage
    // Keyed on the message object, so a new message cancels the running effect and with it the
    // snackbar still on screen, then shows the new one.
    LaunchedEffect(uiMessage) {
        if (uiMessage != null) {
            // index is used as a string resource id and params are spread as its format arguments.
            val message = context.getString(uiMessage.index, *uiMessage.params)
            // The snackbar gets a button only when the message's parent carries an action; without
            // one the result can never be ActionPerformed.
            val actionLabel = if (uiMessage.parent?.action != null) context.getString(StringIds.confirmButtonLabel) else null
            // Suspends until the snackbar is dismissed, times out or its action is pressed.
            val result = snackbarHostState.showSnackbar(message, actionLabel)
            if (result == SnackbarResult.ActionPerformed) {
                MailListSearchScreenKt.handleErrorAction(uiMessage, viewModel, context, coroutineScope, snackbarHostState)
            }
            // Reached after either result, so the same message is not shown again on the next
            // recomposition.
            viewModel.clearUiMessage()
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        if (isSelecting) {
            // The two booleans come from the checked mails: the first is true when all of them are
            // read, which also holds when none is checked, and the second when none is read. With
            // two checked and one of them read, both are false.
            MailListSearchScreenKt.selectionTopBar(
                false, uiState.folderPath ?: "",
                uiState.loadedMails.filter { it.isSelected }.all { it.isRead },
                uiState.loadedMails.filter { it.isSelected }.none { it.isRead },
                uiState.selectionToolbarState,
                { MailListSearchScreenKt.resetSearchState(viewModel, selectionMode) },
                { select: Boolean -> viewModel.selectAllMails(select) },
                { MailListSearchScreenKt.resetSearchState(viewModel, selectionMode) },
                { viewModel.setReadFlagForSelection(true) },
                { viewModel.setReadFlagForSelection(false) },
                { MailListSearchScreenKt.submitSearchQuery(viewModel, selectionMode, null, "") },
                null,
                { viewModel.onSpamButtonClicked() },
                null,
                { composeWithSelected(viewModel, uiState, selectionMode, MailAction.REPLY, navigateToComposeMailWithAction) },
                { composeWithSelected(viewModel, uiState, selectionMode, MailAction.FORWARD, navigateToComposeMailWithAction) },
                { composeWithSelected(viewModel, uiState, selectionMode, MailAction.REPLY_ALL, navigateToComposeMailWithAction) },
                focusRequester,
                currentComposer, 0, 0, SELECTION_BAR_DEFAULTS,
            )
        } else {
            // Shown only outside selection mode; the cancel button here leaves the screen
            // directly, without going through the back order above.
            SearchField(viewModel, uiState, onBackClick)
        }
        val openedMail = uiState.selectedMail
        // Both the flag and a non-null selectedMail are needed; if the flag is set but no mail is
        // selected, the results are shown instead.
        if (uiState.showMailDetailScreen && openedMail != null) {
            OpenedMail(viewModel, openedMail, selectionMode, navigateToComposeMailWithAction, onPrintMail)
        } else {
            // The results under the tabs for the searched folder and all folders; the tabs show only
            // when a folder was searched, as without one every search runs over all folders.
            FolderSelectionTabControlKt.folderSelectionTabControl(
                uiState.folderSelection,
                { selection: FolderSelection -> viewModel.changeFolderSelection(selection) },
                !uiState.folderPath.isNullOrEmpty(),
                SearchListContent(
                    viewModel, pagerState, isTablet, isLandscape, selectionMode, snackbarHostState, uiStateHolder,
                    draftWaitingDialog,
                ),
                currentComposer, 0, 0,
            )
        }
    }

    if (uiState.showDeleteMailsConfirmationDialog) {
        // When no single message id is selected, the toolbar's count is passed (three checked
        // mails give 3); otherwise 0 is passed alongside the id list.
        val count = if (viewModel.getSelectedMessageId().isEmpty()) uiState.selectionToolbarState.selectedMailCount else 0
        SearchDialog(
            title = stringResource(StringIds.deleteConfirmationTitle),
            message = MailListSearchScreenKt.getDialogMessage(viewModel.getSelectedMessageId(), count, currentComposer, 0),
            confirmLabel = stringResource(StringIds.delete),
            onConfirm = { MailListSearchScreenKt.finishSelection(viewModel, selectionMode, true) },
            onDismiss = { MailListSearchScreenKt.resetSearchQuery(viewModel, false) },
        )
    }
    if (uiState.showSpamReportConfirmationDialog) {
        SearchDialog(
            title = stringResource(StringIds.markAsSpam),
            message = stringResource(StringIds.action_mark_as_spam),
            confirmLabel = stringResource(StringIds.confirmButtonLabel),
            onConfirm = {
                MailListSearchScreenKt.onBackPressed(viewModel, true)
                MailListSearchScreenKt.resetSearchState(viewModel, selectionMode)
            },
            onDismiss = { MailListSearchScreenKt.onExitSelection(viewModel, false) },
        )
    }
    if (uiState.showReadReceiptDialog) {
        SearchDialog(
            title = stringResource(StringIds.readReceipt),
            message = stringResource(StringIds.readReceiptSemanticsDescription),
            confirmLabel = stringResource(StringIds.confirmButtonLabel),
            onConfirm = { viewModel.sendReadReceipt() },
            onDismiss = { MailListSearchScreenKt.onClearSelection(viewModel, false) },
        )
    }
    if (uiState.showListUnsubscribeDialog) {
        SearchDialog(
            title = stringResource(StringIds.listUnsubscribe),
            message = stringResource(StringIds.listUnsubscribe),
            confirmLabel = stringResource(StringIds.confirmButtonLabel),
            onConfirm = { MailListSearchScreenKt.bindErrorSnackbar(viewModel, context, coroutineScope, snackbarHostState, true) },
            onDismiss = { MailListSearchScreenKt.onDeselectAll(viewModel, false) },
        )
    }
    // Driven by the remembered holder, not by uiState, so it survives a new uiState but not
    // leaving the composition.
    if (MailListSearchScreenKt.readFlag(draftWaitingDialog)) {
        SearchDialog(
            title = stringResource(StringIds.folderDrafts),
            message = stringResource(StringIds.draftSyncInProgress),
            confirmLabel = stringResource(StringIds.confirmButtonLabel),
            onConfirm = { MailListSearchScreenKt.resetFlag(draftWaitingDialog) },
            onDismiss = { MailListSearchScreenKt.clearIfSet(draftWaitingDialog) },
        )
    }
}

// The selection top bar's left-out arguments: its prefix flag, move and sender details callbacks.
private const val SELECTION_BAR_DEFAULTS = 1 or 2048 or 8192

/** The search field: typing keeps the query in the view model, submitting or the button searches. */
@Composable
private fun SearchField(viewModel: SearchViewModel, uiState: MailListSearchUIState, onBackClick: () -> Unit) {
    // Resolved once and used both as the field label and as the submit button text.
    val searchLabel = stringResource(StringIds.search)
    Row(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        TextButton(onClick = onBackClick, modifier = Modifier.testTag("search_back")) {
            Text(stringResource(StringIds.cancel))
        }
        // A controlled field: each keystroke goes to setSearchText and appears only once the view
        // model's new searchString flows back through uiState.
        TextField(
            value = uiState.searchString,
            onValueChange = { viewModel.setSearchText(it) },
            modifier = Modifier.testTag("search_field"),
            label = { Text(searchLabel) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { viewModel.searchMails() }),
        )
        // Runs the same searchMails as the keyboard's Search action, with whatever text the view
        // model holds at that moment.
        TextButton(onClick = { viewModel.searchMails() }, modifier = Modifier.testTag("search_submit")) {
            Text(searchLabel)
        }
    }
}

/** The mail opened from the results: its sender, subject and date, with its actions. */
@Composable
private fun OpenedMail(
    viewModel: SearchViewModel,
    mail: MailUiModel,
    selectionMode: androidx.compose.runtime.MutableState<Boolean>,
    navigateToComposeMailWithAction: (AccountId, String, MailAction, () -> Unit) -> Unit,
    onPrintMail: (AccountId, String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("search_mail_detail")) {
        Text(mail.sender, style = MaterialTheme.typography.bodyLarge)
        Text(mail.subject.orEmpty(), modifier = Modifier.testTag("mail_detail_subject"), style = MaterialTheme.typography.titleMedium)
        Text(mail.dateString, style = MaterialTheme.typography.bodySmall)
        Row {
            // The last argument is handed to the navigation callback, which decides when
            // resetMailDetail runs; forward at 872 passes the same one.
            TextButton(onClick = { navigateToComposeMailWithAction(mail.account, mail.id, MailAction.REPLY) { viewModel.resetMailDetail() } }) {
                Text(stringResource(app.resources.StringIds.reply))
            }
            TextButton(onClick = { navigateToComposeMailWithAction(mail.account, mail.id, MailAction.FORWARD) { viewModel.resetMailDetail() } }) {
                Text(stringResource(app.resources.StringIds.forward))
            }
            TextButton(onClick = { MailListSearchScreenKt.submitSearchQuery(viewModel, selectionMode, mail.id, mail.id) }) {
                Text(stringResource(StringIds.delete))
            }
            // Only the account and mail id are passed; the print side loads whatever else it
            // needs.
            TextButton(onClick = { onPrintMail(mail.account, mail.id) }) {
                Text(stringResource(app.resources.StringIds.print))
            }
        }
    }
}

@Composable
private fun SearchDialog(title: String, message: String, confirmLabel: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside or pressing back runs onDismiss, the same as the cancel button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmLabel) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(StringIds.cancel)) } },
        title = { Text(title) },
        text = { Text(message) },
    )
}

/** Reply, reply all or forward to the one checked mail; selection mode ends once the screen is left. */
private fun composeWithSelected(
    viewModel: SearchViewModel,
    uiState: MailListSearchUIState,
    selectionMode: androidx.compose.runtime.MutableState<Boolean>,
    action: MailAction,
    navigateToComposeMailWithAction: (AccountId, String, MailAction, () -> Unit) -> Unit,
) {
    // Takes the first checked mail in loaded order, so with several checked only that one is used;
    // with none checked nothing happens.
    val mail = uiState.loadedMails.firstOrNull { it.isSelected } ?: return
    navigateToComposeMailWithAction(mail.account, mail.id, action) {
        // Runs only when the navigation callback calls it, which ends selection mode after the
        // composer is reached.
        MailListSearchScreenKt.resetSearchState(viewModel, selectionMode)
    }
}
