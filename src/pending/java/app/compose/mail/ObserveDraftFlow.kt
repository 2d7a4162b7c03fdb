/*
 * A suspending invoke that passes a lambda to receiver.j. Each time that lambda runs, it launches
 * a coroutine in the given scope that requests focus on the stored FocusRequester.
 */
package app.compose.mail

import D.j
import J0.E_2
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.mail.header.requestFocusSafely
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Fordert bei jedem Tippen den Fokus über den gespeicherten Fokusanforderer an. */
class ObserveDraftFlow(
    private val scope: CoroutineScope,
    private val draftState: MutableState<FocusRequester>
) {

    suspend operator fun invoke(receiver: E_2) {
        receiver.j {
            // Launching in scope lets the lambda return at once. The focus request runs later in
            // that scope, not inside the caller of the lambda.
            scope.launch {
                getBodyFieldStateValue(
                    draftState
                ).requestFocusSafely()
            }
        }
    }
}
