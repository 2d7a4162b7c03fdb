/*
 * Factory that creates a fresh MutableState<Boolean> starting at false on every call, so callers
 * never share one.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object SearchStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
