/*
 * Draws a mail row's sender name as one ellipsized line, dimmed and in normal weight when read, in
 * full colour and bold when unread.
 */
package app.mail.list

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.platform.testTag
import kotlin.jvm.internal.Ref.ObjectRef

class MailRowContent(
    private val isRead: Boolean,
    private val sender: ObjectRef<String>
) {

    @Composable
    operator fun invoke() {
        // The sender is read from its ObjectRef at composition; read rows use onSurface at 65%
        // alpha, and the email_sender test tag lets UI tests find this text.
        Text(
            text = sender.element,
            modifier = Modifier.wrapContentWidth().testTag("email_sender"),
            color = if (isRead) MaterialTheme.colorScheme.onSurface.copy(alpha = 0.65f)
            else MaterialTheme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge.copy(
                fontWeight = if (isRead) FontWeight.Normal else FontWeight.Bold
            )
        )
    }
}
