/*
 * Clears the given flag by passing false to setSearchFlagValue when invoked.
 */
package de.meldalio.mail.ui.mail.search

import t0.f1_2

internal class ClearFlagAction(
    private val flag: f1_2<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setSearchFlagValue(flag, false)
    }
}
