/*
 * Shows the contact rows in a centred LazyColumn with a capped height. The rows come from
 * AttachmentListBuilder, which makes one AttachmentItemContent per row. Each row reads the shared
 * focus and input state to decide how it looks and what a click does.
 */
package app.compose.mail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.AttachmentActions
import app.compose.ContactItem
import mail.model2.ContactEntity

internal class AttachmentListContent(
    private val rows: List<ContactItem>,
    private val attachmentActions: AttachmentActions,
    private val focusField: MutableState<ContactEntity?>,
    private val contactInput: MutableState<String>
) {
    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // The height can shrink to zero when the list is empty and never exceeds the value
        // returned by paddingModifier(). Past that limit the column scrolls instead of growing.
        LazyColumn(
            modifier = Modifier.heightIn(
                min = 0.dp,
                max = paddingModifier()
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = AttachmentListBuilder(
                rows = rows,
                attachmentActions = attachmentActions,
                focusField = focusField,
                contactInput = contactInput
            )
        )
    }
}
