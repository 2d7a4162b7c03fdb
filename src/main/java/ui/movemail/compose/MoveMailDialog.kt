/*
 * Shows a folder picker for moving a given number of mails, either as a centered dialog or as a
 * full-screen layer, and reports the picked folder path to the caller. MoveMailDialog builds the
 * header, the folder list (or a progress indicator while loading) and, in dialog mode, a bottom
 * close button. DialogOrFullScreen chooses the host that wraps it. In full-screen mode, snackbar
 * messages come in through snackbarParams and are resolved from string resources before they are
 * shown.
 */
package ui.movemail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import app.folderlist.FolderListScreenKt
import androidx.compose.runtime.currentComposer
import app.mail.model.FolderUiModel
import app.mail.header.requestFocusSafely
import components.AppDivider
import app.uicommon.composable.ProgressIndicator
import app.uicommon.composable.ParamsHolder
import app.uicommon.composable.TopAppBar
import app.ui.modifiers.clickableWithSpace
import de.meldalio.mail.common.AccountId
import mail.uicommon.resources.dialogButtonContainerColor
import mail.uicommon.resources.getNormalTextStyle
import mail.uicommon.resources.getDialogTextButtonStyle
import ui.dimens
import ui.mail.scaffold.rememberSaveableFocusRequester
import app.resources.StringIds

/**
 * Renders the move-mail picker. isDialog selects the layout and isLoading swaps the list for a
 * spinner. onMoveToDestinationFolder receives the chosen folder path, and onDismiss is called from
 * the header back action, a container click or space press, the bottom button or a dialog dismiss
 * request.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MoveMailDialog(
    title: String,
    dialogBottomTitle: String,
    selectedFolderPath: String,
    accountId: AccountId,
    count: Int,
    folderList: List<FolderUiModel>,
    isDialog: Boolean = false,
    isLoading: Boolean = false,
    isSearchEnabled: Boolean = false,
    snackbarParams: ParamsHolder? = null,
    onDismiss: () -> Unit,
    onMoveToDestinationFolder: (String) -> Unit
) {
    // The context is read here during composition because the snackbar effect below runs in a
    // coroutine, where composition locals can't be read.
    val context = LocalContext.current
    // Remembered so that snackbars queued in this host survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val focusRequester = rememberSaveableFocusRequester()

    DialogOrFullScreen(isDialog = isDialog, onDismiss = onDismiss) {
        // The dialog form takes 85% of the width and height with 16dp rounded corners. The
        // full-screen form fills everything on a square surface.
        val containerModifier =
            if (isDialog) Modifier
                .fillMaxWidth(0.85f)
                .fillMaxHeight(0.85f)
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))
            else Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
        // Any click or space press on the container dismisses it, except while isLoading, like the
        // top bar's back action.
        val dismissModifier = containerModifier.clickableWithSpace { if (!isLoading) onDismiss() }

        // Keyed on Unit, so focus is requested once when this content enters composition. This
        // lets the column's key handling see space presses without a prior tap.
        LaunchedEffect(Unit) { requestFocusSafely(focusRequester) }

        // focusRequester is placed before focusable so that the request targets this column's
        // focus node. testTagsAsResourceId exposes tags such as "snackbar_host" to UI automation.
        Column(
            modifier = dismissModifier
                .semantics { testTagsAsResourceId = true }
                .focusRequester(focusRequester)
                .focusable()
        ) {
            // The count is prefixed to the title, for example count 3 and title "Move" give "(3)
            // Move".
            val titleText = "($count) $title"
            // Only a count of exactly 1 uses the single-mail text. Every other value, including 0,
            // uses the multiple form with the count passed as a string argument.
            val subtitle =
                if (count == 1) stringResource(StringIds.moveMailSubtitleSingle)
                else stringResource(StringIds.moveMailSubtitleMultiple, count.toString())

            // The dialog header is plain text. The subtitle is not drawn there and reaches
            // accessibility services only as the content description.
            if(isDialog) {
                Text(
                    text = titleText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { contentDescription = subtitle }
                        .padding(16.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = getNormalTextStyle().copy(fontSize = 18.sp),
                )
                AppDivider(
                    modifier = Modifier.fillMaxWidth().height(0.5.dp)
                )
            } else {
                // The full-screen header shows the subtitle visibly, and its back action is
                // ignored while loading.
                TopAppBar(
                    title = titleText,
                    subtitle = subtitle,
                    onBackClick = {
                        if(!isLoading) onDismiss()
                    }
                )
            }

            // weight(1f) gives this box all height left between the header and the bottom button,
            // so the list scrolls inside it instead of pushing the button off screen.
            Box(
                modifier = Modifier.weight(1f)
            ) {
                if (isLoading) {
                    ProgressIndicator()
                } else {
                    // The list state is created inside the non-loading branch. Each switch of
                    // isLoading therefore drops it and starts a new one at the top. Of the
                    // callbacks passed, only the one casting its argument to String forwards
                    // anything, and it sends that path to the caller.
                    FolderListScreenKt.folderListScreen(
                        isDialog,
                        false,
                        false,
                        rememberLazyListState(),
                        accountId,
                        folderList,
                        { _, _ -> },
                        false,
                        { },
                        selectedFolderPath,
                        true,
                        isSearchEnabled,
                        { onMoveToDestinationFolder(it as String) },
                        null,
                        { },
                        { },
                        { _ -> },
                        false,
                        false,
                        false,
                        -1,
                        null,
                        false,
                        0,
                        false,
                        null,
                        { },
                        currentComposer, 0, 0, 0, 0x200000
                    )
                }

                // Declared after the list so that it draws above it, pinned to the bottom center
                // of the box.
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .testTag("snackbar_host")
                )

                if (!isDialog) {
                    // Keyed on snackbarParams, so a changed holder relaunches the effect and shows
                    // one snackbar. A null holder exits at once, and an equal holder does not
                    // relaunch.
                    LaunchedEffect(snackbarParams) {
                        val params = snackbarParams ?: return@LaunchedEffect
                        val finalMessage: String =
                            if (params.expanded)
                                // When expanded, index is used as a plurals resource, and count
                                // both selects the quantity and fills the placeholder. Otherwise
                                // index is a plain string resource formatted with params.
                                context.resources.getQuantityString(
                                    params.index,
                                    params.count,
                                    params.count
                                )
                            else
                                context.getString(params.index).format(*params.params)
                        snackbarHostState.showSnackbar(finalMessage)
                    }
                }
            }

            if(isDialog) {
                AppDivider(
                    modifier = Modifier.fillMaxWidth().height(0.5.dp)
                )
                // fab like text button
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Always enabled, this button only dismisses and never moves anything.
                    TextButton(
                        onClick = { onDismiss() },
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.BottomEnd),
                        enabled = true,
                        shape = RoundedCornerShape(20),
                        colors = ButtonDefaults.textButtonColors(containerColor = dialogButtonContainerColor)
                    ) {
                        Text(
                            text = dialogBottomTitle,
                            color = Color.Red,
                            style = getDialogTextButtonStyle().copy(fontSize = MaterialTheme.dimens.buttonTextSize)
                        )
                    }
                }
            }
        }
    }
}


@Composable
fun DialogOrFullScreen(
    isDialog: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    if (isDialog) {
        // Back presses and outside touches reach onDismissRequest, which forwards straight to
        // onDismiss.
        Dialog(
            onDismissRequest = { onDismiss() },
            properties = DialogProperties(
                usePlatformDefaultWidth = true
            )
        ) {
            content()
        }
    } else {
        // The full-screen form is a filling box with zIndex 1, so it draws over its siblings in
        // the parent layout.
        Box(
            modifier = Modifier.fillMaxSize().zIndex(1f)
        ) {
            content()
        }
    }
}
