/*
 * Adapts a MutableState<Boolean> into a (Boolean) -> Unit callback that overwrites the state's
 * value.
 */
package app.mail.detail

import androidx.compose.runtime.MutableState

internal class BooleanStateSetter(
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        state.value = newValue
    }
}
