/*
 * While the editor is visible, lays a full-size Spacer over the body slot of a constraint layout
 * and catches taps on it. Each tap goes through BodyEditorEffect and sets the shared focus flag to
 * false. When the editor is hidden, nothing is emitted.
 */
package app.compose.mail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

/**
 * The layout scope and body reference must come from the ConstraintLayout that hosts this content.
 */
internal class BodyEditorContent(
    private val layoutScope: ConstraintLayoutScope,
    private val bodyRef: ConstrainedLayoutReference,
    private val focusField: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(isEditorVisible: Boolean) {
        // When this is false the Spacer leaves composition, so its tap detection stops.
        if (isEditorVisible) {
            with(layoutScope) {
                Spacer(
                    modifier = Modifier
                        .constrainAs(bodyRef, FullWidthConstraints)
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            // The Unit key keeps one gesture coroutine running across
                            // recompositions instead of restarting it on each one.
                            BodyEditorEffect(focusField)(this)
                        }
                )
            }
        }
    }
}
