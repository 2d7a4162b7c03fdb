/*
 * Runs a LaunchedEffect keyed on bccFocusRequested. When that flag is true and the BCC field is
 * visible, it requests focus on the stored FocusRequester and then tells settings that the request
 * was handled.
 */
package app.compose.mail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.mail.header.requestFocusSafely
import app.compose.Settings

/** Fordert bei erfüllten Bedingungen den Fokus der Blindkopie an und meldet das dem Modell. */
class LaunchedEffectContent(
    private val state: State<ComposeMailState>,
    private val settings: Settings,
    private val focusState: MutableState<FocusRequester>
) {
    @Composable
    fun composeContent() {
        // The effect restarts only when bccFocusRequested changes, not when isBccVisible changes.
        // A request made while the field is hidden is therefore checked again only if the flag
        // changes once more.
        LaunchedEffect(getComposeMailStateValue(state).bccFocusRequested) {
            if (getComposeMailStateValue(
                    state
                ).bccFocusRequested && getComposeMailStateValue(state).isBccVisible
            ) {
                getBccFieldStateValue(
                    focusState
                ).requestFocusSafely()
                // This is reached only after the focus request, so when the condition fails the
                // flag is left as it was.
                settings.onBccFocusHandled()
            }
        }
    }
}
