package app.mail.detail

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.loadstate.AccountIds
import app.loadstate.MailAction
import app.mail.model.MailDetailUiModel
import app.resources.StringIds
import app.uicommon.composable.ConfirmationDialog
import app.uicommon.composable.LoadingProgressIndicator
import app.uicommon.composable.SinglePaneLayout
import app.uicommon.composable.SnackBarMessage
import app.uicommon.composable.TopAppBar
import de.meldalio.mail.common.AccountId

fun setBorderColor(state: MutableState<Color>, color: Color) {
    state.value = color
}

fun createMutableFloatState(): MutableFloatState {
    return mutableFloatStateOf(0.0f)
}

fun enableFocus(focusProperties: FocusProperties) {
    focusProperties.canFocus = true
}

fun getBooleanState(state: MutableState<Boolean>): Boolean = state.value

// Highlights the border while the element is focused.
fun updateBorderColor(borderColor: MutableState<Color>, focusState: FocusState) {
    setBorderColor(borderColor, if (focusState.a()) Color(34, 56, 223) else Color.i())
}

fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun onMailSelected(callback: (String) -> Unit, mail: MailDetailUiModel) {
    callback(mail.mailEntity.mailId)
}

/**
 * Detail screen that shows either a loading indicator or the mail pager, plus up to two
 * confirmation dialogs driven by the boolean flags passed in.
 */
@Composable
fun MailDetailContent(
    folderPath: String,
    snackBarMessage: SnackBarMessage,
    shouldNavigateBack: Boolean,
    showDeleteConfirmationDialog: Boolean,
    showActionConfirmationDialog: Boolean,
    mailCount: Int,
    allMails: List<MailDetailUiModel>,
    loadedMails: List<MailDetailUiModel>,
    mailIndex: Int,
    isLoading: Boolean,
    isError: Boolean,
    isOnline: Boolean,
    onBackClick: () -> Unit,
    navigateToComposeMailWithAction: (String, MailAction, String?) -> Unit,
    navigateToComposeMailOnToRecipientClick: (String) -> Unit,
    onMenuAction: (String) -> Unit = { ignoreStringValue(it) },
    onDeleteMail: (String) -> Unit = { ignoreStringAction(it) },
    onConfirmAction: () -> Unit = { noOpAction() },
    snackBarHostState: SnackbarHostState,
    onDismissDeleteConfirmationDialog: () -> Unit,
    onDismissActionDialog: () -> Unit = { emptyUnitAction() },
    onDismissSnackBar: () -> Unit,
    onExtraMenuAction: (() -> Unit)? = null,
    onUpdateMailReadState: (String) -> Unit,
    onChangedPage: (Int) -> Unit,
    onMenuItemClick: () -> Unit = { emptyAction() },
    onViewAttachment: (Int) -> Unit,
    onSaveAllAttachments: () -> Unit,
    onPrintMail: (AccountId, String) -> Unit,
    onListUnsubscribe: (AccountId, String) -> Unit,
    onDebugRendering: (String) -> Unit,
    isDebugRenderingEnabled: Boolean,
    isReadProvider: () -> Boolean,
    isListUnsubscribeProvider: () -> Boolean,
    onLoadExternalContent: (String) -> Unit,
    onOpenStorageReminderUrl: () -> Unit,
    onToggleLightDesign: () -> Unit,
    isLightDesign: Boolean,
) {
    val context = LocalContext.current
    // rememberSaveable keeps the page across configuration changes and state restoration;
    // mailIndex seeds it only on first composition, so later changes to mailIndex do not move it.
    val currentPage = rememberSaveable { createMutableIntState(mailIndex) }

    // Keyed on the flag, the effect runs on first composition and again only when the flag
    // changes, so back navigation fires once on becoming true rather than on every recomposition.
    LaunchedEffect(shouldNavigateBack) {
        if (shouldNavigateBack) {
            onBackClick()
        }
    }

    // singleOrNull yields null when no loaded mail has this index and also when several do, so
    // every use below has to handle a missing mail.
    val currentMail = loadedMails.singleOrNull { it.index == mailIndex }

    SinglePaneLayout(
        topBar = {
            // Page counter "current of total", hidden while loading.
            val title = if (isLoading) {
                ""
            } else {
                // The pager index is zero-based and the counter one-based: page index 2 with
                // mailCount 10 shows the third of ten.
                context.getString(StringIds.mailDetailPageCounter, getPageIndex(currentPage) + 1, mailCount)
            }
            val selectedMessageId = currentMail?.messageId ?: ""
            val hasMultipleRecipients = (currentMail?.recipientCount ?: 0) > 1
            val isFlagged = loadedMails.singleOrNull { it.index == mailIndex }?.isFlagged == true
            TopAppBar(
                title = title,
                onBackClick = onBackClick,
                menuItems = getMenuList(
                    selectedMessageId,
                    hasMultipleRecipients,
                    isReadProvider,
                    isListUnsubscribeProvider,
                    !isLoading,
                    isLightDesignProvider = { isLightDesign },
                    isFlagged = isFlagged,
                    folderPath = folderPath,
                    onSubjectClick = null,
                    onMenuAction = onMenuAction,
                    onExtraMenuAction = { onExtraMenuAction?.invoke() },
                    onToggleLightDesign = onToggleLightDesign,
                    onUpdateMailReadState = onUpdateMailReadState,
                    onMenuItemClick = onMenuItemClick,
                    onSaveAllAttachments = onSaveAllAttachments,
                    onReplyAll = { navigateToComposeMailWithAction(it, MailAction.REPLY_ALL, null) },
                    onForward = { navigateToComposeMailWithAction(it, MailAction.FORWARD, null) },
                    onPrintMail = { messageId ->
                        onPrintMail(currentMail?.accountId ?: AccountIds.empty(), messageId)
                    },
                    onListUnsubscribe = { messageId ->
                        onListUnsubscribe(currentMail?.accountId ?: AccountIds.empty(), messageId)
                    },
                ),
            )
        },
        content = {
            if (isLoading) {
                LoadingProgressIndicator()
                // Keyed on the message, so each distinct message is shown once; the effect is
                // cancelled when loading ends and this branch leaves composition.
                LaunchedEffect(snackBarMessage) {
                    showMailSnackBar(snackBarMessage, context, snackBarHostState, onDismissSnackBar)
                }
            } else {
                mailPagerSearch(
                    { page, _ ->
                        onChangedPage(page)
                        // The page is both reported upward and stored locally, so the title
                        // counter follows the swiped page.
                        setPageIndex(currentPage, page)
                    },
                    loadedMails,
                    allMails,
                    snackBarMessage,
                    mailIndex,
                    isError = isError,
                    isOnline = isOnline,
                    navigateToComposeMailWithAction = navigateToComposeMailWithAction,
                    navigateToComposeMailOnToRecipientClick = navigateToComposeMailOnToRecipientClick,
                    snackBarHostState = snackBarHostState,
                    onDismissSnackBar = onDismissSnackBar,
                    onViewAttachment = onViewAttachment,
                    onSaveAllAttachments = onSaveAllAttachments,
                    onLoadExternalContent = onLoadExternalContent,
                    onDebugRendering = onDebugRendering,
                    isDebugRenderingEnabled = isDebugRenderingEnabled,
                    onOpenStorageReminderUrl = onOpenStorageReminderUrl,
                    isLightDesign = isLightDesign,
                )
            }
        },
    )

    // The folder path is matched exactly; only these two paths get body text, and every other
    // folder shows the dialog with title and buttons alone.
    if (showDeleteConfirmationDialog) {
        ConfirmationDialog(
            title = stringResource(StringIds.deleteConfirmationTitle),
            text = when (folderPath) {
                "INBOX/Trash" -> stringResource(StringIds.deleteFromTrashText)
                "INBOX/SPAM" -> stringResource(StringIds.deleteFromSpamText)
                else -> ""
            },
            confirmButtonText = stringResource(StringIds.confirmDelete),
            dismissButtonText = stringResource(StringIds.cancel),
            onConfirm = { onSubjectClicked(onDismissDeleteConfirmationDialog, currentMail, onDeleteMail, it) },
            onDismiss = { invokeCallback(onDismissDeleteConfirmationDialog, it) },
        )
    }

    if (showActionConfirmationDialog) {
        ConfirmationDialog(
            title = stringResource(StringIds.actionDialogTitle),
            text = stringResource(StringIds.actionDialogText),
            confirmButtonText = stringResource(StringIds.actionDialogConfirm),
            dismissButtonText = stringResource(StringIds.actionDialogDismiss),
            onConfirm = { invokeDismissCallback(onConfirmAction, it) },
            onDismiss = { invokeToggleCallback(onDismissActionDialog, it) },
        )
    }
}
