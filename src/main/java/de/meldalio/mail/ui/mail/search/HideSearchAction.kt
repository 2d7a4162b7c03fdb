/*
 * Callback that sets the given selection flag to false on each invoke.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

class HideSearchAction(private val selectionFlag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = setSelectionFlagValue(selectionFlag, false)
}
