package app.mail.detail

import app.mail.model.MailDetailUiModel
import app.uicommon.composable.ErrorAction
import app.uicommon.composable.LoadingIndicator
import app.uicommon.composable.ParamsHolder
import android.content.Context
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collectLatest
import logging.Logger
import app.resources.StringIds
import feedback.StorageLocationOpener
import feedback.launchSnackbar
import Z.N0_2

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MailPagerSearch(
    onChangedPage: (Int, List<MailDetailUiModel>) -> Unit,
    loadedMails: List<MailDetailUiModel>,
    allMails: List<MailDetailUiModel>,
    errorInfo: ParamsHolder?,
    page: Int,
    showHeader: Boolean = false,
    showFooter: Boolean,
    isDebugModeEnabled: Boolean,
    navigateToComposeMailWithAction: (ComposeMailUIAction, MessageId, Boolean) -> Unit,
    navigateToComposeMailOnToRecipientClick: (List<String>) -> Unit,
    snackBarHostState: N0_2,
    onDismissSnackBar: () -> Unit,
    onViewAttachment: (String) -> Unit,
    onOpenStorageReminderUrlDefault: () -> Unit = {},
    onLoadExternalContent: (ExternalContentConfig) -> Unit,
    onDebugRendering: (MessageId) -> Unit,
    showStorageReminder: Boolean,
    onOpenStorageReminderUrl: () -> Unit,
    expandedFlag: Boolean,
) {

    val context = LocalContext.current
    // Negative pages are clamped to 0 here and ignored by the scroll effect below. The page count
    // reads allMails.size on each call, so it follows the current list.
    val pagerState = rememberPagerState(initialPage = page.coerceAtLeast(0), pageCount = { allMails.size })

    // Report page changes of the pager
    LaunchedEffect(pagerState) {
        // snapshotFlow emits only when currentPage changes, and collectLatest drops an unfinished
        // callback when a newer page arrives.
        snapshotFlow { pagerState.currentPage }.collectLatest { currentPage ->
            onChangedPage(currentPage, allMails)
        }
    }

    // Runs again whenever the page argument changes. It only scrolls when the pager is elsewhere,
    // so an external page change does not scroll a second time.
    LaunchedEffect(page) {
        if (pagerState.currentPage != page && page >= 0) {
            Logger.log("Pager: scrolling to page $page.")
            pagerState.scrollToPage(page = page)
        }
    }

    LaunchedEffect(errorInfo) {
        if (errorInfo != null) {
            // Only the storage location error gets an action button; every other error shows a
            // plain snackbar.
            if (errorInfo.details != null && errorInfo.details?.action == ErrorAction.NavigateToAttachmentStorageLocation) {
                // The resource string is formatted with formatArgs, so its placeholders must match
                // those arguments in count and type.
                val message = String.format(context.getString(errorInfo.messageResId), *errorInfo.formatArgs)
                val actionLabel = context.getString(StringIds.showStorageLocation)
                GlobalScope.launchSnackbar(
                    message = message,
                    snackBarHostState = snackBarHostState,
                    onAction = {
                        // Tell the user when the storage location could not be opened
                        if (!StorageLocationOpener(context).open()) {
                            // open() returns false when the location could not be opened, and a
                            // second snackbar reports that.
                            GlobalScope.launchSnackbar(
                                message = context.getString(StringIds.storageLocationOpenFailed),
                                snackBarHostState = snackBarHostState,
                                onDismiss = { onDismissSnackBar() }
                            )
                        }
                    },
                    actionLabel = actionLabel,
                    onDismiss = { onDismissSnackBar() }
                )
            } else {
                val message = String.format(context.getString(errorInfo.messageResId), *errorInfo.formatArgs)
                GlobalScope.launchSnackbar(
                    message = message,
                    snackBarHostState = snackBarHostState,
                    onDismiss = { onDismissSnackBar() }
                )
            }
        }
    }
    // Starts true and is set by each page's onVisibilityChanged; while false, swiping between
    // mails is off.
    var isExpanded by remember { mutableStateOf(true) }

    val isTouchExplorationEnabled = context.isTouchExplorationEnabled()
    // Swiping is also disabled while touch exploration is on.
    val userScrollEnabled = isExpanded && !isTouchExplorationEnabled

    // Keys come from messageId, so pages keep their state when the list shifts; an out-of-range
    // index falls back to "0". A page shows the loading indicator unless exactly one loaded mail
    // has that index. Keys for which isHorizontalKey returns true are consumed before they reach
    // the pages.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .semantics {
                // Exposes the test tags below as resource ids to UI Automator.
                testTagsAsResourceId = true
            }
            .testTag("pager")
            .onPreviewKeyEvent(DpadKeyFilter::isHorizontalKey),
        beyondViewportPageCount = 1,
        userScrollEnabled = userScrollEnabled,
        key = { allMails.getOrNull(it)?.messageId?.value ?: "0" }
    ) { pageIndex ->
        loadedMails.singleOrNull { it.index == pageIndex }?.let { mailDetailUiMode ->
            MailDetailScreen(
                mail = mailDetailUiMode,
                showHeader = showHeader,
                showFooter = showFooter,
                isDebugModeEnabled = isDebugModeEnabled,
                snackBarHostState = snackBarHostState,
                navigateToComposeMailWithAction = navigateToComposeMailWithAction,
                navigateToComposeMailOnToRecipientClick = navigateToComposeMailOnToRecipientClick,
                onViewAttachment = onViewAttachment,
                onOpenStorageReminderUrlDefault = onOpenStorageReminderUrlDefault,
                isExpanded = isExpanded,
                onLoadExternalContent = onLoadExternalContent,
                onDebugRendering = onDebugRendering,
                showStorageReminder = showStorageReminder,
                onDismissSnackBar = onDismissSnackBar,
                storageReminderSnackBarHostState = snackBarHostState,
                onOpenStorageReminderUrl = onOpenStorageReminderUrl,
                isFocused = mailDetailUiMode.index == page && expandedFlag,
                onVisibilityChanged = { isExpanded = it },
            )
        } ?: run {
            // Shown while the mail of this page is not loaded yet
            LoadingIndicator()
        }
    }

}
