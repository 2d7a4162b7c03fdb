/*
 * Writes each received string into the wrapped mutable state, replacing the previous value.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.MutableState

class StringValueSetter(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) { state.value = value }
}
