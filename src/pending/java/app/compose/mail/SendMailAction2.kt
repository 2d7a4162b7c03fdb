/*
 * Builds a click callback that adds the typed contact as a TO recipient.
 */
package app.compose.mail

import Z.N0_2
import app.compose.AttachmentActions
import app.compose.RecipientType
import f.h_2
import kotlinx.coroutines.CoroutineScope

internal fun SendMailAction2(
    attachmentActions: AttachmentActions,
    focusRequester: h_2,
    scope: CoroutineScope,
    contactInput: String,
    focusField: N0_2,
): () -> Unit {
    // contactInput is a plain String captured now, so the callback uses the text as it was when it
    // was built, not any later edits.
    return {
        addRecipient(
            attachmentActions,
            focusRequester,
            scope,
            contactInput,
            focusField,
            RecipientType.TO
        )
    }
}
