/*
 * Reads the current value of a string state each time it is invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.MutableState

class StringValueGetter(private val state: MutableState<String>) : () -> String {
    override fun invoke(): String = state.value
}
