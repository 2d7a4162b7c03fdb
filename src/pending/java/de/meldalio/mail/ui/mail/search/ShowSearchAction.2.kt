package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

/**
 * Only ever sets the flag to true; HideSearchAction sets it false.
 */
class ShowSearchAction(private val selectionFlag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = setSelectionFlagValue(selectionFlag, true)
}
