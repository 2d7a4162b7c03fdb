/*
 * Ties a dismiss effect to the compose screen's visibility. Whenever visibility changes, the
 * previous effect is cancelled and DismissWhenHiddenEffect runs again.
 */
package app.compose.mail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import app.compose.AttachmentActions
import app.compose.RecipientType

internal class DismissWhenHiddenContent(
    private val attachmentActions: AttachmentActions,
    private val focusField: MutableState<RecipientType?>,
    private val mailState: State<ComposeMailState>
) {
    @Composable
    operator fun invoke() {
        // Reading the state here makes this composable recompose when the state changes. The
        // boolean key restarts the effect only when visibility flips.
        LaunchedEffect(
            getComposeMailStateValue(mailState).isVisible()
        ) {
            // The effect gets the State object itself, so it reads the current value when it runs.
            DismissWhenHiddenEffect(
                attachmentActions = attachmentActions,
                focusField = focusField,
                mailState = mailState
            )(this)
        }
    }
}
