/*
 * Fills a LazyColumn with one AttachmentItemContent per row. All instances share the same list,
 * actions and state holders.
 */
package app.compose.mail

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.compose.AttachmentActions
import app.compose.ContactItem
import mail.model2.ContactEntity

internal class AttachmentListBuilder(
    private val rows: List<ContactItem>,
    private val attachmentActions: AttachmentActions,
    private val focusField: MutableState<ContactEntity?>,
    private val contactInput: MutableState<String>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A null key makes the lazy list key items by position. ItemAccessor with NullItemKey
        // returns null for every index, so all rows share one content type and can reuse each
        // other's slots.
        scope.items(
            count = rows.size,
            key = null,
            contentType = ItemAccessor(rows, NullItemKey)
        ) { index ->
            AttachmentItemContent(
                rows = rows,
                attachmentActions = attachmentActions,
                focusField = focusField,
                contactInput = contactInput
            )(this, index)
        }
    }
}
