/*
 * Clears the focused recipient whenever the user taps inside a pointer input scope.
 */
package app.compose.mail

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.compose.RecipientType

internal class ClearFocusEffect(
    private val focusField: MutableState<RecipientType?>
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // Suspends until the pointer scope is cancelled, so one call handles every tap.
        scope.detectTapGestures(
            onTap = ClearFocusOnTap(focusField)
        )
    }
}
