/*
 * Renders one row of a lazy mail list, showing either MailDetailScreen for items[index] or a
 * full-width progress spinner. The spinner shows while the list-wide isLoading flag is set, or
 * while the item has no detail and is still loading it. skiState is written by the screen's
 * content-loaded callback and read back as its scroll-enabled flag, so scrolling follows whatever
 * the screen last reported.
 */
package app.mail.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.loadstate.MailAction
import app.mail.model.UiModel
import app.mail.list2.MailDetailActiveMail
import app.uicommon.composable.ProgressIndicator
import mail.model2.AttachmentEntity

@Composable
internal fun LazyItemScope.renderItem(
    index: Int,
    items: List<UiModel.MailUiModel>,
    isLoading: Boolean,
    activeMailDetail: MailDetailActiveMail,
    highlightActive: Boolean,
    isEditable: Boolean,
    showMessageDetails: Boolean,
    snackbarHostState: SnackbarHostState,
    onSenderClick: (String?, MailAction?, String?) -> Unit,
    onUedChange: (String) -> Unit,
    onAttachment: (AttachmentEntity) -> Unit,
    onEml: () -> Unit,
    onPrint: (String) -> Unit,
    onReportChange: (String) -> Unit,
    showReportDialog: Boolean,
    onReport: () -> Unit,
    onReportDismiss: () -> Unit,
    skiState: MutableState<Boolean>
) {
    // Throws if index is outside items, so the caller must pass an index into this same list.
    val mailItem = items[index]
    when {
        // Taken when a detail exists or loading has finished; a null detail whose loading is done
        // still reaches MailDetailScreen, which receives null.
        mailItem.detail != null || !mailItem.isDetailLoading -> {
            if (!isLoading) {
                // BooleanStateSetter is remembered, so one callback instance survives
                // recompositions. showStorageReminder is true only for the active row with
                // highlighting on: index 2 with activeMailDetail.index 2 and highlightActive true
                // gives true.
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
                    onContentLoaded = remember { BooleanStateSetter(skiState) },
                    isScrollEnabled = skiState.value,
                    onLoadExternalContent = onPrint,
                    onDebugRendering = onReportChange,
                    isDebugRenderingEnabled = showReportDialog,
                    onDismissSnackBar = onReport,
                    snackbarHostState = snackbarHostState,
                    onOpenStorageReminderUrl = onReportDismiss,
                    showStorageReminder = activeMailDetail.index == index && highlightActive
                )
            } else {
                Box(modifier = Modifier.fillParentMaxWidth()) {
                    ProgressIndicator()
                }
            }
        }

        else -> {
            Box(modifier = Modifier.fillParentMaxWidth()) {
                ProgressIndicator()
            }
        }
    }
}
