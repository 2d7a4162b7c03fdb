/*
 * Writes each Boolean it receives into the flag through setSelectionFlagValue.
 */
package de.meldalio.mail.ui.mail.search

import t0.f1_2

internal class SetFlagCallback(
    private val flag: f1_2<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        setSelectionFlagValue(flag, value)
    }
}
