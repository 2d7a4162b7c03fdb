/*
 * Shows one mail's body as text in a full-width, clickable column. When showHeader is set, the
 * sender's address and the subject come first. isExpanded chooses between the full text and the
 * preview, and isTablet sets the side padding.
 */
package app.mail.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import mail.model2.MailEntity

/**
 * The body of a mail as text: with its header (sender and subject) when asked for, in full when
 * expanded, else its preview. A tap on it runs onClick.
 */
@Composable
fun MailDetailBody(
    mail: MailEntity,
    isExpanded: Boolean,
    showHeader: Boolean,
    showActions: Boolean,
    snackbarHostState: SnackbarHostState,
    onClick: () -> Unit,
    isTablet: Boolean,
) {
    // Padding comes before clickable, so the side margins (24dp on tablets, 16dp otherwise) lie
    // outside the tap area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = if (isTablet) 24.dp else 16.dp, vertical = 8.dp)
            .clickable { onClick() }
            .testTag("mail_detail_body"),
    ) {
        if (showHeader) {
            // A null sender address shows as an empty line rather than failing.
            Text(text = mail.sender.address.orEmpty(), style = MaterialTheme.typography.bodyMedium)
            Text(text = mail.subject, style = MaterialTheme.typography.titleMedium)
        }
        // When expanded, the full plain text is shown. When collapsed, the preview is preferred,
        // and a null or empty preview falls back to the plain text: preview "" with body "Hi"
        // shows "Hi". A missing body gives an empty text.
        val text = if (isExpanded) mail.body?.plainText.orEmpty() else mail.previewText?.ifEmpty { null } ?: mail.body?.plainText.orEmpty()
        Text(text = text, style = MaterialTheme.typography.bodyMedium)
    }
}
