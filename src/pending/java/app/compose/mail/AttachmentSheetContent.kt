/*
 * Draws AttachmentsBottomSheet using the camera and video URIs held in composeMailState. Each of
 * the sheet's callbacks is routed to the matching AttachmentActions method, so this class holds no
 * state of its own.
 */
package app.compose.mail

import android.net.Uri
import androidx.compose.runtime.Composable
import app.compose.AttachmentActions
import app.compose2.AttachmentsBottomSheet
import e0.n1_2
import G.l_2

class AttachmentSheetContent(
    private val attachmentActions: AttachmentActions,
    private val composeMailState: n1_2<ComposeMailState>,
) {
    @Composable
    fun drawSheetContent(sheetScope: l_2) {
        // Both URIs are read from the current state on each composition. Either may be null, and
        // both go to the sheet unchanged.
        val cameraUri: Uri? = composeMailState.getValue().cameraUri
        val videoUri: Uri? = composeMailState.getValue().videoUri
        // Each lambda only forwards its argument, such as the shot URI or the picked images or
        // files, to attachmentActions without checking or changing it.
        AttachmentsBottomSheet(
            onHide = { attachmentActions.hideAttachmentBottomSheet() },
            onAddAttachmentsOpen = { attachmentActions.onStartAddingAttachment() },
            onCameraShot = { uri -> attachmentActions.onCameraShot(uri) },
            onVideoShot = { uri -> attachmentActions.onVideoShot(uri) },
            onImagePicked = { image -> attachmentActions.onImagesPick(image) },
            onFilesPicked = { files -> attachmentActions.onFilesPick(files) },
            cameraUri = cameraUri,
            videoUri = videoUri,
            onAttachmentAddError = { attachmentActions.onAttachmentAddError() },
            onShowCameraErrorDialog = { attachmentActions.showCameraErrorDialog() },
        )
    }
}
