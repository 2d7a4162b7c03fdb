/*
 * Checks visibility again when run, then requests focus and calls dismiss on the actions.
 */
package app.compose.mail

import app.compose.AttachmentActions
import app.compose.RecipientType
import app.mail.header.FocusRequestHelper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class DismissWhenHiddenEffect(
    private val attachmentActions: AttachmentActions,
    private val focusField: MutableState<RecipientType?>,
    private val mailState: State<ComposeMailState>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A hidden screen exits early, so focus and dismiss are both skipped.
        if (!getComposeMailStateValue(mailState).isVisible()) {
            return
        }
        // The focus request happens before dismiss is called.
        FocusRequestHelper.requestFocusSafely(
            getContactInputValue(focusField)
        )
        attachmentActions.dismiss()
    }
}
