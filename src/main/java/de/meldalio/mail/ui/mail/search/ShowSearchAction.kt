/*
 * Zero-argument action that calls setMoveDialogVisible with the shared state and true; it never
 * passes false.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class ShowSearchAction(val state: MutableState<Boolean>) : Lambda<Unit>(0),
    () -> Unit {
    override fun invoke() {
        setMoveDialogVisible(state, true)
    }
}
