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
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.mail.model.UiModel
import app.mail.model.UiModel.AdUiModel
import app.mail.model.UiModel.MailUiModel
import kotlin.jvm.internal.Ref.ObjectRef
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import app.resources.StringIds
import de.meldalio.mail.R

/**
 * The list of mails of a mailbox or of search results: one row per mail (sender, subject, date,
 * preview). A tap opens the mail, or in selection mode checks and unchecks it; a long press starts
 * selection mode with the mail checked. While swiping is on, a swipe marks a mail read or unread
 * or deletes it. Reaching the end asks for the next page until the last page
 * is loaded. Parameters the list takes in the callers' order; those it doesn't use are kept for
 * them. The scroll state comes as the mailbox's LazyListState or the search's MailPagerState.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@Suppress("UNUSED_PARAMETER", "LongParameterList")
fun MailList(
    isTablet: Boolean,
    mails: List<UiModel>,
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
    pagerState: Any?,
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
        items(mails, key = { it.id }) { item ->
            // An ad among the mails (the ad service's, in the slots the list puts them in); its
            // close leaves it out of the list.
            if (item is AdUiModel) {
                AdRow(item, ForwardString(onAdRemove, item))
            } else {
                val mail = item as MailUiModel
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
                    swipeActions = if (isSwipeEnabled) {
                        listOf(
                            CustomAccessibilityAction(stringResource(if (mail.isRead) StringIds.markAsUnread else StringIds.markAsRead)) {
                                onSwipeReadUnread(mail.id)
                                true
                            },
                            CustomAccessibilityAction(stringResource(StringIds.delete)) {
                                onSwipeDelete(mail.id)
                                true
                            },
                        )
                    } else {
                        emptyList()
                    },
                )
            }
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
    swipeActions: List<CustomAccessibilityAction>,
) {
    // A swipe to either side marks the mail read or unread, or deletes it; a reader of the screen
    // finds both as the row's actions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                selected = mail.isSelected || isOpen
                if (swipeActions.isNotEmpty()) customActions = swipeActions
            }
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

/** An ad of the list: its title, headline and text, and its close. */
@Composable
private fun AdRow(ad: AdUiModel, onClose: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag("mail_list_ad")) {
        Text(text = ad.title, modifier = Modifier.testTag("ad_title"), style = MaterialTheme.typography.bodyMedium)
        Text(text = ad.headline, style = MaterialTheme.typography.bodySmall)
        if (ad.content.isNotBlank()) {
            Text(text = ad.content, style = MaterialTheme.typography.bodySmall)
        }
        Text(
            text = stringResource(R.string.close),
            modifier = Modifier.clickable { onClose(ad.id) }.testTag("ad_close"),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * An empty folder: the empty-folder text, or while offline the offline note (the outbox's own in
 * the outbox) with a retry that runs [onRetry].
 */
@Composable
fun emptyEmailListState(isOffline: Boolean, onRetry: () -> Unit = {}, isOutbox: Boolean = false) {
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp).testTag("empty_mail_list")) {
        if (isOffline) {
            OfflineNote(if (isOutbox) R.string.outbox_offline_message else StringIds.offlineMessage, onRetry)
        } else {
            Text(text = stringResource(StringIds.empty_mail_state), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * A folder whose mails are on the server but none of them stored here, while they can't be loaded:
 * the offline note with a retry that runs [onRetry]; online, the empty-folder text.
 */
@Composable
fun emptyLocalEmailListState(isOffline: Boolean, onRetry: () -> Unit = {}, isOutbox: Boolean = false) {
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp).testTag("empty_local_mail_list")) {
        if (isOffline) {
            OfflineNote(if (isOutbox) R.string.outbox_offline_message else StringIds.offlineMessage, onRetry)
        } else {
            Text(text = stringResource(StringIds.empty_mail_state), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * The empty voice mail box: its text with the link to the voice mail help, whose messages show on
 * [snackbarHostState]; offline, the offline note with a retry above it.
 */
@Composable
fun emptyVoiceMailListState(
    isOffline: Boolean,
    onRetry: () -> Unit = {},
    context: Context,
    snackbarHostState: SnackbarHostState,
) {
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp).testTag("empty_voice_mail_list")) {
        if (isOffline) {
            OfflineNote(StringIds.offlineMessage, onRetry)
        }
        val content = VoiceMailEmptyContent(context, scope, snackbarHostState)
        FlowRow { content(this) }
    }
}

@Composable
private fun OfflineNote(text: Int, onRetry: () -> Unit) {
    Text(text = stringResource(text), style = MaterialTheme.typography.bodyMedium)
    Text(
        text = stringResource(R.string.retry),
        modifier = Modifier.clickable { onRetry() }.padding(top = 8.dp),
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * The place of the advertising banner below the list while [showBanner] and [bannerState] say it
 * is shown. The ad service stands in without real ads, so the place stays empty.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun BannerAd(
    showBanner: Boolean,
    bannerState: MutableState<Boolean>?,
    isLoading: Boolean,
    onBannerRefreshed: () -> Unit,
    focusRequester: FocusRequester? = null,
) {
    if (showBanner && bannerState?.value != false) {
        Box(modifier = Modifier.fillMaxWidth().testTag("mail_list_banner"))
    }
}
