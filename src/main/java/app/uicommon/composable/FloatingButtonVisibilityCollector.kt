/*
 * Turns press interactions into a boolean state: Press sets it true, and Release or Cancel sets it
 * false. Every other interaction, such as hover or focus, leaves it unchanged.
 */
package app.uicommon.composable

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

// Keeps the state true while the button is held down.
internal class FloatingButtonVisibilityCollector(
    private val state: MutableState<Boolean>,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressInteraction.Press -> state.value = true

            is PressInteraction.Release,
            is PressInteraction.Cancel,
                -> state.value = false

            else -> Unit
        }
    }
}
