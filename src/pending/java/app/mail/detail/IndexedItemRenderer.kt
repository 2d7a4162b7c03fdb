package app.mail.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.mail.model.MailListItem
import app.mail.list2.MailDetailActiveMail
import app.uicommon.composable.LoadingProgressIndicator

@Composable
internal fun LazyItemScope.renderItem(
    index: Int,
    items: List<MailListItem>,
    isLoading: Boolean,
    activeMailDetail: MailDetailActiveMail,
    highlightActive: Boolean,
    isEditable: Boolean,
    showMessageDetails: Boolean,
    snackbarHostState: SnackbarHostState,
    onSenderClick: @Composable (Any) -> Unit,
    onUedChange: (Int) -> Unit,
    onAttachment: (Int) -> Unit,
    onEml: () -> Unit,
    onPrint: (Int) -> Unit,
    onReportChange: (Int) -> Unit,
    showReportDialog: Boolean,
    onReport: () -> Unit,
    onReportDismiss: () -> Unit,
    skiState: MutableState<Boolean>
) {
    val mailItem = items[index]
    when {
        // Covers a detail that is present or no longer loading. The detail may still be null here
        // and is passed on as is.
        mailItem.detail != null || !mailItem.isDetailLoading -> {
            // The global loading flag wins, showing the spinner even when this page's detail is
            // ready.
            if (!isLoading) {
                MailDetailScreen(
                    Modifier.fillParentMaxWidth(),
                    mailItem.detail,
                    false,
                    isEditable,
                    showMessageDetails,
                    snackbarHostState,
                    onSenderClick,
                    onUedChange,
                    onAttachment,
                    onEml,
                    onSkiQuestionVisibleChange = remember { BooleanStateSetter(skiState) },
                    isSkiQuestionVisible = skiState.value,
                    onPrint = onPrint,
                    onReportDialogChange = onReportChange,
                    showReportDialog = showReportDialog,
                    onReportClick = onReport,
                    reportSnackbarHostState = snackbarHostState,
                    onReportDialogDismiss = onReportDismiss,
                    activeMail = activeMailDetail.index == index && highlightActive
                )
            } else {
                Box(modifier = Modifier.fillParentMaxWidth()) {
                    LoadingProgressIndicator()
                }
            }
        }

        else -> {
            // No detail yet and still loading.
            Box(modifier = Modifier.fillParentMaxWidth()) {
                LoadingProgressIndicator()
            }
        }
    }
}
