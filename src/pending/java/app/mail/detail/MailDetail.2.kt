package app.mail.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources.ColorTokens
import app.resources.StringIds
import app.util.orFallback
import mail.uicommon.resources.toolbarTextStyle

@Composable
private fun rememberLabelMaxWidth(
    labelStringIds: List<Int>,
    textStyle: TextStyle,
): Dp =
    run {
        val textMeasurer = rememberTextMeasurer()

        with(
            LocalDensity.current,
        ) {
            val labels = labelStringIds.map { stringResource(it) + ":" }

            val widthInPx =
                remember(labels, textStyle) {
                    labels
                        .maxOf { label ->
                            textMeasurer
                                .measure(
                                    text = AnnotatedString(label),
                                    style = textStyle,
                                ).size.width
                        }
                }
            widthInPx.toDp()
        }
    }

private fun formatEmailAddress(address: String): String {
    // Turns "Name <address>" into "Name ; address" and drops any other angle brackets
    return address
        .replace(" <", " ; ")
        .replace("<", "")
        .replace(">", "")
}

@Composable
fun EmptyMailState() {
    Text(
        text = stringResource(StringIds.empty_mail_state),
        style = toolbarTextStyle(),
        color = colorResource(ColorTokens.color_base_component_label_websecondary),
    )
}

@Composable
fun MailBodyContent(
    mailAccount: MailAccountInfo?,
    isHtml: Boolean = false,
    contentHeight: Dp = 0.dp,
    setIsHtml: (Boolean) -> Unit = {},
    mailBodyLoading: Boolean,
    showNotice: Boolean,
    isOutbox: Boolean,
    snackbarHostState: SnackbarHostState,
    onOpenStorageReminderUrl: () -> Unit,
    isTransparent: Boolean,
) {
    var backgroundColor by remember { mutableStateOf(Color.Unspecified) }

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .focusProperties {
                    enableFocus()
                }.background(if (isTransparent) Color.Unspecified else MaterialTheme.colorScheme.background)
                .onFocusChanged {
                    backgroundColor =
                        if (it.isFocused) {
                            Color.LightGray
                        } else {
                            Color.Unspecified
                        }
                }.padding(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val hasPlainAccountBody = mailAccount?.accountName?.isNotBlank() == true
        // Plain text bodies are wrapped into a minimal HTML document
        val mailBody =
            when {
                hasPlainAccountBody -> {
                    "<html><body>" + mailAccount?.accountName.orEmpty().replace("\n", "<br>") + "</body></html>"
                }

                else ->
                    orFallback(
                        mailAccount?.address,
                        mailAccount?.displayName.orEmpty(),
                    )
            }

        HtmlAndRichContent(
            mailBody,
            isHtml,
            contentHeight,
            hasPlainAccountBody,
            setIsHtml,
            mailBodyLoading,
            showNotice,
            isOutbox,
            snackbarHostState,
            onOpenStorageReminderUrl,
            isTransparent,
        )
    }
}

@Composable
fun MailAttachment(
    attachments: List<MailAttachment>,
    onViewAttachment: (MailAttachment) -> Unit,
    onGloballyPosition: (Offset) -> Unit,
    onSaveAllAttachments: () -> Unit,
    onViewAttachmentFailed: () -> Unit,
    isInline: Boolean,
) {
    readMailAttachmentSection(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = 30.dp)
                .onGloballyPositioned { onGloballyPosition(it.positionInRoot()) },
        attachments = attachments,
        onViewAttachment = onViewAttachment,
        onSaveAllAttachments = onSaveAllAttachments,
        onViewAttachmentFailed = onViewAttachmentFailed,
        isInline = isInline,
    )
}

private fun FocusProperties.enableFocus() {
    // Makes the body container focusable
    canFocus = true
}
