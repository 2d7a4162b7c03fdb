/*
 * Writes each Boolean it receives into the flag through setSearchFlagValue.
 */
package de.meldalio.mail.ui.mail.search

import t0.f1_2

internal class MailboxOpenFlagSetter(
    private val flag: f1_2<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        setSearchFlagValue(flag, value)
    }
}
