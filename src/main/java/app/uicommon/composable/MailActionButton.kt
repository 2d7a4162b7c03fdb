package app.uicommon.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The round action button of a mail (reply, or edit for a draft): [icon] with [padding] inside,
 * [text] as its description, and next to it as a label when [isExtended].
 */
@Composable
fun MailActionButton(
    padding: PaddingValues,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    isExtended: Boolean,
    text: String,
) {
    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        if (isExtended) {
            Text(text = text, modifier = Modifier.padding(end = 8.dp))
        }
        FloatingButton(onClick = onClick, icon = icon, modifier = Modifier, contentPadding = padding, fabContentDescription = text)
    }
}
