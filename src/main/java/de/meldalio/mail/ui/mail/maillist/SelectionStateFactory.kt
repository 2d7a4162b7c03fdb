/*
 * A singleton factory that returns a new Compose Boolean state starting at false on every call.
 * Callers never share one instance.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SelectionStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
