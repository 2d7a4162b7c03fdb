/*
 * Draws one clickable row of the contact list. Clicking the row runs SelectContactAction for that
 * row. The row is marked selected when the focused contact's address equals the row's subtitle.
 */
package app.compose.mail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.compose.AttachmentActions
import app.compose.ContactItem
import mail.model2.ContactEntity

internal class AttachmentItemContent(
    private val rows: List<ContactItem>,
    private val attachmentActions: AttachmentActions,
    private val focusField: MutableState<ContactEntity?>,
    private val contactInput: MutableState<String>
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // The index comes from items(count = rows.size), so it stays within rows.
        val row = rows[index]
        Box(
            modifier = Modifier.clickable(
                onClick = SelectContactAction(focusField, contactInput, attachmentActions, row)
            )
        ) {
            // This reads the state during composition, so the row recomposes when the focused
            // contact changes.
            val selectedContact = getSelectedContactValue(focusField)
            // A null focused contact gives a null address, which leaves the row unselected unless
            // getSubtitle() also returns null.
            contactAutoCompleteItem(
                row = row,
                isSelected = selectedContact?.getAddress() == row.getSubtitle(),
                showRemoveButton = true
            )
        }
    }
}
