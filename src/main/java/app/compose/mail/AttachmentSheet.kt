package app.compose.mail

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.ComposeMailViewModel
import app.resources.StringIds

/**
 * The content of the attachment sheet: picking files of any type, which the draft then carries
 * as attachments.
 */
@Composable
fun AttachmentSheetContent(composeMailViewModel: ComposeMailViewModel, uiState: State<ComposeMailState>) {
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        composeMailViewModel.addAttachments(uris.map { it.toString() })
    }
    Column(modifier = Modifier.fillMaxWidth().testTag("compose_mail_attachment_sheet")) {
        Text(
            text = stringResource(StringIds.attachments_label),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .testTag("compose_mail_attachment_option_files")
                .clickable { filePicker.launch("*/*") },
        )
    }
}
