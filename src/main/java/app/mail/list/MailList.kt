@file:JvmName("MailListKt")

package app.mail.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.mail.model.UiModel.MailUiModel
import kotlin.jvm.internal.Ref.ObjectRef
import pager.MailPagerState

/**
 * The list of mails of a mailbox or of search results: one row per mail (sender, subject, date,
 * preview). A tap opens the mail, or in selection mode checks and unchecks it; a long press starts
 * selection mode with the mail checked. Reaching the end asks for the next page until the last page
 * is loaded. Parameters the list takes in the callers' order; those it doesn't use are kept for
 * them.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@Suppress("UNUSED_PARAMETER", "LongParameterList")
fun MailList(
    isTablet: Boolean,
    mails: List<MailUiModel>,
    selectedMailId: String?,
    isSwipeEnabled: Boolean,
    isLandscape: Boolean,
    isRefreshing: Boolean,
    isLastPage: Boolean,
    onRetry: () -> Unit,
    nextPage: (Int) -> Unit,
    isPageLoading: Boolean,
    isSelectionMode: Boolean,
    isMailLoading: Boolean,
    onLongPress: (Boolean) -> Unit,
    onSelectionEnableChange: (Boolean) -> Unit,
    onMailClick: (MailUiModel) -> Unit,
    scrollIndex: Int,
    onSwipeReadUnread: (String) -> Unit,
    onSwipeDelete: (String) -> Unit,
    onAdRemove: (String) -> Unit,
    folderPath: String,
    isFolderLoading: Boolean,
    onScrollToTop: () -> Unit,
    isFolderHighlighted: Boolean,
    pagerState: MailPagerState?,
    onMailSelectionChanged: (String, Boolean) -> Unit,
    isDetailShown: Boolean,
    isTopBarVisible: Boolean,
    isPullToRefreshEnabled: Boolean,
    listFocus: Any? = null,
    isBannerDismissed: Boolean = false,
    isBannerVisible: Boolean = false,
    bannerFocus: Any? = null,
    focusRequester: FocusRequester?,
    snackbarHostState: SnackbarHostState,
) {
    LazyColumn(modifier = Modifier.fillMaxSize().testTag("mail_list")) {
        items(mails, key = { it.id }) { mail ->
            MailListRow(
                mail = mail,
                isOpen = mail.id == selectedMailId,
                onClick = {
                    if (isSelectionMode) {
                        mail.isSelected = !mail.isSelected
                        onMailSelectionChanged(mail.id, mail.isSelected)
                        onSelectionEnableChange(true)
                    } else {
                        onMailClick(mail)
                    }
                },
                onLongClick = {
                    mail.isSelected = true
                    onLongPress(true)
                    onMailSelectionChanged(mail.id, true)
                    onSelectionEnableChange(true)
                },
            )
        }
        if (mails.isNotEmpty() && !isLastPage) {
            item(key = "mail_list_next_page") {
                // Composed when the end of the list comes into view: the next page is asked for
                // once per list length.
                LaunchedEffect(mails.size) {
                    if (!isPageLoading) {
                        nextPage(mails.size)
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MailListRow(
    mail: MailUiModel,
    isOpen: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { selected = mail.isSelected || isOpen }
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .testTag("mail_list_item"),
    ) {
        MailRowContent(mail.isRead, ObjectRef<String>().apply { element = mail.sender })()
        Text(
            text = mail.subject.orEmpty(),
            modifier = Modifier.testTag("email_subject"),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(text = mail.dateString, modifier = Modifier.testTag("email_date"), style = MaterialTheme.typography.bodySmall)
        mail.previewText?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier.testTag("email_preview"),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
