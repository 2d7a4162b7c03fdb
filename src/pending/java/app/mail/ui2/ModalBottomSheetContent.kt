package app.mail.ui2

import Z.H0_2
import Z.N0_2
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mail.mailbox.MailboxViewModel2
import mail.sheet.BottomSheetController
import mail.ui.readurl.ReadMailUrlBottomSheet

private class ModalBottomSheetContent(
    private val scope: CoroutineScope,
    private val sheetState: H0_2,
    private val mailboxViewModel: MailboxViewModel2,
    private val bottomSheetController: BottomSheetController,
    private val snackbarHostState: N0_2
) {
    // Navigates back if the sheet is no longer visible, then lets the sheet state
    // finish its suspend call and closes the sheet in the detail controller.
    private fun launchAction(
        scope: CoroutineScope,
        sheetState: H0_2,
        mailboxViewModel: MailboxViewModel2,
        bottomSheetController: BottomSheetController
    ) {
        // Launched in the given scope because the sheet-state calls below must run inside a
        // coroutine.
        scope.launch {
            // navigateBack runs only when k() returns false; the steps after it run either way.
            if (!sheetState.k()) {
                mailboxViewModel.navigateBack()
            }

            sheetState.j()
            // The controller is closed only after j() returns, never before it.
            mailboxViewModel.mailDetailController.close(bottomSheetController)
        }
    }

    private fun dismissSheet(
        mailboxViewModel: MailboxViewModel2,
        bottomSheetController: BottomSheetController
    ) {
        // Unlike the back path, dismissal skips navigation and the sheet-state calls.
        mailboxViewModel.mailDetailController.close(bottomSheetController)
    }

    @Composable
    fun ColumnScope.drawContent() {
        // Back presses take the launched path instead of closing the controller directly.
        BackHandler {
            launchAction(scope, sheetState, mailboxViewModel, bottomSheetController)
        }

        ReadMailUrlBottomSheet(
            url = bottomSheetController.getUrl(),
            title = bottomSheetController.getTitle(),
            snackbarHostState = snackbarHostState,
            onDismissRequest = {
                dismissSheet(
                    mailboxViewModel,
                    bottomSheetController
                )
            }
        )
    }
}
