/*
 * Turns any tap in a pointer input scope into clearing a boolean focus flag.
 */
package app.compose.mail

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class BodyEditorEffect(
    private val focusField: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // Suspends for as long as the scope lives and ignores where the tap lands.
        scope.detectTapGestures { focusField.value = false }
    }
}
