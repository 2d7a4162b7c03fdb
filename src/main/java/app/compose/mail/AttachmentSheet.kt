package app.compose.mail

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.compose.ComposeMailViewModel
import app.compose2.ComposeMailAttachmentsKt

/**
 * The content of the attachment sheet, the first commit's AttachmentsBottomSheet: a photo or video
 * from the camera, pictures from the gallery or files of any type, which the draft then carries as
 * attachments.
 */
@Composable
fun AttachmentSheetContent(composeMailViewModel: ComposeMailViewModel, uiState: State<ComposeMailState>) {
    val addAttachments = { uris: List<*> -> composeMailViewModel.addAttachments(uris.map { it.toString() }) }
    ComposeMailAttachmentsKt.AttachmentsBottomSheet(
        { composeMailViewModel.hideAttachmentSheet() },
        {},
        { uri: Uri -> addAttachments(listOf(uri)) },
        { uri: Uri -> addAttachments(listOf(uri)) },
        addAttachments,
        addAttachments,
        uiState.value.cameraPhotoUri,
        uiState.value.cameraVideoUri,
        { composeMailViewModel.onAttachmentAddError() },
        { composeMailViewModel.setCameraConnectErrorVisible(true) },
        currentComposer, 0, 0,
    )
}
