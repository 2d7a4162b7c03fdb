/*
 * Boolean callback that writes the given value into the held flag.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

internal class FlagValueSetter(
    private val flag: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        setFlagValue(value)
    }

    private fun setFlagValue(value: Boolean) {
        // The two-argument call resolves to the top-level setFlagValue, not this private
        // one-argument member.
        setFlagValue(flag, value)
    }
}
