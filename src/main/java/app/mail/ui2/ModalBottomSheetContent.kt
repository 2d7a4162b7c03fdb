package app.mail.ui2

import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import bottomsheet.BottomSheetController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mail.mailbox.MailboxViewModel2
import mail.ui.readurl.ReadMailUrlBottomSheetKt

internal class ModalBottomSheetContent(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val mailboxViewModel: MailboxViewModel2,
    private val bottomSheetController: BottomSheetController,
    private val snackbarHostState: SnackbarHostState
) {
    // Navigates back if the sheet is no longer visible, then lets the sheet state
    // finish its suspend call and closes the sheet in the detail controller.
    private fun launchAction(
        scope: CoroutineScope,
        sheetState: SheetState,
        mailboxViewModel: MailboxViewModel2,
        bottomSheetController: BottomSheetController
    ) {
        // Launched in the given scope because the sheet-state calls below must run inside a
        // coroutine.
        scope.launch {
            // navigateBack runs only when the sheet is hidden; the steps after it run either way.
            if (!sheetState.isVisible) {
                mailboxViewModel.navigateBack()
            }

            sheetState.hide()
            // The controller is closed only after hide() returns, never before it.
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

        ReadMailUrlBottomSheetKt.ReadMailUrlBottomSheet(
            bottomSheetController.url,
            bottomSheetController.title,
            snackbarHostState,
            {
                dismissSheet(
                    mailboxViewModel,
                    bottomSheetController
                )
            },
            currentComposer, 0, 0
        )
    }
}
