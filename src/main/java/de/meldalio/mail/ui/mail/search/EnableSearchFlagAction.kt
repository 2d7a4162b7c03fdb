/*
 * No-argument function value that, when invoked, passes the held flag and true to
 * setSelectionFlagValue.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

internal class EnableSearchFlagAction(
    private val flag: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        enableSearchFlag()
    }

    private fun enableSearchFlag() {
        setSelectionFlagValue(flag, true)
    }
}
