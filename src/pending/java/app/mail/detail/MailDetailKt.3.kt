package app.mail.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.mail.model.MailDetailUiModel
import mail.model2.AttachmentEntity
import app.mail.model2.AttachmentType
import app.loadstate.MailAction
import app.resources.DrawableIds
import app.resources.StringIds
import app.uicommon.composable.ListDivider
import app.uicommon.composable.LoadingIndicator
import app.uicommon.composable.MailActionButton
import app.uicommon.snackbar.showSnackbar
import app.uicommon.strings.CommonStrings
import app.ui.modifiers.clickableWithSpace
import app.util.getNetworkState
import app.network.NetworkState
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.isDarkMode

@OptIn(DelicateCoroutinesApi::class)
@Composable
fun MailDetailScreen(
    modifier: Modifier = Modifier,
    mail: MailDetailUiModel?,
    isLoading: Boolean,
    isExpandedWidth: Boolean,
    isTwoPane: Boolean,
    snackBarHostState: SnackbarHostState,
    navigateToComposeMailWithAction: (String?, MailAction?, String?) -> Unit,
    navigateToComposeMailOnToRecipientClick: (String) -> Unit,
    onViewAttachment: (AttachmentEntity) -> Unit,
    onSaveAllAttachments: () -> Unit,
    canEditDrafts: Boolean = true,
    onContentLoaded: (Boolean) -> Unit = {},
    isScrollEnabled: Boolean,
    onLoadExternalContent: (String) -> Unit,
    onDebugRendering: (String) -> Unit,
    isDebugRenderingEnabled: Boolean,
    onDismissSnackBar: () -> Unit,
    snackbarHostState: SnackbarHostState,
    onOpenStorageReminderUrl: () -> Unit,
    showStorageReminder: Boolean,
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current

    var showCopiedToClipboard by remember { mutableStateOf(false) }
    var attachmentsOffset by remember { mutableFloatStateOf(0f) }
    var showAttachmentMessage by remember { mutableStateOf(false) }
    // The initial value is computed once, from the mail present at first composition, and then
    // survives recreation. If mail is null at that point the banner stays hidden even after the
    // mail arrives.
    var showLoadExternalContent by rememberSaveable { mutableStateOf(mail?.hasExternalContent == true) }

    // The snackbar request is issued during composition while the flag is true. The flag stays
    // true until onDismiss resets it.
    if (showCopiedToClipboard) {
        showSnackbar(
            coroutineScope,
            stringResource(StringIds.textCopied),
            snackBarHostState,
            onDismiss = { showCopiedToClipboard = false }
        )
    }

    if (showAttachmentMessage) {
        showSnackbar(
            coroutineScope,
            stringResource(StringIds.attachmentMessage),
            snackBarHostState,
            onDismiss = { showAttachmentMessage = false }
        )
    }

    // While loading, only the indicator is shown. Neither the mail nor the action button is
    // composed.
    if (isLoading) {
        LoadingIndicator()
    } else {
        BoxWithConstraints(
            modifier = modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            // maxHeight is read here, outside the scrolling Column, because verticalScroll
            // measures its children with unbounded height; the body gets the viewport height
            // instead.
            val maxContentHeight = maxHeight
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (mail != null) {
                    // The 70dp side padding applies only to expanded width shown as a single pane.
                    // Two-pane and compact layouts use the full width.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(PaddingValues(horizontal = if (isExpandedWidth && !isTwoPane) 70.dp else 0.dp))
                            .verticalScroll(scrollState, enabled = isScrollEnabled)
                    ) {
                        Spacer(modifier = Modifier.height(8.dp))
                        MailHeader(
                            mail,
                            navigateToComposeMailOnToRecipientClick,
                            { text: String ->
                                showCopiedToClipboard = true
                                // The flag is set before the copy. Both happen inside the same
                                // callback, so recomposition sees them together.
                                clipboardManager.setText(AnnotatedString(text))
                            },
                            isTwoPane,
                            snackBarHostState
                        )
                        ListDivider()
                        // attachmentsOffset is 0 until MailAttachment reports its position, so
                        // this scroll goes to the top whenever no attachment list is shown.
                        MailSubjectRow(
                            mail,
                            { coroutineScope.launch { scrollState.animateScrollTo(attachmentsOffset.toInt()) } },
                            canEditDrafts && mail.folder == "INBOX/Drafts"
                        )
                        ListDivider()
                        if (showLoadExternalContent) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // The network state is checked at click time. When
                                        // connected, the flag flips to false: the banner
                                        // disappears and the body receives true for
                                        // !showLoadExternalContent.
                                        if (getNetworkState(context) == NetworkState.Connected) {
                                            showLoadExternalContent = !showLoadExternalContent
                                            onLoadExternalContent(mail.id)
                                        } else {
                                            showSnackbar(
                                                GlobalScope,
                                                context.getString(StringIds.noNetworkConnection),
                                                snackBarHostState,
                                                onDismiss = { onDismissSnackBar() }
                                            )
                                        }
                                    }
                                    .clickableWithSpace {
                                        // This repeats the clickable handler above for
                                        // clickableWithSpace. Both must stay identical so every
                                        // kind of activation behaves the same.
                                        if (getNetworkState(context) == NetworkState.Connected) {
                                            showLoadExternalContent = !showLoadExternalContent
                                            onLoadExternalContent(mail.id)
                                        } else {
                                            showSnackbar(
                                                GlobalScope,
                                                context.getString(StringIds.noNetworkConnection),
                                                snackBarHostState,
                                                onDismiss = { onDismissSnackBar() }
                                            )
                                        }
                                    }
                            ) {
                                Text(
                                    text = stringResource(StringIds.loadExternalContent),
                                    modifier = Modifier
                                        .padding(vertical = 20.dp)
                                        .align(Alignment.Center)
                                        .testTag("mail_detail_load_external_content"),
                                    color = if (!isDarkMode()) MaterialTheme.colorScheme.primary else AppColors.primaryDark
                                )
                            }
                        }
                        // Any inline attachment counts here, whatever its type, unlike the
                        // image-only filter below.
                        MailBodyContent(
                            mail.body,
                            mail.attachments.any { it.isInline },
                            maxContentHeight,
                            onContentLoaded,
                            !showLoadExternalContent,
                            isDebugRenderingEnabled,
                            true,
                            snackbarHostState,
                            onOpenStorageReminderUrl,
                            showStorageReminder
                        )
                        // Inline images already rendered in the body are not listed again as attachments.
                        val attachments = if (mail.body?.showsInlineImages == true) {
                            // Only inline images are dropped. Inline attachments of any other type
                            // stay in the list.
                            mail.attachments.filterNot { it.isInline && it.type == AttachmentType.IMAGE }
                        } else {
                            mail.attachments
                        }
                        // With an empty list MailAttachment is never composed, so
                        // attachmentsOffset stays at its last reported value, 0 if none was ever
                        // reported.
                        if (attachments.any()) {
                            MailAttachment(
                                attachments,
                                onViewAttachment,
                                { offset: Float -> attachmentsOffset = offset },
                                onSaveAllAttachments,
                                { showAttachmentMessage = true },
                                isTwoPane
                            )
                        }
                        // This keeps the last content clear of the navigation bar when scrolled to
                        // the end.
                        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
                    }
                } else {
                    EmptyMailState()
                }
            }

            // Drafts are opened in the composer for editing, other mails are answered.
            val isDraft = canEditDrafts && mail?.folder == "INBOX/Drafts"
            // Mails in this folder get no action button. A null mail still passes this check, so
            // the button then shows as reply and passes a null id.
            if (mail?.folder != "INBOX/SprachBox") {
                val icon = if (isDraft) DrawableIds.edit else DrawableIds.reply
                // Only the edit icon gets this offset, 5dp from the start and 2dp from the top.
                // The reply button uses no padding.
                val buttonPadding = if (isDraft) PaddingValues(start = 5.dp, top = 2.dp) else PaddingValues()
                val text = if (isDraft) {
                    stringResource(CommonStrings.edit)
                } else {
                    stringResource(CommonStrings.reply)
                }
                // onClick repeats the isDraft condition rather than reading isDraft. The two must
                // stay in step so that the icon, label and action agree.
                MailActionButton(
                    padding = buttonPadding,
                    icon = icon,
                    onClick = {
                        if (canEditDrafts && mail?.folder == "INBOX/Drafts") {
                            // Drafts open in the composer with no MailAction; all other mails open
                            // with REPLY.
                            navigateToComposeMailWithAction(mail?.id, null, null)
                        } else {
                            navigateToComposeMailWithAction(mail?.id, MailAction.REPLY, null)
                        }
                    },
                    isExtended = false,
                    text = text
                )
            }
        }
    }
}
